/*
 * Supplies the POST connection for HttpDataTransmitter: openConnection builds the URL and form
 * body from the subclass's getUrl and getParameters, configures and connects, writes the body, and
 * returns the open connection for the base class to read. Any failure here disconnects and becomes
 * a RetryException, so the base transmit loop retries it.
 */
package com.baidu.abtest.transmite;

import android.text.TextUtils;

import com.baidu.abtest.ExperimentOptions;
import com.baidu.abtest.util.Logger;
import com.baidu.abtest.transmite.Exception.RetryException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class HttpPostDataTransmitter<T> extends HttpDataTransmitter<T> {

	protected HttpPostDataTransmitter(ExperimentOptions config) {
		super(config);
	}

	private void configurePost(HttpURLConnection connection) throws ProtocolException {

		connection.setRequestMethod("POST");
		connection.setInstanceFollowRedirects(true);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// 30 s each; a timeout while getting the status is retried, while a timeout during the
		// body read stops the request.
		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(30 * 1000);
	}

	@Override
	protected HttpURLConnection openConnection() throws RetryException {
		HttpURLConnection connection = null;
		DataOutputStream dos = null;

		try {
			URL url = new URL(getUrl());

			// Despite its name, separator holds the whole encoded form body.
			String separator = buildParametersString(getParameters());

			connection = (HttpURLConnection) url.openConnection();

			configurePost(connection);

			applyHeaders(connection);

			connection.connect();

			// An empty body, or null after an encoding failure, sends no request body.
			if (!TextUtils.isEmpty(separator)) {
				// Post uses the data output stream to write request parameters
				dos = new DataOutputStream(connection.getOutputStream());

				dos.write(separator.getBytes("utf-8"));
				dos.flush();
			}

		} catch (Exception e) {
			if (connection != null) {
				connection.disconnect();
			}

			Logger.e("HttpPostDataTransmitter", "error in buildPostConnection", e);
			throw new RetryException(e.getMessage());

		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {

					Logger.e("HttpPostDataTransmitter", "error in close output stream", e);
				}
			}
		}
		return connection;
	}



}
