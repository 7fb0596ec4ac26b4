package com.baidu.netdisk.welcome.splash

import androidx.lifecycle.ViewModel

/**
 * 启动页的 ViewModel，随 SplashFragment 的生命周期存在
 */
class SplashViewModel : ViewModel()
