// Stand-in for the update SDK (com.baidu.clientupdate.download.DownloadState).
package com.baidu.clientupdate.download;

public enum DownloadState {
    WAITING,
    DOWNLOADING,
    FINISH,
    FAILED
}
