/*
 * Supplies the agent's init settings and a short key derived from the device id. getConfig turns
 * statistic, monhavior and trche off, turns xlog and the default key on, and points root at the
 * app's files directory, writing the caller's initName last. getMinosKey does not use the
 * inherited buffer.
 */
package com.baidu.netdisk.minoslog.mazu.config

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.logging.Logger2
import java.security.MessageDigest

class MinosInitConfig : BaseMinosConfig(), IConfigGenerator<ConfigMinosAgent> {

    companion object {

        private const val TAG = "MinosInitConfig"

        private const val INIT_ROOT = "root"
        private const val INIT_NAME = "name"
        private const val INIT_KEY = "use_default_key"
        private const val INIT_X_LOG = "enable_xlog"
        private const val INIT_ENABLE_STATISTIC = "enable_statistic"
        private const val INIT_ENABLE_MONHAVIOR = "enable_monhavior"
        private const val INIT_ENABLE_TRCHE = "enable_trche"
        private const val INIT_X_LOG_NAME = "xlog_name"
    }

    /**
     * Hashes the bytes of ArchitectureConstants.DEVUID with MD5 and keeps the first 4 of the 16
     * digest bytes. Any exception is logged and yields null.
     */
    fun getMinosKey(): ByteArray? {

        try {
            val key = ArchitectureConstants.DEVUID
            val keyByteArray = key.toByteArray()
            val keyMd5 = MessageDigest.getInstance("MD5")
            keyMd5.update(keyByteArray)
            val keyArray = keyMd5.digest()
            val keyResult = ByteArray(4)
            // An MD5 digest is always 16 bytes long, so indices 0 to 3 are always in range.
            for (i in 0..3) {
                keyResult[i] = keyArray[i]
            }
            return keyResult
        } catch (e: Exception) {
            Logger2.d(TAG, "", e)
            return null
        }
    }

    override fun getConfig(config: ConfigMinosAgent): String {

        addField(INIT_ENABLE_MONHAVIOR, "0", false)
        addField(INIT_ENABLE_STATISTIC, "0", false)
        addField(INIT_ENABLE_TRCHE, "0", false)
        // A "/" is appended because absolutePath does not end with a separator.
        addField(INIT_ROOT, AppContextHolder.getApplicationContext().filesDir.absolutePath + "/", false)
        addField(INIT_KEY, "1", false)
        addField(INIT_X_LOG, "1", false)
        addField(INIT_X_LOG_NAME, "MXLog", false)
        addField(INIT_NAME, config.initName, true)

        return mStringBuffer.toString()
    }
}
