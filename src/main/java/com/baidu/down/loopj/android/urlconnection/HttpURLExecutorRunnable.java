/*
 * Fetches a URL's response body as one string on a shared pool of two threads and hands it to an
 * OnWebRequestListener. execute queues the runnable, and run opens a fresh UrlConnectionFactory
 * connection on each attempt, up to retryCount attempts. An HTTP 200 reads the body, unzipping it
 * when the content encoding says gzip, and calls onSuccess. Any other status calls onFailure at
 * once without retrying. Only exceptions lead to another attempt, after a one-second pause. Once
 * every attempt has failed, onFailure is called. setMethod only affects requests whose run starts
 * after the call.
 */
package com.baidu.down.loopj.android.urlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.down.common.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpURLExecutorRunnable implements Runnable {
	private List<NameValuePair> params;
	private OnWebRequestListener listener;
	private Context mContext;
	private String mUrl;
	private boolean dnsEnabled = true;
	private String method = "GET";
	/**
	 * Static, so every instance shares the same two worker threads; a third execute waits in the
	 * queue until a thread is free.
	 */
	private static final ExecutorService threadPool = Executors
			.newFixedThreadPool(2);
	private int retryCount = 3;

	public HttpURLExecutorRunnable(Context context, boolean dnsEnabled,
			String url, List<NameValuePair> params,
			OnWebRequestListener listener) {
		super();
		// Keeps the application context, so a runnable that outlives its caller on the pool does
		// not hold the caller's own context.
		mContext = context.getApplicationContext();
		mUrl = url;
		this.dnsEnabled = dnsEnabled;
		this.params = params;
		this.listener = listener;

	}

	public HttpURLExecutorRunnable(Context context, boolean dnsEnabled,
			String url, List<NameValuePair> params,
			OnWebRequestListener listener, int retry) {
		this(context, dnsEnabled, url, params, listener);
		// A retry value of zero or less skips the loop entirely, so run reports onFailure without
		// opening a connection.
		this.retryCount = retry;
	}

	public interface OnWebRequestListener {
		void onSuccess(String content);

		void onFailure();
	}

	@Override
	public final void run() {
		long startTime = System.currentTimeMillis();
		if (TextUtils.isEmpty(mUrl)) {
			if (listener != null)
				listener.onFailure();
			return;
		}
		// Any response, whatever its status, returns from inside the loop. Only an exception moves
		// on to the next pass; for example, three IOExceptions with retryCount 3 give about three
		// seconds of sleep and then a single onFailure.
		for (int i = 0; i < retryCount; i++) {
			InputStream in = null;
			BufferedReader reader = null;
			try {
				UrlConnectionFactory factory = new UrlConnectionFactory(
						mContext, dnsEnabled);
				// Passes no extra headers, trustAllCerts false and useDefaultVerifier false;
				// params are sent only when the method is POST.
				HttpURLConnection con = factory.openConnection(mUrl, null,
						method, params, false, false);

				con.connect();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					if (isGzip(con.getContentEncoding())) {
						in = new GZIPInputStream(con.getInputStream());
					} else {
						in = con.getInputStream();
					}
					// Lines are joined without separators, so a body of "a\nb" arrives as "ab".
					String line = "";
					String content = "";
					reader = new BufferedReader(new InputStreamReader(in));
					while ((line = reader.readLine()) != null) {
						content += line;
					}
					listener.onSuccess(content);
					return;
				} else {
					listener.onFailure();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// The pause also follows the last failed attempt, just before the final
					// onFailure.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} finally {
				// finally also runs before the return statements above, so the streams are closed
				// after success and after a non-200 status too.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (listener != null) {
			listener.onFailure();
		}
	}

	private boolean isGzip(String contentEncoding) {

		if (contentEncoding == null) {
			return false;
		} else {

			// This is a substring match, so an encoding such as "x-gzip" is also read through
			// GZIPInputStream.
			return contentEncoding.contains("gzip");
		}
	}

	public void execute() {
		// Returns immediately, and the listener callbacks run later on a pool thread, not on the
		// caller's thread.
		threadPool.execute(this);
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
