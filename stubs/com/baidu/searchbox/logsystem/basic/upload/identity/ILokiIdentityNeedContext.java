// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.basic.upload.identity): the app
// name that crash reports carry.
package com.baidu.searchbox.logsystem.basic.upload.identity;

public interface ILokiIdentityNeedContext {
    String getAppName();
}
