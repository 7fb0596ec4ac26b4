// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.exceptionhandler.impl): what the
// app tells the exception handler.
package com.baidu.searchbox.logsystem.exceptionhandler.impl;

public interface IExceptionHandlerContext {
    long getAppLaunchStartTimeStamp();
}
