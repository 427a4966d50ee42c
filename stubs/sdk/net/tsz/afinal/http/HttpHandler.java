// Stand-in for the afinal SDK's HttpHandler: runs one HTTP request on a background thread and reports to its AjaxCallBack on the main thread.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpHandler<T> implements Runnable {

	/** Writes a POST body. */
	public interface Body {
		void writeTo(OutputStream out) throws IOException;
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final int TIMEOUT = 10000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String url;
	private final String userAgent;
	private final String contentType;
	private final Body body;
	private final File target;
	private final AjaxCallBack<T> callBack;
	private final Future<?> future;
	private volatile boolean cancelled;

	/** Starts the request: a POST when body is given, else a GET; the response goes to target when given, else to a String. */
	public HttpHandler(String url, String userAgent, String contentType, Body body, File target, AjaxCallBack<T> callBack) {
		this.url = url;
		this.userAgent = userAgent;
		this.contentType = contentType;
		this.body = body;
		this.target = target;
		this.callBack = callBack;
		this.future = EXECUTOR.submit(this);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return future.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					body.writeTo(out);
				}
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				String msg = conn.getResponseMessage();
				failure(new IOException("HTTP " + code + " " + msg), code, msg);
				return;
			}
			final long total = conn.getContentLengthLong();
			OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				long done = 0;
				long lastReport = 0;
				int n;
				while (!cancelled && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (target != null && System.currentTimeMillis() - lastReport >= 1000) {
						lastReport = System.currentTimeMillis();
						final long current = done;
						post(() -> callBack.onLoading(total, current));
					}
				}
			} finally {
				out.close();
			}
			final Object result = target != null ? target : ((ByteArrayOutputStream) out).toString("UTF-8");
			post(() -> callBack.onSuccess((T) result));
		} catch (IOException | RuntimeException e) {
			failure(e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void failure(final Throwable t, final int errorNo, final String msg) {
		post(() -> callBack.onFailure(t, errorNo, msg));
	}

	/** Runs r on the main thread unless the request was cancelled by then. */
	private void post(final Runnable r) {
		mainHandler.post(() -> {
			if (!cancelled) {
				r.run();
			}
		});
	}
}
