/*
 * Decides whether a failed request should be retried and waits out the retry delay before
 * returning. retryDelays from RetryExceptionFilter is indexed by the attempt number. When
 * PingCache is enabled and the detect URL is unreachable, the wait is split into five-second ping
 * checks so a retry can start as soon as the network answers.
 */
package com.baidu.down.loopj.android.urlconnection;

import android.text.TextUtils;

import com.baidu.down.loopj.android.http.HttpResponseException;
import com.baidu.down.loopj.android.http.RetryExceptionFilter;
import com.baidu.down.utils.net.PingCache;

import java.io.IOException;

public class UrlRetryHandler extends RetryExceptionFilter {

	public UrlRetryHandler(long[] retryDelays) {
		super(retryDelays);
	}

	private static int PING_TIMEOUT = 5 * 1000;

	public boolean shouldRetry(IOException e, int execCount, String detectUrl, int retryCount) {
			boolean retry;
			// Retries only when execCount is between 1 and retryDelays.length, retryCount is at
			// most three times that length, and the exception is not an intercept type. With
			// delays {1000,5000}, an execCount of 3 gives false.
			if (execCount >= 1 && execCount <= retryDelays.length
					&& retryCount <= retryDelays.length * 3
					&& !isInstanceOfAny(interceptExceptions, e)) {
				isInstanceOfAny(retryExceptions, e);
				retry = true;
			} else {
				retry = false;
			}
			// A 412 status is never retried, even when the checks above allowed it.
			if (e instanceof HttpResponseException
					&& ((HttpResponseException) e).getStatusCode() == 412) {
				return false;
			}
			if (retry) {
				try {
					// 尝试ping网络是否及时恢复
					long delay = retryDelays[execCount-1];
					if (delay > 0) {
						if (PingCache.getInstance().enabled && !TextUtils.isEmpty(detectUrl)
								&& !PingCache.getInstance().isReachable(detectUrl,
										PING_TIMEOUT)) {
							long tmpDelay = delay;
							// Polls in five-second steps. For example, a delay of 12000 sleeps
							// 5000, pings, sleeps 5000, pings, then sleeps the remaining 2000,
							// returning early at any reachable ping.
							while (tmpDelay - PING_TIMEOUT > 0) {
								Thread.sleep(PING_TIMEOUT);
								if (PingCache.getInstance().isReachable(
										detectUrl, PING_TIMEOUT)) {
									return retry;
								}
								tmpDelay = tmpDelay - PING_TIMEOUT;
							}
							delay = tmpDelay;
						}
						Thread.sleep(delay);
					}
				} catch (InterruptedException igonred) {
				}

			} else {
				// The exception is logged only when it will not be retried.
				e.printStackTrace();
			}
		return retry;
	}
}
