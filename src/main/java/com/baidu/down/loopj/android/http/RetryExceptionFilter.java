/*
 * Holds the exception types that count as retryable network failures (unknown host, socket errors,
 * socket and connect timeouts) and those raised by interceptors, in static sets filled once when
 * the class loads. isInstanceOfAny tests an exception against either set using Class.isInstance,
 * so subclasses match too; for example, ConnectException matches through SocketException.
 * retryDelays keeps the delays passed to the constructor for use by subclasses.
 */
package com.baidu.down.loopj.android.http;

import com.baidu.down.loopj.android.http.exp.IntercepterException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;

import org.apache.http.conn.ConnectTimeoutException;

public class RetryExceptionFilter {
	protected static HashSet<Class<?>> retryExceptions = new HashSet<Class<?>>(); 
	protected static HashSet<Class<?>> interceptExceptions = new HashSet<Class<?>>();
	
	static {
	    retryExceptions.add(UnknownHostException.class);
	    retryExceptions.add(SocketException.class);  // base class of ConnectException
	    retryExceptions.add(SocketTimeoutException.class);
	    retryExceptions.add(ConnectTimeoutException.class);
	    
	    interceptExceptions.add(IntercepterException.class);
	}

	protected static final String TAG = "RetryExceptionFilter";
	protected final long[] retryDelays;
	
	public RetryExceptionFilter(final long[] retryDelays) {
        this.retryDelays = retryDelays;
	}
	
	protected boolean isInstanceOfAny(HashSet<Class<?>> set, Throwable exception) {
	    for (Class<?> cls : set) {
	        if (cls.isInstance(exception)) {
	            return true;
	        }
	    }
	    return false;
	}
}
