/*
 * Keeps one shared instance that listens for the config-fetch result stored under
 * "config_job_succeed". When a successful result arrives, it reports startup statistics on a
 * background thread. initCommonConfig must be called for any of this to happen.
 */
package com.baidu.netdisk.tv.startup

import androidx.lifecycle.Observer
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.main.model.data.GetConfigSucceed
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import java.util.concurrent.Executors

class CommonConfig {
    companion object {
        @Volatile
        private var instance: CommonConfig? = null

        @JvmStatic
        fun getInstance(): CommonConfig =
            instance ?: synchronized(this) {
                instance ?: CommonConfig()
                    .also {
                        "AmisCommonConfig  getInStance".d()
                        instance = it
                    }
            }

        private fun onConfigSucceed(succeed: GetConfigSucceed?) {
            "配置拉取成功 succeed = ${succeed?.succeed}".d()
            // Returns unless the event is non-null and its succeed flag is true.
            succeed?.takeIf(GetConfigSucceed::succeed) ?: return
            // A new single-thread executor is created for each successful event, so the report
            // runs off the observer's thread.
            Executors.newSingleThreadExecutor().execute { reportStartupStatistics() }
        }

        private fun reportStartupStatistics() {
            StartupStatistics().reportStartup()
        }
    }

    private val observer = Observer<GetConfigSucceed?> { onConfigSucceed(it) }
    /**
     * observeForever is never paired with a removal, so the observer stays attached for the
     * process lifetime.
     */
    fun initCommonConfig() {
        "initCommonConfig init ".d()
        // 获取 ObjectPersistence 实例
        val objectPersistence = ObjectPersistence(BaseApplication.mContext)

        // 监听配置拉取结果
        objectPersistence.getLiveData(
            "config_job_succeed",
            GetConfigSucceed::class.java
        ).observeForever(observer)
    }
}
