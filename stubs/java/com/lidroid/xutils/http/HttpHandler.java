// Stand-in for xUtils 2's HttpHandler (no registry serves xUtils): one download to a file, run on a thread of
// HttpUtils' pool. With autoResume a file already on disk is continued with a Range request. Its events reach
// the RequestCallBack on the main thread; after cancel() it hears only the cancel.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final String url;
	private final File file;
	private final boolean autoResume;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private State state = State.WAITING;
	private boolean cancelled;

	public HttpHandler(String url, File file, boolean autoResume, RequestCallBack<T> callBack) {
		this.url = url;
		this.file = file;
		this.autoResume = autoResume;
		this.callBack = callBack;
	}

	public synchronized State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/** A download still waiting for a thread ends here; a running one stops before its next read. */
	public void cancel() {
		synchronized (this) {
			cancelled = true;
			if (state != State.WAITING) {
				return;
			}
		}
		report(State.CANCELLED, 0, 0, null);
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
			state = State.STARTED;
		}
		report(State.STARTED, 0, 0, null);
		try {
			long current = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (current > 0) {
				conn.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = conn.getResponseCode();
			// 416: the range starts at the end, so the file on disk is already whole.
			if (code != HttpURLConnection.HTTP_PARTIAL && code != 416) {
				if (code >= 300) {
					throw new HttpException(code + " " + conn.getResponseMessage());
				}
				current = 0;
			}
			if (code != 416) {
				long total = current + conn.getContentLengthLong();
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, current > 0);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while (!isCancelled() && (count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						current += count;
						report(State.LOADING, total, current, null);
					}
				} finally {
					out.close();
					in.close();
				}
			}
			conn.disconnect();
			report(isCancelled() ? State.CANCELLED : State.SUCCESS, 0, 0, null);
		} catch (Exception e) {
			report(State.FAILURE, 0, 0, e instanceof HttpException ? (HttpException) e : new HttpException(e));
		}
	}

	private void report(final State newState, final long total, final long current, final HttpException error) {
		synchronized (this) {
			state = newState;
		}
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// Events still queued when cancel() came are dropped, and the end is told as the cancel.
				if (isCancelled() && (newState == State.STARTED || newState == State.LOADING)) {
					return;
				}
				switch (isCancelled() ? State.CANCELLED : newState) {
				case STARTED:
					callBack.onStart();
					break;
				case LOADING:
					callBack.onLoading(total, current, false);
					break;
				case SUCCESS:
					callBack.onSuccess(new ResponseInfo<T>((T) file));
					break;
				case FAILURE:
					callBack.onFailure(error, error.getMessage());
					break;
				default:
					callBack.onCancelled();
					break;
				}
			}
		});
	}
}
