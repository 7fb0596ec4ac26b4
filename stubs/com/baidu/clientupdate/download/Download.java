// Stand-in for the update SDK (com.baidu.clientupdate.download.Download): one package download,
// sent with the SDK's progress and status broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    /** The package name and version the download is for. */
    public String mSourceKey;
    public String mUrl;
    public String mFileName;
    /** The folder the package is saved in. */
    public String mSavedPath;
    public long mCurrentLength;
    public long mTotalLength;
    private DownloadState state = DownloadState.WAITING;

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Download{" + mFileName + " " + state + " " + mCurrentLength + "/" + mTotalLength + " in " + mSavedPath + "}";
    }
}
