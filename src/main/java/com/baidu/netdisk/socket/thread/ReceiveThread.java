/*
 * Background reader for the socket input: reads in chunks of up to 22 bytes and hands each chunk
 * to the IReadSocket callback, so any joining of longer packets happens there. With no stream it
 * waits on lock until setSocketState supplies one and notifies. End of stream or an IO error is
 * passed to socketState.setConnected and the stream is dropped, so the loop waits again; a
 * SocketException ends the thread, and other failures keep it looping.
 */
package com.baidu.netdisk.socket.thread;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.socket.ReceiveEvent;
import com.baidu.netdisk.socket.ReceiveType;
import com.baidu.netdisk.socket.StatisticsReporter;
import com.baidu.netdisk.socket.ThreadLock;
import com.baidu.netdisk.socket.view.IReadSocket;
import com.baidu.netdisk.socket.view.ISocketState;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Arrays;

import org.json.JSONException;

/**
 * Socket接收数据的thread
 */
public class ReceiveThread extends Thread {
    private final String tag = "";

    private volatile boolean stopped = false;

    /**
     * A one-element array used only as the monitor that waitLock and notifyLock share between this
     * thread and setSocketState.
     */
    private long[] lock = new long[1];

    private ISocketState socketState;

    private InputStream inputStream;

    private IReadSocket readSocket;

    /**
     * The stream may still be null here; run then waits until setSocketState supplies one.
     */
    public ReceiveThread(ISocketState socketState, IReadSocket<byte[]> readSocket) {
        super("SocketReceiveThread");
        this.socketState = socketState;
        inputStream = this.socketState.getInputStream();
        this.readSocket = readSocket;
    }

    /**
     * 刷新状态
     * 获取到InputStream后唤醒接收线程
     */
    public void setSocketState(ISocketState state) {
        // The thread is woken only when the new state has a stream; otherwise it stays waiting.
        inputStream = null;

        this.socketState = state;
        inputStream = this.socketState.getInputStream();
        KernelLog.d("socket_tag",
                "接收线程，hashcode is:" + hashCode()
                        + "，setSocketState"
                        + " inputStream 初始化");

        if (inputStream != null) {
            KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode() + "，toNotifyAll");
            ThreadLock.notifyLock(lock);
        }
    }

    @Override
    public void run() {
        // One buffer is reused for every read, which is why each chunk is copied before dispatch.
        byte[] mBuffer = new byte[22];
        while (!stopped) {
            KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                    + "，run 循环中, " + this.getName() + " - " + this.getId());
            try {
                new ReceiveEvent(ReceiveType.ReMsg).report(-1);

                if (inputStream == null) {
                    new ReceiveEvent(ReceiveType.ReIsNull).report(-1);
                    KernelLog.d("socket_tag",
                            "接收线程，hashcode is:" + hashCode()
                                    + "，run mInputStream 为 null，开始休眠");
                    ThreadLock.waitLock(lock);
                }

                int read = inputStream.read(mBuffer, 0, 22);
                // Keeps reading until 22 bytes are in, the stream ends, or a read returns 0: a
                // first read of 10 asks for 12 more into offset 10.
                while (read > 0 && read < 22) {
                    int more = inputStream.read(mBuffer, read, 22 - read);
                    if (more < 0) {
                        break;
                    }
                    read += more;
                }

                KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode() + ", mInputStream read len is :"
                        + read);

                if (read > 0) {
                    KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                            + "，dispatch数据到业务层处理");
                    // Copies exactly read bytes, so a chunk cut short by end of stream, say 15
                    // bytes, is passed as a 15-byte array.
                    dispatchData(Arrays.copyOf(mBuffer, read));
                } else if (read == -1) {
                    new ReceiveEvent(ReceiveType.ReDataUnderZero).report(-1);

                    KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                            + "，读取到的数据长度为-1，服务端已关闭输出流");
                    disconnect(false);
                }
            } catch (IOException e) {
                StatisticsReporter.reportReceiveError(e, "5833", "inputexp");
                KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                        + "，读取数据出错了 exception : " + e);
                // A SocketException ends the thread after the disconnect; other IO errors drop the
                // stream and the loop waits for a new one.
                if (e instanceof SocketException) {
                    KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                            + "，读取数据出错了, 输入流已经close了 exception : " + e);
                    disconnect(true);
                    // 结束接收线程
                    return;
                } else {
                    disconnect(false);
                }
            } catch (Exception e) {
                KernelLog.d("socket_tag", "接收线程，hashcode is:" + hashCode()
                        + ", 读取数据异常，非IO : " + e);
                StatisticsReporter.reportReceiveError(e, "5833", "inputexp");
            }
        }
        KernelLog.i("socket_tag", "接收线程，hashcode is:" + hashCode()
                + "，SocketReceiveThread finish");
    }

    /**
     * actual is passed to setConnected, and the stream is cleared so the next loop waits for
     * setSocketState.
     */
    private void disconnect(boolean actual) {
        socketState.setConnected(actual);
        inputStream = null;
    }

    /**
     * 调用业务层
     */
    private void dispatchData(byte[] mBuffer) throws JSONException {
        // Chunks are dropped when there is no socketState; the offset passed to the callback is
        // always 0.
        if (socketState != null) {
            readSocket.handleRead(mBuffer, 0);
        }
    }

}
