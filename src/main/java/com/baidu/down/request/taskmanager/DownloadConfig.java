/*
 * Holds the download options that DownloadTaskManager copies from DownloadSettings, plus a network
 * snapshot; isEnabled always returns true.
 */
package com.baidu.down.request.taskmanager;

import com.baidu.down.network.NetworkState;

public class DownloadConfig {
    public int maxConnections;
    public boolean hostSwitchEnabled = false;
    public boolean debugEnabled = false;
    public boolean statsEnabled = false;
    
    public NetworkState networkInfo = new NetworkState();

    public boolean isEnabled(){
    	return true;
    }
}
