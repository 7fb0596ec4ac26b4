/*
 * Creates HttpURLConnection objects with timeouts, redirect handling, caller headers, TLS settings
 * and, for POST, an already written form body. The timeouts are static, so refreshNetworkConfig on
 * any instance changes them for every connection opened afterwards: 60 seconds on a WAP network
 * and 30 seconds otherwise. When DNS mode is on, openConnection first calls resolveHost, which
 * swaps the host for its first resolved IP. resolveHost also leaves the original host in
 * hostHeader and a matching verifier in hostnameVerifier. openConnection then sends that Host
 * header and checks the certificate against the original name. The second constructor also builds
 * the UrlRetryHandler returned by getRetryHandler; the first leaves it null.
 */
package com.baidu.down.loopj.android.urlconnection;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.down.common.NameValuePair;
import com.baidu.down.loopj.android.http.ConnectManager;
import com.baidu.down.loopj.android.request.handler.HostResolver;
import com.baidu.down.utils.ConfigPrefs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UrlConnectionFactory {
	private static int connectTimeout = 30 * 1000;
	private static int readTimeout = 30 * 1000;
	private boolean followRedirects = true;
	private UrlRetryHandler retryHandler;
	private Context mContext;
	private boolean dnsEnabled = false;
	private ConnectManager connectManager;
	/**
	 * Handed from resolveHost to the openConnection call that made it, then cleared. It is also
	 * reset at the start of every openConnection, so a verifier left over from an earlier URL is
	 * never applied.
	 */
	private HostnameVerifier hostnameVerifier;
	private String hostHeader = "";

	public UrlConnectionFactory(Context context, boolean dnsEnabled) {
		mContext = context.getApplicationContext();
		configureKeepAlive();
		connectManager = new ConnectManager(mContext);
		this.dnsEnabled = dnsEnabled;
	}

	/**
	 * Takes the DNS mode from stored preferences instead of from a parameter, through
	 * refreshNetworkConfig.
	 */
	public UrlConnectionFactory(Context context, long[] retryDelays) {
		mContext = context.getApplicationContext();
		configureKeepAlive();
		// Also creates connectManager, which isWap needs.
		refreshNetworkConfig();
		retryHandler = new UrlRetryHandler(retryDelays);
	}

	public boolean isWap() {
		return connectManager.isWapNetwork();
	}

	public ConnectManager.NetWorkType getNetWorkType() {
		return connectManager.getNetWorkType();
	}

	public void refreshNetworkConfig() {
		connectManager = new ConnectManager(mContext);
		if (isWap()) {
			UrlConnectionFactory.connectTimeout = 60 * 1000;
			UrlConnectionFactory.readTimeout = 60 * 1000;
		} else {
			UrlConnectionFactory.connectTimeout = 30 * 1000;
			UrlConnectionFactory.readTimeout = 30 * 1000;
		}
		// DNS mode is on only when the stored host type equals HOST_TYPE_DNS. A missing preference
		// falls back to HOST_TYPE_DEFAULT.
		setDnsEnabled(TextUtils.equals(ConfigPrefs
				.getString(mContext, "pref_config_host_type",
						ConfigPrefs.HOST_TYPE_DEFAULT), ConfigPrefs.HOST_TYPE_DNS));

	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	public HttpURLConnection openGet(String url,
			Map<String, String> headerParams, boolean trustAllCerts)
			throws IOException {
		return openConnection(url, headerParams, "GET", null, trustAllCerts,
				true);
	}

	/**
	 * @param useDefaultVerifier
	 *            是否使用默认的内置HostnameVerifier
	 */
	public HttpURLConnection openGetWithOptions(String url,
			Map<String, String> headerParams, boolean trustAllCerts,
			boolean useDefaultVerifier) throws IOException {
		return openConnection(url, headerParams, "GET", null, trustAllCerts,
				useDefaultVerifier);
	}

	public HttpURLConnection openConnection(String url,
			Map<String, String> headerParams, String method,
			List<NameValuePair> params, boolean trustAllCerts,
			boolean useDefaultVerifier) throws IOException {
		hostnameVerifier = null;
		if (isDnsEnabled()) {
			// resolveHost may switch DNS mode off when the rewritten URL is malformed, which makes
			// the check further down false.
			url = resolveHost(url);
		}

		HttpURLConnection con = (HttpURLConnection) new URL(url)
				.openConnection();
		con.setConnectTimeout(connectTimeout);
		con.setReadTimeout(readTimeout);
		con.setUseCaches(false);
		con.setDoInput(true);
		con.setInstanceFollowRedirects(followRedirects);
		if (headerParams != null) {
			for (String key : headerParams.keySet()) {
				con.addRequestProperty(key, headerParams.get(key));
			}
		}
		if (con instanceof HttpsURLConnection) {
			// Create a trust manager backed by the platform's default trust store
			if (trustAllCerts) {
				try {
					// Install the platform's default trust managers
					TrustManagerFactory tmf = TrustManagerFactory
							.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init((KeyStore) null);
					SSLContext sslcontext = SSLContext.getInstance("TLS");
					sslcontext.init(null, tmf.getTrustManagers(),
							new SecureRandom());

					((HttpsURLConnection) con).setSSLSocketFactory(sslcontext
							.getSocketFactory());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Applies only when resolveHost actually replaced the host with an IP. The original
			// host then travels as the Host header and is the name the certificate is checked
			// against, instead of the IP.
			if (isDnsEnabled() && null != hostnameVerifier) {
				con.addRequestProperty("Host", hostHeader);
				((HttpsURLConnection) con)
						.setHostnameVerifier(hostnameVerifier);
				hostnameVerifier = null;
			} else if (useDefaultVerifier) {
				((HttpsURLConnection) con)
						.setHostnameVerifier(new HostnameVerifier() {
							
							public boolean verify(String hostname,
									SSLSession session) {
								// Delegates to the platform default verifier, using whatever host
								// name the connection itself reports.
								return HttpsURLConnection
										.getDefaultHostnameVerifier()
										.verify(hostname,
												session);
							}
						});
			}
		}
		// For POST the body is written here, so the returned connection has already started
		// sending its request.
		con.setRequestMethod(method);
		if (method.equals("POST")) {
			if (!writeBody(con, params)) {
				// A POST without params still declares a zero-length body.
				con.setFixedLengthStreamingMode(0);
			}
		}
		return con;

	}

	private boolean writeBody(HttpURLConnection con, List<NameValuePair> params)
			throws IOException {
		if (params == null) {
			return false;
		}
		String body = encodeParams(params, true);
		// Uri.encode leaves only ASCII characters, so the character count equals the number of
		// bytes that getBytes writes.
		con.setFixedLengthStreamingMode(body.length());
		con.setDoOutput(true);
		// A Content-Type already supplied by the caller is kept.
		if (TextUtils.isEmpty(con.getRequestProperty("Content-Type"))) {
			con.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
		}

		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		out.write(body.getBytes());
		out.close();
		return true;
	}

	private String encodeParams(List<NameValuePair> params, boolean encodeName) {
		StringBuffer sb = new StringBuffer();
		for (NameValuePair param : params) {
			// Every pair, including the first, is preceded by '&'. For example, [(a,"1"),(b,"x
			// y")] becomes "&a=1&b=x%20y", and an empty list gives "" with length 0.
			sb.append('&');
			String key = param.getName();
			if (encodeName) {
				key = Uri.encode(key);
			}
			sb.append(key);
			sb.append('=');
			sb.append(Uri.encode(param.getValue()));
		}
		return sb.toString();
	}

	public UrlRetryHandler getRetryHandler() {
		return retryHandler;
	}

	private String resolveHost(String originUrl) {
		String resultUrl = originUrl;
		if (!TextUtils.isEmpty(originUrl)) {
			try {
				URL url = new URL(originUrl);
				// Declared final so the anonymous verifier below can capture it.
				final String originHost = url.getHost();
				String[] iplist = HostResolver.getInstance()
						.resolve(originHost);
				if (iplist != null && iplist.length > 0) {
					// If the resolver returns the host itself, the URL is left unchanged and no
					// verifier is set.
					if (!TextUtils.equals(iplist[0], originHost)) {
						// String.replace changes every occurrence of the host text, including any
						// in the path or query.
						String targetUrl = originUrl.replace(originHost,
								iplist[0]);
						try {
							// Checks that the rewritten URL still parses. If it does not, DNS mode
							// is turned off for this factory and the original URL is used.
							new URL(targetUrl);
						} catch (MalformedURLException e) {
							setDnsEnabled(false);
							return resultUrl;
						}
						resultUrl = targetUrl;
						hostHeader = originHost;
						hostnameVerifier = new HostnameVerifier() {

							public boolean verify(String hostname,
									SSLSession session) {
								return HttpsURLConnection
										.getDefaultHostnameVerifier()
										.verify(originHost, session);
							}
						};
					}
				}
			} catch (Exception e) {
				// Any resolution failure leaves the original URL in use.
				e.printStackTrace();
			}
		}
		return resultUrl;
	}

	public boolean isDnsEnabled() {
		return dnsEnabled;
	}

	public void setDnsEnabled(boolean dnsEnabled) {
		this.dnsEnabled = dnsEnabled;
	}

	private void configureKeepAlive() {
		// On API levels below 8, keep-alive is switched off for the whole process through a system
		// property.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
