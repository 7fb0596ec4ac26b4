/*
 * Produces the cache section of the agent config as a string. A remotely delivered cache string
 * wins whenever it parses as a JSON object. Otherwise the seven local ConfigMinosAgent cache and
 * write values are appended, in a fixed order, through the base class's addField into
 * mStringBuffer, and that buffer's text is returned.
 */
package com.baidu.netdisk.minoslog.mazu.config

import com.baidu.netdisk.minoslog.mazu.getMazuLogConfig
import org.json.JSONObject

class MinosCacheConfig : BaseMinosConfig(), IConfigGenerator<ConfigMinosAgent> {

    companion object {
        private const val CACHE_WRITE_INTERVAL = "write_interval"
        private const val CACHE_WRITE_CACHE_COUNT = "write_cache_count"
        private const val CACHE_CACHE_FILE_DAYS = "cache_file_days"
        private const val CACHE_FILE_SIZE = "cache_file_size"
        private const val CACHE_FILE_COUNT = "cache_file_count"
        private const val CACHE_LINE_COUNT = "cache_line_count"
        private const val CACHE_LOG_LINE_SIZE = "log_line_size"
    }

    /**
     * 根据用户对象生成对应的配置数据
     */
    override fun getConfig(config: ConfigMinosAgent): String {
        val json = getCacheConfig()
        // A valid remote config replaces all local cache fields as a whole; nothing is merged.
        if (json.isNotBlank()) return json

        addField(CACHE_WRITE_INTERVAL, config.writeInterval.toString(), false)
        addField(CACHE_WRITE_CACHE_COUNT, config.writeCacheCount.toString(), false)
        addField(CACHE_CACHE_FILE_DAYS, config.cacheFileDays.toString(), false)
        addField(CACHE_FILE_SIZE, config.cacheFileSize.toString(), false)
        addField(CACHE_FILE_COUNT, config.cacheFileCount.toString(), false)
        addField(CACHE_LINE_COUNT, config.cacheLineCount.toString(), false)
        addField(CACHE_LOG_LINE_SIZE, config.logLineSize.toString(), true)
        return mStringBuffer.toString()
    }

    private fun getCacheConfig(): String {
        // Reads persistence on every call through getMazuLogConfig.
        val cache = getMazuLogConfig().sdkConfig.cache
        return try {
            // JSONObject throws on empty or malformed input, and the catch turns that into "" so
            // the local fallback is chosen. Valid input comes back re-serialized in JSONObject's
            // own formatting.
            JSONObject(cache).toString()
        } catch (e: Throwable) {
            ""
        }
    }
}
