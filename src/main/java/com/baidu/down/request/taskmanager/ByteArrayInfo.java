/*
 * A reusable byte buffer handed out by ByteArrayInfoManager, with position, length and last-user
 * fields describing its current use.
 */
package com.baidu.down.request.taskmanager;

import android.os.Build;
import android.util.Log;

import com.baidu.down.request.task.BaseDownloadTask;

/**
 * 字节数组缓存信息
 */
public class ByteArrayInfo {

    public byte[] buffer;

    public long position;
    public int length;
    public boolean isRecycled = true;

    public String lastUser;

    public ByteArrayInfo() {
        // API level above 20 gets BaseDownloadTask.largeBufferSize bytes (524288 by default);
        // older devices get 16384.
        if(Build.VERSION.SDK_INT > 20){
            this.buffer = new byte[BaseDownloadTask.largeBufferSize];
        }else{
            this.buffer = new byte[16384];
        }

    }

    @Override
    protected void finalize() throws Throwable {
        // isRecycled is false between obtain and recycle, so a buffer collected while still handed
        // out logs a warning.
        if (!isRecycled) {
            Log.w(ByteArrayInfo.class.getSimpleName(), "### Maybe ByteArrayInfo has not been recycled! last used : " +
                    this.lastUser + ", pos=" + this.position + ", len=" + this.length);
        }
        super.finalize();
    }
}
