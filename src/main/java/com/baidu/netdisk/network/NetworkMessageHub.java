/*
 * Forwards integer events to one static Android Handler that the app registers, and drops events
 * while none is set. Every read and write of the handler holds the same lock, so registering,
 * clearing and posting never interleave.
 */
package com.baidu.netdisk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 向主程序发送事件接口.
 *
 */
public class NetworkMessageHub {
    // 保证多线程安全
    private static Object lock = new Object();

    private static Handler mHandler;

    public static void setHandler(Handler handler) {
        synchronized (lock) {
            mHandler = handler;
        }
    }

    /**
     * Clears the handler only if the given one is still registered, so an old owner cannot remove
     * a newer handler.
     */
    public static void clearHandler(Handler handler) {
        synchronized (lock) {
            if (mHandler == handler) {
                mHandler = null;
            }
        }
    }

    public static void postEvent(int what, int arg1, int arg2) {
        synchronized (lock) {
            if (mHandler != null) {
                // obtainMessage binds the message to mHandler, so sendToTarget delivers it to that
                // handler.
                Message message = mHandler.obtainMessage();
                message.what = what;
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.sendToTarget();
            }
        }
    }

    public static void postEventWithContext(int what, int arg1, int arg2, Context context) {
        synchronized (lock) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = what;
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.obj = context;
                message.sendToTarget();
            }
        }
    }
}
