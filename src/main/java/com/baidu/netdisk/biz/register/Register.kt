/*
 * Installs app-side creators into four common database providers: store, account, statistics and
 * cloud file. Each creator builds a private class that forwards to an app singleton. Booleans come
 * from ConfigStore, account fields come from AccountUtils with null turned into an empty string,
 * and events go to NetdiskStatistics or UBCStatistics. The cloud-file entry always reports
 * invalid, and its reset reinitialises DiffConfig.
 */
package com.baidu.netdisk.biz.register

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.common.db.base.CommonDBAccount
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.common.db.base.CommonDBCloudFile
import com.baidu.netdisk.common.db.base.CommonDBCloudFileProvider
import com.baidu.netdisk.common.db.base.CommonDBStatistics
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.common.db.base.CommonDBStoreProvider
import com.baidu.netdisk.common.db.base.Store
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.statistics.NetdiskStatistics
import com.baidu.netdisk.ubc.UBCStatistics
import org.json.JSONObject

class Register {
    companion object {

        /**
         * Each creator is a lambda, so no implementation is built until a provider invokes it.
         */
        fun init() {
            CommonDBStoreProvider.setStoreCreator { RegisterBooleanStore() }
            CommonDBAccountProvider.setAccountCreator { RegisterDBAccount() }
            CommonDBStatisticsProvider.setStatisticsCreator { RegisterDBStatistics() }
            CommonDBCloudFileProvider.setCloudFileCreator { RegisterDBCloudFile() }
        }

        private class RegisterBooleanStore : Store {
            override fun getBoolean(key: String, defValue: Boolean): Boolean {
                // The default is passed through, so ConfigStore decides what a missing key yields.
                return ConfigStore.getInstance().getBoolean(key, defValue)
            }
        }

        private class RegisterDBAccount : CommonDBAccount {
            override fun getBduss(): String {
                // A null bduss becomes an empty string, so these getters never return null.
                return AccountUtils.getInstance().bduss ?: ""
            }

            override fun getUid(): String {
                return AccountUtils.getInstance().uid ?: ""
            }

            override fun getAccountName(): String {
                // The account name is the uid, the same value getUid returns.
                return AccountUtils.getInstance().uid ?: ""
            }
        }

        private class RegisterDBStatistics : CommonDBStatistics {
            override fun recordEventValues(eventId: String, vararg values: String) {
                // The spread operator passes each value as its own argument instead of one array.
                NetdiskStatistics.getInstance().reportEvent(eventId, *values)
            }

            override fun recordEvent(eventId: String, from: String, type: String, page: String, value: String, source: String, extJson: JSONObject) {
                UBCStatistics.recordEvent(eventId, from, type, page, value, source, extJson)
            }
        }

        private class RegisterDBCloudFile : CommonDBCloudFile {

            override fun isValid(): Boolean {
                // Validity is always false, whatever the state.
                return false
            }

            override fun reset() {
                DiffConfig.initDiffConfig()
            }

        }

    }
}
