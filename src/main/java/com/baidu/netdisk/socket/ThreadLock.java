/*
 * Wait-and-wake helpers on a shared monitor: waitLock blocks until notifyLock wakes all waiters,
 * and closeSocket closes a socket, dropping any IOException.
 */
package com.baidu.netdisk.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * 收发线程的等待与唤醒: 没有可发送的数据或输出流时线程在队列对象上等待, 放入数据或拿到流后唤醒.
 */
public class ThreadLock {

    public static void waitLock(Object lock) {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which wait clears when it throws, so callers can
                // still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void notifyLock(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 关闭连接, 关闭时的错误忽略.
     */
    public static void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // 已断开的连接无需再处理
        }
    }
}
