/*
 * Starts the P2P client only after three separate signals have arrived: start (config ready),
 * connectPeer (login ready, with URL parameters) and startP2P (explicit request). Each signal is a
 * synchronized, one-shot flag setter. Whichever call sets the last flag runs startP2p. startP2p
 * checks the enable switch and the circuit breaker, records a start time and builds the IPC daemon
 * with a callback that initializes the client and records the end time. Availability needs the
 * switch, an initialized client and a bound daemon.
 */
package com.baidu.netdisk.tv.p2p

import com.baidu.library.P2P
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.p2p.client.P2pCircuitBreaker
import com.baidu.netdisk.tv.p2p.client.P2pClientManager
import com.baidu.netdisk.tv.p2p.config.P2pConfig
import com.baidu.netdisk.tv.p2p.ipc.P2pServiceDaemon
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.v
import com.torsavio.kotlin.extension.w

/**
 * P2P 点对点服务实现
 *
 * @see IP2PService 点对点服务接口
 */
@Tag("P2pService")
class P2pServiceImpl : IP2PService {

    // IPC
    private var ipcClient: P2pServiceDaemon? = null
    /**
     * The flags are never cleared, and each setter returns early once its own flag is set, so
     * startP2p runs at most once per instance.
     */
    @Volatile
    private var configReady = false
    @Volatile
    private var loginReady = false
    @Volatile
    private var startRequested = false

    // P2P客户端
    private var p2pSession = P2pClientManager()

    private val managerLazy: Lazy<P2pCircuitBreaker> = lazy {
        P2pCircuitBreaker()
    }

    /**
     * P2P是否可用
     */
    override fun isAvailable(): Boolean {
        val available = P2pConfig.isP2pEnabled()
                && p2pSession.isInitialized()
                && ipcClient?.serviceBound == true
        "P2p available: $available".d()
        "P2p state detail: [config]${P2pConfig.isP2pEnabled()}, [client]${
            p2pSession.isInitialized()
        }, [server]${ipcClient?.serviceBound}".v()
        return available
    }

    /**
     * 配置就绪
     */
    @Synchronized
    fun start() {
        if (configReady) return
        configReady = true
        "Config ready".d()
        // 配置、登录和启动请求都已就绪时，启动P2P
        if (configReady && loginReady && startRequested) {
            startP2p()
        }
    }

    /**
     * 登录就绪
     *
     * @param settings 传给P2P客户端的参数，为空时使用空字符串
     */
    @Synchronized
    override fun connectPeer(settings: String?) {
        if (loginReady) return
        // The parameters are stored before the flag is set, so the client already has them if
        // startP2p runs in this same call.
        p2pSession.setExtraUrlParams(settings ?: "")
        loginReady = true
        "Login ready".d()
        // 配置、登录和启动请求都已就绪时，启动P2P
        if (configReady && loginReady && startRequested) {
            startP2p()
        }
    }

    /**
     * 请求启动P2P
     */
    @Synchronized
    override fun startP2P() {
        if (startRequested) return
        startRequested = true
        "Requested start when ready".d()
        // 配置、登录和启动请求都已就绪时，启动P2P
        if (configReady && loginReady && startRequested) {
            startP2p()
        }
    }

    /**
     * 启动P2P
     */
    private fun startP2p() {
        // Returning here is final: every flag stays set and no setter will call startP2p again.
        if (!P2pConfig.isP2pEnabled()) {
            "P2p not enabled".d()
            return
        }
        "Starting p2p".d()

        // 熔断器状态检查，如果处于熔断状态则禁止重启
        if (getManager().isCircuitBroken()) {
            "P2p circuit broke!".w()
            return
        }
        // 记录启动时间
        getManager().recordStartTime()

        // 建立进程间通信
        connectIpc {
            // 初始化P2P客户端
            initializeIfEnabled()
            // 初始化完成后记录结束时间
            getManager().recordEndTime()
        }
    }

    /**
     * 返回P2P HTTP服务端口
     */
    override fun getPeerId(): String {
        // This initializes the client on demand when it is not yet initialized, even when the
        // start flags or the enable switch are off.
        val httpServerPort = ensureP2pManager().httpServerPort
        "P2p http server port: $httpServerPort".d()
        return httpServerPort
    }

    override fun getSdkVersion(): String {
        // The disabled check comes first, so a client that is initialized while the switch is off
        // still reports "-2".
        if (!P2pConfig.isP2pEnabled()) {
            return "-2"
        }
        if (!p2pSession.isInitialized()) {
            return "-1"
        }
        return P2P.getInstance().readVersionFile()
    }

    /**
     * 重置熔断器状态
     */
    override fun resetP2P() {
        getManager().reset()
    }

    /**
     * 建立进程间通信
     */
    private fun connectIpc(function: () -> Unit) {
        if (!P2pConfig.isP2pEnabled()) return
        // The daemon and its callback are created only on the first call; later calls reuse that
        // daemon and just start its service again.
        ipcClient ?: run {
            ipcClient = P2pServiceDaemon(function)
        }
        ipcClient?.startKService(P2pConfig.isIndependentProcess())
    }

    /**
     * 初始化P2P
     */
    private fun initializeIfEnabled() {
        if (!P2pConfig.isP2pEnabled()) return
        ensureP2pManager()
    }

    /**
     * 获取P2P熔断器
     */
    private fun getManager(): P2pCircuitBreaker {
        return managerLazy.value
    }

    /**
     * 确保已初始化，并返回P2P客户端对象
     */
    @Synchronized
    private fun ensureP2pManager(): P2pClientManager {
        // Synchronized so that concurrent callers do not both run init. If no cache-management
        // service is found, the cache path falls back to an empty string.
        if (!p2pSession.isInitialized()) {
            // P2P初始化
            P2P.getInstance().setAndroidContext(AppContextHolder.getApplicationContext())
            // P2P缓存路径
            val p2pCachePath = ServiceRegistry.getServices()["cache_management"]
                .let { it as? ICacheManagementService }
                ?.getCachePath("p2p")
                ?: ""
            // P2P初始化
            p2pSession.init(
                AppContextHolder.getApplicationContext(),
                p2pCachePath,
            )
        }
        return p2pSession
    }

    /**
     * 服务名称
     */
    override fun serviceName(): String = "p2p"
}
