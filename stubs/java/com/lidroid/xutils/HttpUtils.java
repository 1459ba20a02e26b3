// Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): HTTP downloads to files on a pool of at most
// threadPoolSize threads; the others wait in the queue.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private final ThreadPoolExecutor executor;

	public HttpUtils(int threadPoolSize) {
		executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		// Idle threads end, so the pool holds no thread once the downloads are over.
		executor.allowCoreThreadTimeOut(true);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
		executor.execute(handler);
		return handler;
	}
}
