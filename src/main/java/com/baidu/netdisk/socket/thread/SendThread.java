/*
 * Writer thread that drains a queue of prepared packets onto the socket output stream. Producers
 * on any thread call sendMessage, which enqueues and wakes the loop; run polls one packet per
 * pass, writes and flushes it under the stream's monitor, then parses its header to report the
 * packet type. sendQueue is also the monitor the thread waits on when the queue is empty or there
 * is no stream, and that sendMessage and setSocketState notify. A write failure clears the
 * connected flag and the stream, and later packets stay queued until a new stream arrives.
 */
package com.baidu.netdisk.socket.thread;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.socket.SendEvent;
import com.baidu.netdisk.socket.SendType;
import com.baidu.netdisk.socket.StatisticsReporter;
import com.baidu.netdisk.socket.ThreadLock;
import com.baidu.netdisk.socket.model.SocketPacketHeaderParser;
import com.baidu.netdisk.socket.tracker.TrackerHeart;
import com.baidu.netdisk.socket.view.ISocketState;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Socket发送数据的线程
 */
public class SendThread extends Thread {
    private final String tag = "";

    private ISocketState socketState;

    private volatile boolean stopped = false;

    private boolean closeAfterDrain;

    /**
     * 发送的数据队列
     */
    private volatile ConcurrentLinkedQueue<byte[]> sendQueue = new ConcurrentLinkedQueue<byte[]>();

    private OutputStream outputStream;

    /**
     * The stream may be null; run then waits until setSocketState supplies one.
     */
    public SendThread(ISocketState state) {
        super("SocketSendThread");
        socketState = state;
        outputStream = state.getOutputStream();
    }

    /**
     * 刷新状态
     * 获取到outputStream后唤醒发送线程
     */
    public void setSocketState(ISocketState state) {
        // The thread is woken only when the new state has a stream.
        releaseOutputStream();
        socketState = state;
        outputStream = socketState.getOutputStream();
        if (outputStream != null) {
            ThreadLock.notifyLock(sendQueue);
        }
    }

    /**
     * 放入发送的信息
     */
    public void sendMessage(byte[] data) {
        // The event is reported before the null check, so rejected null packets are counted too.
        new SendEvent(SendType.SendAddMsg).report(-1);
        if (data == null) {
            return;
        }
        // Queued even with no stream, so the packet goes out once setSocketState supplies one.
        sendQueue.add(data);
        short packType = SocketPacketHeaderParser.parseHeader(data).getPacketType();
            KernelLog.d("socket_tag", "发送线程, hashcode is:"+hashCode()+", sendMsg packetType is："+packType);
        if (outputStream == null) {
            KernelLog.e("socket_tag", "发送线程, hashcode is:"+hashCode()+", sendMsg outputStream 为 null !");
            new SendEvent(SendType.SendOsNull).report(packType);
            return;
        }
        // Wakes a thread waiting in run on an empty queue or a missing stream.
        ThreadLock.notifyLock(sendQueue);
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                // After waking, the loop goes on to poll; a missing stream then keeps the packet
                // from being written.
                if (outputStream == null) {
                    KernelLog.d("socket_tag",
                            "发送线程, hashcode is:" + hashCode()
                                    + ", run outputStream 为 null，开始休眠");
                    ThreadLock.waitLock(sendQueue);
                }

                KernelLog.d("socket_tag",
                        "发送线程, hashcode is:" + hashCode() + ", run 循环中, " + this.getName()
                                + " - " + this.getId());
                // One packet per pass, in the order sendMessage added them.
                byte[] dataContent = sendQueue.poll();

                if (dataContent == null) {
                    KernelLog.d("socket_tag",
                            "发送线程, hashcode is:" + hashCode()
                                    + ", run dataContent 为 null，开始休眠");
                    ThreadLock.waitLock(sendQueue);
                    KernelLog.d("socket_tag",
                            "发送线程, hashcode is:" + hashCode()
                                    + ", run dataContent 为 null，完成休眠");
                    // When closeAfterDrain is set, a wake-up on an empty queue stops the thread.
                    if (closeAfterDrain) {
                        close();
                    }
                } else {
                    if (outputStream != null) {
                        KernelLog.d("socket_tag",
                                "发送线程, hashcode is:" + hashCode() + ", run dataContent is："
                                        + Arrays.toString(dataContent));

                        // Holding the stream's monitor keeps write and flush together against any
                        // other code that locks the same stream.
                        synchronized (outputStream) {
                            outputStream.write(dataContent);
                            outputStream.flush();
                        }

                        short packType = SocketPacketHeaderParser.parseHeader(dataContent).getPacketType();
                        new SendEvent(SendType.SendOsFlush).report(packType);
                        // Type 1 is counted as a heartbeat flush, the counterpart of the creation
                        // count HeartBeatManager records.
                        if (packType == 1) {
                            new TrackerHeart().updateHeartFlushCount();
                        }
                        KernelLog.d("socket_tag", "发送线程, hashcode is:" + hashCode()
                                + ", outputStream.flush() end, packetType is："
                                + packType);
                    }
                }
            } catch (Exception e) {
                // The polled packet is lost; dropping the stream makes the next pass wait for
                // setSocketState.
                KernelLog.d("socket_tag",
                        "发送线程, hashcode is:" + hashCode() + "写入数据出错了 exception : " + e);
                StatisticsReporter.reportSendError(e, "5833", "outputexp");
                socketState.setConnected(false);
                outputStream = null;
            }
        }
        KernelLog.i("socket_tag", "发送线程, hashcode is:" + hashCode()
                + "SocketSendThread finish");
    }

    private void releaseOutputStream() {
        outputStream = null;
    }

    /**
     * 清理队列
     */
    public void clearQueue() {
        // Discards every packet not yet written, heartbeats included.
        sendQueue.clear();
    }

    /**
     * interrupt is there to break a wait in run, and stopped ends the loop after it.
     */
    private void close() {
        stopped = true;
        interrupt();

        outputStream = null;
    }


}
