package com.baidu.netdisk.tv

import com.baidu.netdisk.ImageCacheModule
import com.baidu.netdisk.amis.AmisModule
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.servicecontext.ServiceContextModule
import com.baidu.netdisk.tv.privilege.PrivilegeModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.uiframework.UiFrameworkModule
import com.baidu.performance.PerformanceModule
import com.lanbevo.Rubik
import rubik.generate.root.init

/**
 * 应用入口: 启动路由, 安装并启动各模块 (模块在 install 时向 ServiceRegistry 注册服务).
 */
class TvApplication : BaseApplication() {

    private val modules: List<IModule> = listOf(
        ServiceContextModule(),
        UiFrameworkModule(),
        AmisModule(),
        PerformanceModule(),
        PrivilegeModule(),
        // 图片缓存向 cache_management 登记, 须在其后安装
        ImageCacheModule(),
    )

    override fun onCreate() {
        super.onCreate()
        // 路由表须在任何跳转之前注册
        Rubik.init()
        // 进程内只有一个 Application; 宿主在同一进程里再建 Application 时 (Robolectric) 从空的注册表开始
        ServiceRegistry.getServices().clear()
        // 先全部 install 再逐个 start, start 时可用到其他模块已注册的服务
        modules.forEach { it.install() }
        modules.forEach { it.start() }
    }
}
