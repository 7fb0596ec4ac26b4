/*
 * Keeps one long-lived socket to a fixed service and drives it from connect through login to
 * heartbeat and reconnect. startConnect and setConnected go through tryConnect, and connect() runs
 * each attempt on a background task tagged with a generation number. The task tries resolved IPs,
 * then the host name, then wires the streams into the reader and writer, restarts the heartbeat
 * timer and sends the secret key. Login is sent from setCurrentIndex(1), and success arrives
 * through updateProgress, which is the only place that sets connected. Failures post a delayed
 * retry on the main looper, and logout bumps the generation and clears the identity so any attempt
 * in flight drops out.
 */
package com.baidu.netdisk.socket.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.socket.SocketCallback;
import com.baidu.netdisk.socket.SocketClient;
import com.baidu.netdisk.socket.SocketConnectTracker;
import com.baidu.netdisk.socket.SocketConnectionState;
import com.baidu.netdisk.socket.SocketDisconnectReason;
import com.baidu.netdisk.socket.SocketConnectionEvent;
import com.baidu.netdisk.socket.StatisticsReporter;
import com.baidu.netdisk.socket.ThreadLock;
import com.baidu.netdisk.socket.SocketUtil;
import com.baidu.netdisk.socket.SocketServerAddress;
import com.baidu.netdisk.socket.Type;
import com.baidu.netdisk.socket.data.HeartBeatManager;
import com.baidu.netdisk.socket.data.SocketDataReader;
import com.baidu.netdisk.socket.data.SocketDataWriter;
import com.baidu.netdisk.socket.model.ProgressState;
import com.baidu.netdisk.socket.thread.ReceiveThread;
import com.baidu.netdisk.socket.thread.SendThread;
import com.baidu.netdisk.socket.tracker.TrackerConnect;
import com.baidu.netdisk.socket.view.ISocketState;
import com.baidu.netdisk.statistics.PeriodicReportTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * Socket 连接管理器，负责连接握手、读写线程协调、心跳接入和断链重连。
 *
 * <p>实例内持有发送线程、接收线程、心跳管理器和重连 Handler。
 */
public class SocketConnectionManager implements ISocketState {
    /** Socket 服务器地址。 */
    private static final String SOCKET_HOST = "socket.service.example";
    /** Socket 服务端口。 */
    private static final int SOCKET_PORT = 80;
    /** 日志前缀。 */
    private String logTag = "SocketPresenter";

    // 连接相关
    /** 正在建立连接、尚未登录成功的 socket。 */
    private Socket connectingSocket;
    /** 已建立连接并用于读写的 socket。 */
    private Socket connectedSocket;
    /**
     * Set from the accepted socket during the handshake and handed to the reader through
     * getInputStream; nulled by cleanupSocket and closeConnection.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * True only after updateProgress accepts a login result, and cleared by closeConnection and
     * closeConnectedSocket; volatile so isConnected can read it without taking the lock.
     */
    private volatile boolean connected = false;
    /**
     * Together with uk this is the identity; an empty device id or a uk of 0 means logged out, and
     * every stage of an attempt checks this pair and stops.
     */
    private String mDeviceId = "";
    private long uk = 0L;
    private int clientType = 4;
    /**
     * Zero means no fixed heartbeat interval; a positive value is applied again after each login
     * in updateProgress, after applyConfig has run.
     */
    private volatile int heartBeatInterval = 0;
    /**
     * Created on demand by getSessionKey and cleared by closeConnection, so each new connection
     * gets a fresh code.
     */
    private String randomCode;
    /**
     * Counter behind getCurrentIndex; it is pre-incremented, so the first value after a reset to 0
     * is 1.
     */
    private int currentIndex;

    /**
     * 重连状态标志，防止重复建立连接
     */
    private volatile boolean reconnecting = false;
    /** 当前重连次数。 */
    private int retryCount = 0;

