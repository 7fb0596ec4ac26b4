/*
 * Drives a periodic heartbeat over the socket supplied by ISocketState and adapts the interval to
 * how heartbeats fare. A Timer calls sendHeartBeat every currentHeart seconds. Each call either
 * marks the connection as not connected, when a worker thread has stopped or too many unread bytes
 * are waiting, or builds a 20-byte header plus an encrypted JSON body and queues it on the
 * SendThread. Outcomes come back through onHeartBeatAck and onHeartBeatFailed, which count
 * consecutive results and, after rollThreshold of them, move the interval by step within
 * minHeart..maxHeart and restart the timer. Fixed mode pins the interval and turns this adaptation
 * off.
 */
package com.baidu.netdisk.socket.data;

import android.os.Build;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.socket.SocketUtil;
import com.baidu.netdisk.socket.StatisticsReporter;
import com.baidu.netdisk.socket.model.ProgressState;
import com.baidu.netdisk.socket.thread.ReceiveThread;
import com.baidu.netdisk.socket.thread.SendThread;
import com.baidu.netdisk.socket.tracker.TrackerHeart;
import com.baidu.netdisk.socket.view.ISocketState;

import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatManager {

    private final String tag = "";

    /**
     * Supplies the socket, the connected flag, the packet index and the session key used to
     * encrypt the body.
     */
    private ISocketState socketState;

    private String deviceId;

    private int clientType;

    /**
     * Both thread fields must be set through setThreads before the first heartbeat runs, because
     * sendHeartBeat dereferences them without a null check.
     */
    private SendThread sendThread;

    private ReceiveThread receiveThread;

    /**
     * 初始心跳间隔时间，单位s
     */
    private int minHeart = 30;

    /**
     * 最大心跳间隔时间，单位s
     */
    private int maxHeart = 285;

    /**
     * 当前心跳间隔, 单位s
     */
    private int currentHeart = minHeart;

    /**
     * 成功心跳次数
     */
    private int successCount = 0;

    /**
     * 失败心跳次数
     */
    private int failCount = 0;

    /**
     * 连续成功或失败达到该次数后调整心跳间隔
     */
    private int rollThreshold = 5;

    /**
     * 心跳步长
     */
    private int step = 30;

    /**
     * 定时发送心跳包
     */
    private Timer timer;

    /**
     * Built lazily by getTimerTask and cleared by cancelTimer, so each restart gets a fresh task
     * rather than rescheduling a cancelled one, which Timer rejects.
     */
    private TimerTask timerTask;

    /**
     * 是否开启固定心跳
     */
    private volatile boolean fixedMode = false;

    /**
     * 固定心跳间隔 秒
     */
    private int fixedInterval = 30;
    /**
     * 输入流可读字节数超过该值时触发重连
     */
    private int inputThreshold = 44;

    /**
     * 已发送但尚未收到结果的心跳数
     */
    private volatile AtomicInteger timeTaskSendCount = new AtomicInteger(0);

    /**
     * The threads are not passed here; setThreads has to follow before any timer is started.
     */
    public HeartBeatManager(ISocketState socketState, String deviceId, int clientType) {
        this.socketState = socketState;
        this.deviceId = deviceId;
        this.clientType = clientType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setThreads(SendThread sendThread, ReceiveThread receiveThread) {
        this.sendThread = sendThread;
        this.receiveThread = receiveThread;
        KernelLog.d("socket_tag",
                "SmartHeartBeatManager mSendThread hashcode is:"
                        + this.sendThread.hashCode()
                        + " mReceiveThread hashcode is:"
                        + this.receiveThread.hashCode() + ",初始化心跳");
    }

    /**
     * Returns the cached task when one exists, so calling startTimer twice without cancelTimer
     * would try to schedule the same task on a new Timer.
     */
    private TimerTask getTimerTask() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartBeat();
                }
            };
        }
        return timerTask;
    }

    private void sendHeartBeat() {
        // Only picks the log wording: with no results yet, or a success streak, the success count
        // is shown; otherwise the failure count is.
        if (successCount > 0 || (successCount == 0 && failCount == 0)) {
            KernelLog.d("socket_tag", "SmartHeartBeatManager 成功" + successCount
                    + "次，发送第" + (successCount + 1) + "次心跳数据");
        } else if (failCount > 0) {
            KernelLog.d("socket_tag", "SmartHeartBeatManager 失败" + failCount
                    + "次，发送第" + (failCount + 1) + "次心跳数据");
        }

        try {
            boolean isReconnect = false;
            Socket socket = socketState.getSocket();
            if (socket != null) {
                // Bytes already received but not yet read by the receive thread; a large backlog
                // is treated as a stalled reader.
                int count = socket.getInputStream().available();
                KernelLog.d("socket_tag",
                        "SmartHeartBeatManager hashcode is:" + hashCode()
                                + ", socket isInputShutdown:"
                                + socket.isInputShutdown()
                                + ", isOutputShutdown:"
                                + socket.isOutputShutdown() + ", isConnected:"
                                + socket.isConnected() + ", isClosed:"
                                + socket.isClosed() + " ,getKeepAlive:"
                                + socket.getKeepAlive()
                                + " ,mInputStream.available : "
                                + count);
                KernelLog.d("socket_tag",
                        "SmartHeartBeatManager socket outputStream is :"
                                + socket.getOutputStream() + " ,InputStream is:"
                                + socket.getInputStream()
                                + "mSendThread isAlive :" + sendThread.isAlive()
                                + " ,mReceiveThread isAlive :" + receiveThread.isAlive());

                // For example 45 pending bytes exceed the threshold of 44 and force the reconnect
                // branch instead of a send.
                if (count > inputThreshold) {
                    isReconnect = true;
                }
                KernelLog.d("socket_tag", "SmartHeartBeatManager，" +
                        "timeTaskSendCount count is:" + timeTaskSendCount.get());
            }

            // 发送或接收线程已停止，或输入流积压过多，触发重连
            if (!sendThread.isAlive() || !receiveThread.isAlive() || isReconnect) {
                KernelLog.d("socket_tag",
                        "SmartHeartBeatManager 发送或接受线程 not alive，触发重连");
                // 华为 SDK 31 设备上不由心跳触发重连
                if (isHuaweiSdk31()) return;
                // Clearing the connected flag is how a reconnect is requested; no heartbeat is
                // sent on this tick.
                socketState.setConnected(false);
            } else {
                // 发送心跳
                StatisticsReporter.reportHeartTotalTimes();
                // The packet is built before the send so that a failure in building lands in the
                // catch below and nothing is counted as pending.
                byte[] bytes = buildHeartBeatPacket();
                new TrackerHeart().updateHeartCreateCount();
                sendThread.sendMessage(bytes);
                // Counted only after the send call returns; ack and failure callbacks decrement
                // it.
                timeTaskSendCount.incrementAndGet();
            }
        } catch (Exception e) {
            // Any exception, including a closed socket stream, is only logged; the timer keeps
            // firing on schedule.
            KernelLog.d("socket_tag", "SmartHeartBeatManager exception is:"
                    + e.getMessage());
        }
    }

    /**
     * 立即发送心跳包
     */
    public void sendHeartBeatNow() {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 登录成功，立即发送一次心跳");
        sendHeartBeat();
    }

    /**
     * Matches the manufacturer name case-insensitively and requires exactly SDK level 31.
     */
    private boolean isHuaweiSdk31() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT == 31;
    }

    /**
     * Safe to call when nothing is running, since both fields are null-checked and then nulled so
     * that startTimer can build new ones.
     */
    public void cancelTimer() {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 关闭定时器");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Expects cancelTimer to have run first; restartTimer guarantees that order.
     */
    private void startTimer() {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 启动定时器，"
                + currentHeart + "秒后心跳");
        timer = new Timer();
        // First run and period are both currentHeart seconds, e.g. 30 gives a first beat after
        // 30000 ms and then one every 30000 ms.
        timer.schedule(getTimerTask(), currentHeart * 1000, currentHeart * 1000);
    }

    public void restartTimer() {
        cancelTimer();
        startTimer();
    }

    /**
     * 重置心跳间隔
     */
    public void updateInterval() {
        // Only resets the value; the running timer keeps its old period until restartTimer is
        // called.
        currentHeart = fixedMode ? fixedInterval : minHeart;
    }

    /**
     * 开启固定间隔心跳
     *
     * @param interval 单位秒
     */
    public void enableFixedInterval(int interval) {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 开启固定心跳间隔 : " + interval + " 秒");
        fixedMode = true;
        fixedInterval = interval;
        currentHeart = fixedInterval;
        // Counters are cleared so that a streak from the previous mode cannot trigger an
        // adjustment.
        successCount = 0;
        failCount = 0;
        restartTimer();
    }

    /**
     * Goes back to adaptive mode from the minimum interval and restarts the timer at once.
     */
    public void disableFixedInterval() {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 关闭固定心跳间隔，恢复智能心跳");
        fixedMode = false;
        currentHeart = minHeart;
        successCount = 0;
        failCount = 0;
        restartTimer();
    }

    /**
     * Header is six fields of 4, 2, 2, 4, 4 and 4 bytes (20 bytes) in the order shown; the last
     * field is the body length, 0 when encryption failed.
     */
    private byte[] buildHeartBeatPacket() {
        byte[] body = buildHeartBeatBody();
        // The packet ID comes from socketState, so ACKs can be matched to this packet.
        int packetId = socketState.getCurrentIndex();

        KernelLog.d("socket_tag", "SmartHeartBeatManager，心跳包 ID " + packetId);

        int bodyLength = 0;
        if (body != null) {
            bodyLength = body.length;
        }

        // 封装心跳数据，包头+包体
        byte[] bytes = SocketUtil.concatBytes(SocketUtil.intToBytes(packetId, 4),
                SocketUtil.intToBytes(2, 2),
                SocketUtil.intToBytes(1, 2),
                SocketUtil.intToBytes(-76508268, 4),
                SocketUtil.intToBytes(0, 4),
                SocketUtil.intToBytes(bodyLength, 4));
        // A null body leaves a header-only packet of 20 bytes.
        if (body != null) {
            bytes = SocketUtil.concatBytes(bytes, body);
        }
        return bytes;
    }

    /**
     * 心跳包 body
     *
     * @return body 数据，加密
     */
    private byte[] buildHeartBeatBody() {
        try {
            JSONObject json = new JSONObject();
            // Body fields include the current interval, so the server sees the period in use.
            json.put("msgType", 7);
            json.put("deviceId", deviceId);
            json.put("clientType", clientType);
            json.put("version", ArchitectureConstants.VERSION);
            json.put("curHeart", currentHeart);
            // Encrypted with the session key of the current connection; any failure returns null
            // instead of throwing.
            return SocketUtil.encryptDes(json.toString(), socketState.getSessionKey());
        } catch (Exception e) {
            KernelLog.e("socket_tag", "SmartHeartBeatManager 构造 push body 失败 e: " + e);
        }
        return null;
    }

    /**
     * The fields of ProgressState are mapped by position to minHeart, maxHeart, rollThreshold and
     * step; currentHeart is not clamped to the new range here.
     */
    public void applyConfig(ProgressState config) {
        KernelLog.d("socket_tag", "SmartHeartBeatManager 设置心跳相关属性 : maxHeart :"
                + config.blockIndex + " minHeart:" + config.blockCount
                + " roll:" + config.retryCount + " step:" + config.step);

        minHeart = config.blockCount;
        maxHeart = config.blockIndex;
        rollThreshold = config.retryCount;
        step = config.step;
    }

    /**
     * 心跳包成功recv
     */
    public void onHeartBeatAck() throws JSONException {

        KernelLog.d("socket_tag",
                "SmartHeartBeatManager 记录一次心跳成功（收到心跳的服务端ACK）");
        StatisticsReporter.reportHeartSuccessTimes();
        // Decremented before the fixed-mode check, so pending counts stay balanced in both modes.
        timeTaskSendCount.decrementAndGet();

        if (fixedMode) {
            successCount = 0;
            failCount = 0;
            return;
        }

        successCount++;
        // Example with step 30 and maxHeart 285: at 270 the interval rises to 300, is clamped to
        // 285 and the timer restarts; at 285 nothing changes and no restart happens.
        if (successCount >= rollThreshold) {
            boolean needReset = false;
            // 经过rollThreshold次后，在原基础上增加一个步长时间间隔，然后在最大心跳间隔范围内，一直轮询心跳
            if (currentHeart < maxHeart) {
                currentHeart += step;
                needReset = true;
            }
            if (currentHeart > maxHeart) {
                currentHeart = maxHeart;
            }
            KernelLog.d("socket_tag",
                    "SmartHeartBeatManager 心跳成功达到" + rollThreshold
                            + "次，增加频率到 : " + currentHeart + " 秒");
            successCount = 0;

            // Restarting only on a real change avoids pushing the next beat back a full period for
            // nothing.
            if (needReset) {
                // 重置定时器
                restartTimer();
            }
        }
        // Any success breaks a failure streak.
        failCount = 0;
    }

    /**
     * 心跳包失败recv
     */
    public void onHeartBeatFailed() {
        timeTaskSendCount.decrementAndGet();
        // Failures while the device has no network do not count toward shortening the interval.
        if (!NetworkUtils.isConnected(BaseApplication.mContext)) {
            KernelLog.d("socket_tag", "SmartHeartBeatManager 心跳失败，网络原因不记录");
        } else {
            KernelLog.d("socket_tag",
                    "SmartHeartBeatManager 记录一次心跳失败（可能由于心跳间隔太长导致）");
            if (fixedMode) {
                successCount = 0;
                failCount = 0;
                return;
            }
            failCount++;
            // Example with minHeart 30 and step 30: an interval of 45 drops to 15, is clamped up
            // to 30 and the timer restarts; at 30 it stays without a restart.
            if (failCount >= rollThreshold) {
                boolean needReset = false;
                if (currentHeart > minHeart) {
                    // 经过rollThreshold次后，在原基础上减少一个步长时间间隔，然后在最小(初始)间隔范围内，一直轮询心跳
                    currentHeart -= step;
                    needReset = true;
                }
                if (currentHeart < minHeart) {
                    currentHeart = minHeart;
                }
                KernelLog.d("socket_tag",
                        "SmartHeartBeatManager 心跳失败达到" + rollThreshold
                                + "次，减短频率到 : " + currentHeart + " 秒");
                failCount = 0;

                if (needReset) {
                    // 重置定时器
                    restartTimer();
                }
            }
            // Any counted failure breaks a success streak, so only consecutive results adjust the
            // interval.
            successCount = 0;
        }
    }

    /**
     * Unlike updateInterval, this ignores fixed mode and does not restart the timer.
     */
    public void resetHeartBeat() {
        failCount = 0;
        successCount = 0;
        currentHeart = minHeart;
    }

    public void refreshState() {
    }
}
