/*
 * Keeps two process-wide volatile flags: one says diffs are being suppressed, the other says a
 * diff was held back meanwhile. suppressDiff starts a fresh round by clearing the held-back flag.
 * allowDiff ends suppression but leaves that flag set, so hasSuspendedDiff can still report the
 * held-back diff afterwards.
 */
package com.baidu.netdisk.cloudimage.service

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 全局Diff抑制器
 * 用于管理Diff的抑制状态
 */
@Tag("GlobalDiffSuppressor")
object DiffSuppressor {

    /**
     * Each flag is read and written on its own without a lock, so the two are never changed
     * together atomically.
     */
    @Volatile
    private var suppressing = false

    // 暂停Diff的标识
    @Volatile
    private var suspended = false

    /**
     * 开启Diff抑制
     */
    @JvmStatic
    fun suppressDiff() {
        // 重置暂停标志
        suspended = false
        suppressing = true
        "Diff suppressed".d()
    }

    /**
     * 关闭Diff抑制
     */
    @JvmStatic
    fun allowDiff() {
        suppressing = false
        "Diff allowed".d()
    }

    /**
     * 标记Diff被暂停
     */
    @JvmStatic
    fun recordDiffSuspended() {
        suspended = true
        "Diff suspended recorded".d()
    }

    /**
     * 清除Diff被暂停的标记
     */
    @JvmStatic
    fun clearDiffSuspended() {
        suspended = false
        "Clear diff suspended record".d()
    }

    /**
     * 检查是否有暂停的Diff需要执行
     */
    @JvmStatic
    fun hasSuspendedDiff(): Boolean {
        // The flag is read once into a local, so the logged value and the returned value match
        // even if another thread writes in between.
        val hasSuspended = suspended
        "Has suspended diff: $hasSuspended".d()
        return hasSuspended
    }

    /**
     * 检查是否正在抑制Diff
     */
    @JvmStatic
    fun isSuppressingDiff(): Boolean {
        val isSuppressing = suppressing
        "Is suppressing diff: $isSuppressing".d()
        return isSuppressing
    }

}
