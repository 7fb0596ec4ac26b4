package com.baidu.netdisk.upgrade

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import java.util.concurrent.Executors

class UpgradeModule : IModule {
    override fun install() {

    }

    /**
     * Each start creates a new single-thread executor that is never shut down, so the
     * cover-install check runs off the caller's thread.
     */
    override fun start() {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { checkUpgrade() }
    }

    private fun checkUpgrade() {
        // Reading the holder's context throws if it has not been assigned yet.
        UpgradeHelper.handleCoverInstall(AppContextHolder.getApplicationContext())
    }

}
