package com.baidu.netdisk.cloudfile.storage.db.searchfts

import com.baidu.netdisk.component.config.StatisticsReporter
import com.torsavio.kotlin.extension.d

/**
 * 数据库错误上报工具类
 * 统一处理 FTS 表的错误上报逻辑
 */
object DatabaseErrorReporter {

    /**
     * 上报数据库错误
     *
     * @param throwable 异常
     * @param isFtsModuleError 是否使用自定义 SQLite
     * @param sourceTag 表名
     * @param operation 操作名称（如 clear、fill、sync 等）
     * @param extra 额外参数（可选）
     */
    @JvmStatic
    fun reportDatabaseError(
        throwable: Throwable,
        isFtsModuleError: Boolean,
        sourceTag: String,
        operation: String,
        extra: String? = null
    ) {
        // isFtsModuleError selects the event name, so true and false failures are counted separately; a
        // null message is passed through unchanged.
        StatisticsReporter.reportEvent(
            if (isFtsModuleError) "CUSTOM_SQLITE_FAILED2"
            else "BUILDIN_SQLITE_FAILED",
            throwable.message,
            sourceTag,
            operation,
            extra
        )
        "上报了数据库错误统计$isFtsModuleError $sourceTag $operation $extra".d()
    }

    /**
     * 上报数据库错误（简化版，无 extra 参数）
     */
    @JvmStatic
    fun reportDatabaseErrorSimple(
        throwable: Throwable,
        isCustom: Boolean,
        sourceTag: String,
        operation: String
    ) {
        // Forwards with extra left null, the same as omitting it in reportDatabaseError.
        reportDatabaseError(throwable, isCustom, sourceTag, operation)
    }
}
