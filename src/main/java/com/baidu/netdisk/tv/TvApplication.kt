/*
 * Sets up the process when the application is created: request common parameters and logging
 * first, then service and cloud-file registration, the router, and finally every module. Modules
 * are installed in list order and only then started, so start code can reach services any module
 * registered. Afterwards it hooks projection handling and a logout receiver that sends the user
 * back to the welcome screen.
 */
package com.baidu.netdisk.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.baidu.netdisk.ImageCacheModule
import com.baidu.netdisk.amis.AmisModule
import com.baidu.netdisk.component.account.AccountMgr
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.registerLogoutReceiver
import com.baidu.netdisk.service.NetdiskServiceModule
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.servicecontext.ServiceContextModule
import com.baidu.netdisk.tv.privilege.PrivilegeModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.uiframework.UiFrameworkModule
import com.baidu.netdisk.welcome.NetdiskModule
import com.baidu.netdisk.welcome.WelcomeActivity
import com.baidu.performance.PerformanceModule
import com.baidu.netdisk.devicecommunication.DeviceCommunicationModule
import com.baidu.netdisk.tv.cachemanagement.CacheManagementModule
import com.baidu.netdisk.tv.image.ImageBrowserModule
import com.baidu.netdisk.upgrade.UpgradeModule
import com.baidu.netdisk.tv.p2p.P2pModule
import com.baidu.netdisk.biz.register.CloudFileRegister
import com.baidu.netdisk.biz.register.Register
import com.baidu.netdisk.tv.audio.AudioModule
import com.baidu.netdisk.tv.view.projection.ProjectionHandlerRegistrar
import com.baidu.netdisk.businessplatform.BusinessModule
import com.baidu.netdisk.tv.recent.RecentModule
import com.baidu.netdisk.tv.search.ui.filelist.SearchModule
import com.baidu.netdisk.tv.register.StatisticModule
import com.baidu.netdisk.tv.register.init as initProcess
import com.baidu.netdisk.tv.register.registerServices
import com.baidu.netdisk.base.NetdiskRequestParamsCreator
import com.baidu.netdisk.network.request.RequestCommonParams
import com.lanbevo.Rubik
import rubik.generate.root.init

/**
 * 应用入口: 启动路由, 安装并启动各模块 (模块在 install 时向 ServiceRegistry 注册服务).
 */
class TvApplication : BaseApplication() {

    /**
     * List order is install and start order; entries whose comments say they must follow another
     * module rely on their place here.
     */
    private val modules: List<IModule> = listOf(
        ServiceContextModule(),
        NetdiskServiceModule(),
        // 云文件服务 (diff、目录列表等, 服务号 1) 与文件操作服务
        com.baidu.netdisk.tv.register.ServiceModule(),
        // 账号服务 (会员状态等, 服务号 8) 与反作弊检查
        com.baidu.netdisk.ServiceModule(),
        UiFrameworkModule(),
        AmisModule(),
        PerformanceModule(),
        PrivilegeModule(),
        // 会员权益引导弹窗 (business_guide 服务)
        BusinessModule(),
        StatisticModule(),
        DeviceCommunicationModule(),
        CacheManagementModule(),
        // P2P 向 cache_management 登记缓存目录, 须在其后安装
        P2pModule(),
        ImageBrowserModule(),
        AudioModule(),
        // 视频: 起播检测、视频缓存清理、媒体信息/字幕/预览图/超分服务
        VideoModule(),
        RecentModule(),
        SearchModule(),
        // 首页各 tab: 文件列表、媒体合集、分类
        com.baidu.netdisk.tv.filelist.FileListModule(),
        com.baidu.netdisk.tv.collection.CollectionModule(),
        com.baidu.netdisk.fileclassfication.ClassficationModule(),
        UpgradeModule(),
        // 路由 (ARouter) 与登录 SDK
        NetdiskModule(),
        // 图片缓存向 cache_management 登记, 须在其后安装
        ImageCacheModule(),
    )

    /**
     * Runs on the main thread before any activity starts, so slow work here delays launch.
     */
    override fun onCreate() {
        super.onCreate()
        // 请求公共参数 (客户端类型、设备号、UA), 统计与网络请求都要用到
        RequestCommonParams.setCommonParamsCreator(NetdiskRequestParamsCreator())
        // 主进程的日志, 以及框架层的账号/生命周期/设备/控件实现
        initProcess(this)
        registerServices(this)
        // 公共数据库与云文件组件的提供方, 须在任何云文件调用之前
        Register.init()
        CloudFileRegister.init()
        // 账号广播 (登录/登出) 只发给持有本应用广播权限的接收方
        AccountMgr.setTokenProvider { BROADCAST_PERMISSION }
        // 路由表须在任何跳转之前注册
        Rubik.init()
        // 进程内只有一个 Application; 宿主在同一进程里再建 Application 时 (Robolectric) 从空的注册表开始
        ServiceRegistry.getServices().clear()
        // 先全部 install 再逐个 start, start 时可用到其他模块已注册的服务
        modules.forEach { it.install() }
        // Starting only after all installs finish means no module starts against a partly filled
        // registry.
        modules.forEach { it.start() }
        // 投屏推送由播放页处理 (确认、起播、停播)
        ProjectionHandlerRegistrar.register(this)
        // 账号失效登出后回到登录页 (WelcomeActivity 启动时关闭其余页面)
        registerLogoutReceiver(object : BroadcastReceiver() {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
            // context.
            override fun onReceive(context: Context, intent: Intent) {
                // startActivity is called on the application itself; the context passed to
                // onReceive only builds the intent.
                startActivity(Intent(context, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
    }

    companion object {
        /**
         * The fixed value the token provider lambda returns on every call.
         */
        private const val BROADCAST_PERMISSION = "com.baidu.netdisk.tv.permission.BROADCAST"
    }
}
