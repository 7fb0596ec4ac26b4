/*
 * Supplies the exception-handling context with a fixed launch timestamp of 0, logging each query
 * under the debug tag "ExceptionDemo".
 */
package com.baidu.netdisk;

import android.util.Log;

import com.baidu.searchbox.logsystem.exceptionhandler.impl.IExceptionHandlerContext;

public class ExceptionHandlerContextImpl implements IExceptionHandlerContext {
    @Override
    public long getAppLaunchStartTimeStamp() {
        Log.d("ExceptionDemo", "getAppLaunchStartTimeStamp");
        return 0;
    }
}
