package com.baidu.netdisk.upgrade

import android.content.Context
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
        // Casts the holder's context to Context; this throws if the holder returns null.
        UpgradeHelper.handleCoverInstall(AppContextHolder.getApplicationContext() as Context)
    }

}