    // 重连逻辑
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleReconnect with a 10 s delay; retryCount is incremented after each fired
     * attempt, which is what eventually trips maxRetryCount.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks the manager rather than the runnable, so a retry cannot interleave with logout
            // or other synchronized members.
            synchronized (SocketConnectionManager.this) {
                // 检查是否应该继续重连（避免已登出后继续重连）
                if (TextUtils.isEmpty(mDeviceId) || uk == 0L) {
                    reconnecting = false;
                    return;
                }
                // connect() is called directly because reconnecting is still true from
                // scheduleReconnect, and tryConnect would return early on that flag.
                connect();
                retryCount++;
            }
        }
    };
    /** 连接尝试序号，用于丢弃过期的连接任务。 */
    private long connectGeneration = 0L;
    /** 最大重连次数。 */
    private int maxRetryCount = 3;
    /**
     * With closing, lets a second closeConnection that arrives while one is running return at once
     * instead of closing twice.
     */
    private final Object closeLock = new Object();
    private volatile boolean closing = false;

    /**
     * Replaced by restartDeadThreads when the thread has died, and the writer, reader and
     * heartbeat manager are repointed to the new ones.
     */
    SendThread sendThread;
    ReceiveThread receiveThread;
    private final SocketDataWriter sendManager;
    private SocketDataReader receiveHandler;
    private HeartBeatManager heartBeatManager;

    /**
     * 业务回调集合
     */
    private List<SocketCallback> callbacks = new ArrayList<>();

    /**
     * Set by the most recent constructor call; getInstance returns null until one has been built.
     */
    private static SocketConnectionManager sInstance;

    /**
     * 获取当前实例
     */
    public static SocketConnectionManager getInstance() {
        return sInstance;
    }

    /**
     * 构造函数
     */
    public SocketConnectionManager(String deviceId, long uk, int clientType) {
        // The constructor starts both threads and wires them in, but opens no connection;
        // startConnect does that.
        this.mDeviceId = deviceId;
        this.uk = uk;
        this.clientType = clientType;
        // The reader is built before the receive thread because ReceiveThread takes it as a
        // constructor argument.
        receiveHandler = new SocketDataReader(this);
        // updateConnectInfo later pushes the device id, uk and clientType to the writer, and the
        // device id and clientType to the heartbeat manager.
        sendManager = new SocketDataWriter(this, this.mDeviceId, uk, this.clientType);
        // The heartbeat manager only receives the device id and client type, not uk.
        heartBeatManager = new HeartBeatManager(this, this.mDeviceId, this.clientType);

        sendThread = new SendThread(this);
        sendThread.start();
        receiveThread = new ReceiveThread(this, receiveHandler);
        receiveThread.start();

        KernelLog.d("socket_tag", logTag + "，初始化接收线程");
        receiveHandler.setSession(receiveThread);

        KernelLog.d("socket_tag", logTag + "，初始化发送线程");
        sendManager.setSender(sendThread);

        heartBeatManager.setThreads(sendThread, receiveThread);

        // Published last, after all collaborators and threads are wired.
        sInstance = this;
    }

    /**
     * 更新连接信息（deviceId、uk 和 clientType）
     */
    public synchronized void updateConnectInfo(String deviceId, long uk, int clientType) {
        // Does not start or stop a connection; an empty id or a uk of 0 makes a pending attempt
        // abort at its next identity check.
        this.mDeviceId = deviceId;
        this.uk = uk;
        this.clientType = clientType;
        sendManager.setDeviceId(deviceId);
        sendManager.setUk(uk);
        sendManager.setClientType(clientType);
        // 同步更新心跳管理器
        heartBeatManager.setDeviceId(deviceId);
        heartBeatManager.setClientType(clientType);
    }

    // ==================== 公开 API ====================

    public synchronized void setHeartBeatInterval(int interval) {
        // A value of zero or less is stored but leaves any fixed interval already enabled in
        // place; only resetHeartBeatInterval disables it.
        this.heartBeatInterval = interval;
        if (heartBeatManager != null && interval > 0) {
            heartBeatManager.enableFixedInterval(interval);
        }
    }

    public synchronized void resetHeartBeatInterval() {
        // Clearing the field also stops updateProgress from turning the fixed interval back on
        // after the next login.
        this.heartBeatInterval = 0;
        if (heartBeatManager != null) {
            heartBeatManager.disableFixedInterval();
        }
    }

    /**
     * 开始连接
     */
    public synchronized void startConnect() {
        // Does nothing if already connected or an attempt is pending, so repeated calls are
        // harmless.
        tryConnect(false, SocketDisconnectReason.NONE, null);
    }

    /**
     * 尝试建立连接
     */
    private synchronized void tryConnect(boolean reconnect, SocketDisconnectReason reason, String message) {
        // 已连接，不需要重复连接
        if (connected) {
            KernelLog.d("socket_tag", logTag + "，已连接，不发起连接服务器操作");
            return;
        }

        // 重连中，不需要重复连接
        if (reconnecting || connectingSocket != null) {
            // Either flag marks a pending attempt: reconnecting covers the wait before the retry
            // fires, and connectingSocket covers a socket that is still handshaking.
            KernelLog.d("socket_tag", logTag + "，重连中，不发起连接服务器操作");
            return;
        }

        // 标记正在重连
        reconnecting = true;
        // The flag is set before connect() so that setConnected and other tryConnect calls stay
        // out while this attempt runs.
        notifyState(reconnect ? SocketConnectionState.RECONNECTING : SocketConnectionState.CONNECTING,
                reason, message);

        // 重新初始化线程（如果需要）
        restartDeadThreads();

        // Returns straight away; the outcome comes later through updateProgress, notifyState or
        // scheduleReconnect.
        connect();
    }

    /**
     * 重启已停止的线程
     */
    private synchronized void restartDeadThreads() {
        // Runs before each tryConnect attempt; the heartbeat manager is updated only if a thread
        // was replaced, and any exception is logged and swallowed so the connect still proceeds.
        try {
            boolean sendThreadChanged = false;
            boolean receiveThreadChanged = false;
            if (sendThread == null || !sendThread.isAlive()) {
                sendThread = new SendThread(this);
                sendThread.start();
                sendManager.setSender(sendThread);
                sendThreadChanged = true;
                KernelLog.d("socket_tag", logTag + ", mSendThread isAlive false，初始化发送线程");
            }
            if (receiveThread == null || !receiveThread.isAlive()) {
                receiveThread = new ReceiveThread(this, receiveHandler);
                receiveThread.start();
                receiveHandler.setSession(receiveThread);
                receiveThreadChanged = true;
                KernelLog.d("socket_tag", logTag + ", mReceiveThread isAlive false，初始化接收线程");
            }
            if (sendThreadChanged || receiveThreadChanged) {
                heartBeatManager.setThreads(sendThread, receiveThread);
                KernelLog.d("socket_tag", logTag + ", mHeartBeatManager update thread");
            }
            KernelLog.d("socket_tag", logTag + ", checkThreadAliveAndReStart");
        } catch (Exception e) {
            KernelLog.d("socket_tag", logTag + ", checkThreadAliveAndReStart Exception is :" + e.getMessage());
        }
    }

    /**
     * 登出
     */
    public synchronized void logout() {
        // Order matters: cancelling the retry and bumping the generation first makes any running
        // task fail its checks, and closing the connecting socket unblocks a connect in progress.
        KernelLog.d("socket_tag", logTag + "，用户登出，切断长连接:" + uk);
        // 停止重连
        mainHandler.removeCallbacks(reconnectRunnable);
        connectGeneration++;
        closeConnectingSocket();
        reconnecting = false;
        retryCount = 0;

        // 清空用户信息
        mDeviceId = "";
        uk = 0L;

        // The heartbeat is reset before closeConnection, which also cancels its timer.
        heartBeatManager.resetHeartBeat();
        closeConnection(false);
        notifyState(SocketConnectionState.DISCONNECTED, SocketDisconnectReason.CLIENT_REQUEST,
                "client requested disconnect");
    }

    /**
     * 连接是否可用
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 注册监听
     */
    public void registerCallback(SocketCallback cb) {
        // A duplicate or null callback is ignored; callbacks are later run in registration order
        // by sendCommand and notifyConnected.
        KernelLog.d("socket_tag", logTag + "，注册监听 :" + cb);
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    /**
     * 取消注册
     */
    public void unregisterCallback(SocketCallback cb) {
        KernelLog.d("socket_tag", logTag + "，注销监听 :" + cb);
        if (cb != null && callbacks.contains(cb)) {
            callbacks.remove(cb);
        }
    }

    // ==================== 内部连接逻辑 ====================

    private synchronized void connect() {
        // The generation is captured at scheduling time; every later check compares against it to
        // detect logout or a newer attempt.
        final long connectId = ++connectGeneration;
        new PeriodicReportTask("socket_connectToServer") {
            @Override
            protected void performExecute() {
                // Holds the current candidate socket, which the IP loop may replace; the catch
                // blocks use it for cleanup.
                Socket newSocket = null;
                try {
                    synchronized (this) {
                        // A newer attempt or a logout has happened since scheduling, so this task
                        // quits without touching state.
                        if (!isConnectIdValid(connectId)) {
                            return;
                        }
                        if (!NetworkUtils.isConnected(BaseApplication.mContext)) {
                            KernelLog.d("socket_tag", logTag + "，网络问题，不发起重连");
                            // Resetting both flags lets a later startConnect begin from scratch
                            // instead of being blocked as a pending attempt.
                            reconnecting = false;
                            retryCount = 0;
                            notifyState(SocketConnectionState.FAILED, SocketDisconnectReason.NETWORK_UNAVAILABLE,
                                    "network unavailable");
                            return;
                        }
                        if (TextUtils.isEmpty(mDeviceId) || uk == 0L) {
                            KernelLog.d("socket_tag",
                                    logTag + "，DeviceId或Uk不合法，不发起连接服务器操作 " + mDeviceId + " " + uk);
                            reconnecting = false;
                            retryCount = 0;
                            notifyState(SocketConnectionState.FAILED, SocketDisconnectReason.INVALID_IDENTITY,
                                    "deviceId or uk is invalid");
                            return;
                        }

                        KernelLog.v("socket_tag", logTag + "，Step1 --- 连接服务器");
                        // Used only as a fallback when no resolved IP connects.
                        InetSocketAddress socketAddress = new InetSocketAddress(SocketServerAddress.host(SOCKET_HOST), SocketServerAddress.port(SOCKET_PORT));
                        newSocket = SocketFactory.getDefault().createSocket();
                        // Registering the socket lets logout or closeConnection close it from
                        // another thread while connect blocks.
                        if (!setConnectingSocket(connectId, newSocket)) {
                            closeSocket(newSocket);
                            return;
                        }
                        TrackerConnect trackerConnect = new TrackerConnect();
                        if (newSocket != null) {
                            new SocketConnectTracker(Type.Establish).report();

                            trackerConnect.updateConnectCount();

                            // 获取 HttpDNS IP 列表
                            List<String> ipList = new ArrayList<>();
                            SocketClient client = SocketClient.Factory.getInstance();
                            if (client != null) {
                                Function1<String, Pair<List<String>, List<String>>> tagDns = client.getTagResolver();
                                if (tagDns != null) {
                                    Pair<List<String>, List<String>> pair = tagDns.invoke(SocketServerAddress.host(SOCKET_HOST));
                                    if (pair != null && pair.getFirst() != null) {
                                        ipList.addAll(pair.getFirst());
                                    }
                                    if (pair != null && pair.getSecond() != null) {
                                        ipList.addAll(pair.getSecond());
                                    }
                                    KernelLog.v("socket_tag", logTag + "，HttpDNS获取到ip列表:" + ipList);
                                }
                            }

                            // 逐个尝试连接 IP，连接成功时不计入失败次数
                            boolean connectSuccess = false;
                            // Stops at the first IP that connects; each failure gets a new socket
                            // and one multi-fail count, e.g. three IPs where the first two fail
                            // record two counts before the third succeeds.
                            for (int i = 0; !connectSuccess && i < ipList.size(); i++) {
                                try {
                                    String ip = ipList.get(i);
                                    // No timeout is given here, unlike the host-name fallback,
                                    // which uses 10000 ms.
                                    newSocket.connect(new InetSocketAddress(ip, SocketServerAddress.port(SOCKET_PORT)));
                                    try {
                                        KernelLog.v("socket_tag",
                                                logTag + "，通过HttpDNS连接成功 ip:" + ip);
                                        connectSuccess = true;
                                        continue;
                                    } catch (Exception e) {
                                        connectSuccess = true;
                                    }
                                } catch (Exception ignored) {
                                    // 连接失败后原 socket 已不可用，换用新 socket 继续尝试
                                    closeSocket(newSocket);
                                    newSocket = SocketFactory.getDefault().createSocket();
                                    // A logout or newer attempt during the loop is caught here,
                                    // and the fresh socket is closed.
                                    if (!setConnectingSocket(connectId, newSocket)) {
                                        closeSocket(newSocket);
                                        return;
                                    }
                                }
                                trackerConnect.updateConnectMultiFailCount();
                            }

                            // 如果所有 IP 都失败，使用域名连接
                            if (!connectSuccess) {
                                try {
                                    // Rethrowing sends the failure to the outer catch, which
                                    // cleans up and schedules a retry.
                                    newSocket.connect(socketAddress, 10000);
                                    KernelLog.v("socket_tag",
                                            logTag + "，通过域名连接成功 ip:" + socketAddress.getAddress().getHostAddress());
                                } catch (Exception ex) {
                                    trackerConnect.updateConnectSingleFailCount();
                                    StatisticsReporter.reportError(ex, "5833", "connectexp");
                                    throw ex;
                                }
                            }

                            // Only statistics depend on this check; the code below runs either
                            // way.
                            if (newSocket != null && newSocket.isConnected() && !newSocket.isClosed()) {
                                new SocketConnectTracker(Type.Established).report();
                                trackerConnect.updateConnectSuccessCount();
                                KernelLog.d("socket_tag", logTag + "，Step1 --- socket 连接成功");
                            }
                            trackerConnect.reportConnectStatistics();

                            // 重置重连标志
                            reconnecting = false;
                            // Also requires the socket to still be the registered connecting
                            // socket, so one that logout cleared is rejected. reconnecting is
                            // already false by then.
                            if (!setConnectedSocket(connectId, newSocket)) {
                                closeSocket(newSocket);
                                return;
                            }

                            try {
                                // The field is set before register(), since the reader reaches the
                                // stream through this manager's getInputStream.
                                inputStream = connectedSocket.getInputStream();
                                receiveHandler.register();
                            } catch (Exception ex) {
                                StatisticsReporter.reportError(ex, "5833", "inputexp");
                                throw ex;
                            }
                            KernelLog.d("socket_tag", logTag + "，Step2 --- 刷新输入流 success");

                            try {
                                // Same order as the input side: the field is set first, then the
                                // writer is registered.
                                outputStream = connectedSocket.getOutputStream();
                                sendManager.register();
                            } catch (Exception ex) {
                                StatisticsReporter.reportError(ex, "5833", "outputexp");
                                throw ex;
                            }
                            KernelLog.d("socket_tag", logTag + "，Step2 --- 刷新输出流 success");

                            // The heartbeat state and timer are reset before the key exchange, so
                            // the timer covers the login handshake too.
                            heartBeatManager.refreshState();
                            try {
                                heartBeatManager.restartTimer();
                            } catch (Exception ex) {
                                StatisticsReporter.reportError(ex, "5833", "timeexp");
                                throw ex;
                            }

                            KernelLog.v("socket_tag", logTag + "，Step3 --- 交换秘钥");
                            try {
                                // After the key is sent, login waits for setCurrentIndex(1), and
                                // connected stays false until updateProgress.
                                sendManager.sendSecretKey();
                            } catch (Exception ex) {
                                StatisticsReporter.reportError(ex, "5833", "secretexp");
                                throw ex;
                            }
                            KernelLog.v("socket_tag", logTag + "，Step3 --- 交换秘钥 success");
                        } else {
                            // Reached only when the socket factory gives back null.
                            scheduleReconnect(connectId, SocketDisconnectReason.UNKNOWN_EXCEPTION,
                                    "socket factory returned null");
                        }
                    }
                } catch (ConnectException connectException) {
                    // 连接异常，调度重连
                    KernelLog.v("socket_tag",
                            logTag + ",connect 异常（connectException）：" + connectException.getMessage());
                    // ConnectException is caught before IOException because it is a subclass; both
                    // paths clean up and then schedule a retry.
                    cleanupSocket(connectId, newSocket);
                    scheduleReconnect(connectId, SocketDisconnectReason.CONNECT_EXCEPTION,
                            connectException.getMessage());
                } catch (IOException ioException) {
                    // IO异常，调度重连
                    KernelLog.v("socket_tag",
                            logTag + ",connect 异常（ioException）：" + ioException.getMessage());
                    cleanupSocket(connectId, newSocket);
                    scheduleReconnect(connectId, SocketDisconnectReason.IO_EXCEPTION, ioException.getMessage());
                } catch (Exception e) {
                    // 异常，调度重连
                    KernelLog.v("socket_tag",
                            logTag + ",connect 异常（exception）：" + e.getMessage());
                    cleanupSocket(connectId, newSocket);
                    scheduleReconnect(connectId, SocketDisconnectReason.UNKNOWN_EXCEPTION, e.getMessage());
                }
            }
        }.start();
    }

    private synchronized boolean isConnectIdValid(long connectId) {
        // Synchronized so that the check reads the generation under the same lock that logout and
        // connect use to change it.
        return connectId == connectGeneration;
    }

    private synchronized boolean setConnectingSocket(long connectId, Socket newSocket) {
        // Refuses a stale or logged-out attempt; the caller then closes the socket itself.
        if (connectId != connectGeneration || TextUtils.isEmpty(mDeviceId) || uk == 0L) {
            return false;
        }
        connectingSocket = newSocket;
        return true;
    }

    private synchronized boolean setConnectedSocket(long connectId, Socket newSocket) {
        // connectingSocket stays set after this succeeds and is cleared only when updateProgress
        // accepts the login.
        if (connectId != connectGeneration
                || connectingSocket != newSocket
                || TextUtils.isEmpty(mDeviceId)
                || uk == 0L) {
            return false;
        }
        connectedSocket = newSocket;
        return true;
    }

    private synchronized void cleanupSocket(long connectId, Socket failedSocket) {
        // A stale attempt only closes its own socket, because the fields may now belong to a newer
        // attempt.
        if (connectId != connectGeneration) {
            closeSocket(failedSocket);
            return;
        }
        // A field is cleared only when it still points to the failed socket.
        if (connectingSocket == failedSocket) {
            connectingSocket = null;
        }
        if (connectedSocket == failedSocket) {
            connectedSocket = null;
            inputStream = null;
            outputStream = null;
        }
        closeSocket(failedSocket);
    }

    private synchronized void closeConnectingSocket() {
        // The field is cleared before closing, so other code never sees a socket that is being
        // closed as current.
        Socket currentSocket = connectingSocket;
        connectingSocket = null;
        closeSocket(currentSocket);
    }

    private void closeSocket(Socket socketToClose) {
        // Null or already closed sockets are skipped, and an IOException on close is only logged.
        if (socketToClose == null || socketToClose.isClosed()) {
            return;
        }
        try {
            socketToClose.close();
        } catch (IOException ioException) {
            KernelLog.d("socket_tag",
                    logTag + " close connecting socket IOException:" + ioException.getMessage());
        }
    }

    /**
     * 调度重连（10秒后重连）
     */
    private synchronized void scheduleReconnect(long connectId, SocketDisconnectReason reason, String message) {
        // Retries are dropped for stale attempts and after logout.
        if (connectId != connectGeneration || TextUtils.isEmpty(mDeviceId) || uk == 0L) {
            return;
        }

        // Trace with a max of 3: the first failure schedules a retry at count 0, and each fired
        // retry adds one. After the third retry fails, 3 >= 3, so FAILED is reported and the count
        // resets.
        if (retryCount >= maxRetryCount) {
            KernelLog.v("socket_tag", logTag + "，重试次数已超限（" + maxRetryCount + "次）");
            reconnecting = false;
            retryCount = 0;
            notifyState(SocketConnectionState.FAILED, SocketDisconnectReason.RETRY_EXHAUSTED, message);
            return;
        }

        reconnecting = true;
        notifyState(SocketConnectionState.RECONNECTING, reason, message);

        KernelLog.v("socket_tag", logTag + "10s后重新连接（连接服务器失败触发）");
        // Removing any pending runnable before posting keeps at most one retry queued.
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.postDelayed(reconnectRunnable, 10000L);
    }

    // ==================== ISocketState 接口实现 ====================

    @Override
    public void setCurrentIndex(int index) {
        // Only index 1 triggers login; any other index is ignored.
        if (index == 1) {
            KernelLog.v("socket_tag", logTag + "，Step4 --- 登录");
            sendManager.sendLogin();
        }
    }

    /**
     * Handles the login-success callback, and accepts it only while a connecting socket exists and
     * the identity is set, so a late result after logout or close is dropped. The retryCount
     * parameter shadows the field: this.retryCount is the reconnect counter, while the parameter
     * goes into the heartbeat config.
     */
    @Override
    public synchronized void updateProgress(int currentIndex, int blockIndex, int blockCount, int retryCount, int step) {
        if (connectingSocket == null || TextUtils.isEmpty(mDeviceId) || uk == 0L) {
            KernelLog.d("socket_tag", logTag + "，忽略已取消连接的上线回调");
            return;
        }

        KernelLog.d("socket_tag", logTag + "，Step5 --- 登录成功, uptimeMs=" + SystemClock.elapsedRealtime() + ", deviceId=" + mDeviceId + ", clientType=" + clientType + ", retryCount=" + this.retryCount);
        // The flags are updated before notifyConnected, so callbacks that query isConnected see
        // true.
        connected = true;
        reconnecting = false;
        connectingSocket = null;
        this.retryCount = 0;

        notifyConnected();
        ProgressState progressState = new ProgressState();
        progressState.blockIndex = blockIndex;
        progressState.blockCount = blockCount;
        progressState.retryCount = retryCount;
        progressState.step = step;
        heartBeatManager.applyConfig(progressState);

        // 存在固定心跳间隔时重新启用固定间隔
        if (heartBeatInterval > 0) {
            heartBeatManager.enableFixedInterval(heartBeatInterval);
        }

        KernelLog.d("socket_tag", logTag + "，登录成功，触发立即心跳");
        heartBeatManager.sendHeartBeatNow();
    }

    @Override
    public void onTransferEvent(int event, long taskId, String extra) {
        // Forwards a transfer event to the writer as a push acknowledgement.
        sendManager.sendPushAck(event, taskId, extra);
    }

    /**
     * Called when the link drops: it closes the connection and starts a reconnect, with forceStop
     * choosing the reported message.
     */
    @Override
    public void setConnected(boolean forceStop) {
        synchronized (this) {
            // 判断是否正在重连中（通过 reconnecting 标志）
            if (reconnecting) {
                KernelLog.d("socket_tag", logTag + "，Step0 --- 来自断链重连，连接中，不处理");
                return;
            }

            // 如果 mDeviceId 或 uk 为空，说明已退出登录/切断长连接，不需要重连
            if (TextUtils.isEmpty(mDeviceId) || uk == 0L) {
                KernelLog.d("socket_tag", logTag + "，Step0 --- 已退出登录，不处理");
                return;
            }

            // 检测到连接断开，触发重连
            heartBeatManager.onHeartBeatFailed();
            notifyState(SocketConnectionState.DISCONNECTED, SocketDisconnectReason.REMOTE_CLOSED,
                    forceStop ? "input stream closed" : "socket disconnected");
            // closeConnection clears connected and connectingSocket, which lets the tryConnect
            // below get past its guards.
            closeConnection(forceStop);

            KernelLog.d("socket_tag", logTag + "，Step0 --- 重连（连接断开触发）");
            tryConnect(true, SocketDisconnectReason.REMOTE_CLOSED,
                    forceStop ? "input stream closed" : "socket disconnected");
        }
    }

    @Override
    public String getSessionKey() {
        // The same code is returned until closeConnection clears it, so there is one session key
        // per connection.
        if (TextUtils.isEmpty(randomCode)) {
            randomCode = SocketUtil.getCode();
            KernelLog.d("socket_tag", logTag + "，生成随机码 : " + randomCode);
        }

        KernelLog.d("socket_tag", logTag + "，mRandomCode : " + randomCode);
        return randomCode;
    }

    private void notifyState(SocketConnectionState state, SocketDisconnectReason reason, String message) {
        // Reports the current retryCount field with each state, and does nothing when no
        // SocketClient instance exists.
        SocketClient client = SocketClient.Factory.getInstance();
        if (client != null) {
            client.dispatchConnectionState(new SocketConnectionEvent(state, reason, retryCount, message));
        }
    }

    @Override
    public void sendCommand(String msg) throws JSONException {
        KernelLog.d("socket_tag", logTag + "，收到 Push，callbackCount=" + callbacks.size() + ", socketConnected=" + connected + ", msgLength=" + (msg != null ? msg.length() : 0));
        for (SocketCallback cb : callbacks) {
            KernelLog.d("socket_tag", logTag + "，回调业务层 : " + cb + " msg : " + msg);
            cb.onReceivePush(msg);
        }
    }

    public void notifyConnected() {
        // Called from updateProgress while the manager lock is held.
        for (SocketCallback cb : callbacks) {
            KernelLog.d("socket_tag", logTag + "，回调业务层 : 连接建立成功");
            cb.onSocketConnected();
        }
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Only one close runs at a time; a second caller returns without waiting for the first.
     */
    private void closeConnection(boolean forceStop) {
        synchronized (closeLock) {
            if (closing) {
                KernelLog.d("socket_tag", logTag + "，正在关闭中，跳过重复关闭");
                return;
            }
            closing = true;
        }
        try {
            // Clearing connected first means isConnected reports false while the rest of the
            // shutdown runs.
            connected = false;
            closeConnectingSocket();

            // 取消心跳定时器
            heartBeatManager.cancelTimer();

            // The writer is flushed before its socket is closed.
            sendManager.flush();

            // A snapshot, so a concurrent change to the field does not affect which socket is
            // closed here.
            Socket currentSocket = connectedSocket;
            if (currentSocket != null) {
                ThreadLock.closeSocket(currentSocket);
            }
            inputStream = null;
            outputStream = null;

            heartBeatManager.updateInterval();
            closeConnectedSocket();
            // Clearing the counter, key and index gives the next connection a fresh retry budget,
            // session key and index sequence.
            retryCount = 0;
            randomCode = null;
            currentIndex = 0;
        } finally {
            synchronized (closeLock) {
                closing = false;
            }
        }
    }

    /**
     * The field is swapped under closeLock, and the socket is closed outside it.
     */
    private void closeConnectedSocket() {
        Socket currentSocket;
        synchronized (closeLock) {
            currentSocket = connectedSocket;
            connectedSocket = null;
            connected = false;
        }

        if (currentSocket == null || currentSocket.isClosed()) {
            return;
        }

        try {
            currentSocket.close();
        } catch (IOException ioException) {
            KernelLog.d("socket_tag", logTag + " closeSocket IOException:" + ioException.getMessage());
        }
    }

    @Override
    public void readResponse() throws JSONException {
        heartBeatManager.onHeartBeatAck();
    }

    @Override
    public int getCurrentIndex() {
        // Pre-increment: the first call after construction or a close returns 1.
        return ++currentIndex;
    }

    @Override
    public Socket getSocket() {
        // Null until setConnectedSocket accepts a socket, and again after a close or cleanup.
        return connectedSocket;
    }
}
