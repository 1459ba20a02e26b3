/*
 * Runs one HTTP request per instance. The constructor starts a thread that builds a form-encoded
 * string from key/value pairs and sends it as a GET query string or a POST body. When the status
 * is 200, the thread reads the whole reply, and it then posts the outcome to the main thread. A
 * body goes to the success callback. An IO error or any other status becomes a call to the fail
 * callback. isNetActive separately reports whether the device has a connected network.
 */
package com.mitario.dailyreading.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.mitario.dailyreading.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求: 构造即在后台线程发出请求, 回调在主线程
 */
public class NetConnection {
	public interface SuccessCallBack {
		void onSuccess(String result);
	}

	public interface FailCallBack {
		void onFail();
	}

	/**
	 * @param keyValuePairs 参数 k1, v1, k2, v2 ... 值为 null 的参数不发送
	 */
	public NetConnection(final String url, final HttpMothed method, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack, final String... keyValuePairs) {
		// This Handler is bound to the main looper, so both callbacks run on the UI thread
		// whichever thread built the connection.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					StringBuilder params = new StringBuilder();
					// The test i + 1 < length drops an unpaired last key. For example,
					// "a","1","b",null,"c" gives just a=1, since b has a null value and c has no
					// value.
					for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
						if (keyValuePairs[i + 1] == null) continue;
						if (params.length() > 0) params.append('&');
						// Only values are URL-encoded, so keys must already be safe in a query
						// string.
						params.append(keyValuePairs[i]).append('=').append(URLEncoder.encode(keyValuePairs[i + 1], Config.CHARSET));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(method == HttpMothed.GET && params.length() > 0
							? url + "?" + params : url).openConnection();
					conn.setConnectTimeout(Config.HTTP_CONNECT_TIMEOUT);
					conn.setReadTimeout(Config.HTTP_SOCKET_TIMEOUT);
					if (method == HttpMothed.POST) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(params.toString().getBytes(Config.CHARSET));
						out.close();
					}
					// Any status other than 200 leaves result null, which the posted runnable
					// reports as a failure.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
						in.close();
						result = body.toString(Config.CHARSET);
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String body = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (body != null) {
							if (successCallBack != null) successCallBack.onSuccess(body);
						} else if (failCallBack != null) {
							failCallBack.onFail();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
