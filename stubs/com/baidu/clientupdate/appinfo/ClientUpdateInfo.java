// Stand-in for the update SDK (com.baidu.clientupdate.appinfo.ClientUpdateInfo): the version on
// offer.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {
    public String mPackageName;
    public String mVercode;
    public String mVername;
    public String mChangelog;
    /** "1" when the update is forced. */
    public String mIsForceUpdate;
    public String mSize;
    public String mApkMd5;
    public String mDownurl;

    @Override
    public String toString() {
        return "ClientUpdateInfo{" + mPackageName + " " + mVername + "(" + mVercode + ")}";
    }
}
