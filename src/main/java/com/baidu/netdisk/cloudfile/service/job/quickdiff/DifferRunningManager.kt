/*
 * A stateless wrapper whose methods read and write DifferGlobals, so separate instances share one
 * suspend count, running flag, cancelable and save controller. Suspend and resume are counted: the
 * save controller is suspended whenever the incremented count is positive and resumed once the
 * decremented count drops to zero or below. tryAcquire and release guard the running flag. When no
 * pending task is given, checkRunningAndReply answers the requester if a run is active or a diff
 * job is waiting.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.os.Bundle
import android.os.ResultReceiver
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 1.QuickDiff运行期间的挂起次数记录在这里。
 * 2.QuickDiff运行期间，会记录JobSave的暂停控制器和当前的cancelable。
 */
@Tag("DifferRunningManager")
class DifferRunningManager {

    fun suspendDiff() {
        if (DifferGlobals.suspendCount.incrementAndGet().d("suspendQuickDiff") > 0) {
            DifferGlobals.saveController?.suspend()
        }
    }

    fun resumeDiff() {
        // The decrement comes first, so after two suspends the first resume leaves the count at 1
        // and the controller stays suspended.
        if (DifferGlobals.suspendCount.decrementAndGet().d("resumeQuickDiff") <= 0) {
            DifferGlobals.saveController?.resume()
        }
    }

    /**
     * 检查是否在运行 并且响应结果给请求者
     */
    fun checkRunningAndReply(receiver: ResultReceiver?, pendingTask: String?): Boolean {
        if (pendingTask != null) {
            return false
        }

        // 正在运行则回复结果
        if (hasRunningTask()) {
            receiver?.send(1, Bundle.EMPTY)
            "IS_QUICK_DIFF_RUNNING:true".d()
            return true
        }
        return false
    }

    /**
     * 注册cancelable
     *
     */
    fun register(quickDiffCancelable: IQuickDiffCancelable) {
        DifferGlobals.cancelable = quickDiffCancelable
    }

    /**
     * 清除cancelable
     */
    fun clearCancelable() {
        DifferGlobals.cancelable = null
    }

    /**
     * 设置SaveController
     */
    fun setSaveController(saveControllable: ISaveControllable) = apply {
        DifferGlobals.saveController = saveControllable
    }

    fun clearState() {
        resetAll()
    }

    private fun hasRunningTask(): Boolean {
        if (DifferGlobals.running.get()) {
            return true
        }
        // A diff also counts as running while the flag is clear, if the waiting task names contain
        // any of the three diff job names.
        val tasksName = PersistConnectionJob.waitingTasksName
        if (tasksName.isDiffTask()) {
            return true
        }
        return false
    }

    private fun String.isDiffTask(): Boolean {
        return contains("DiffNoFrequencyCtrlJob") || contains("DiffJob") || contains("SaveDiffJob")
    }

    /**
     * The running flag and the cancelable are left alone; release and clearCancelable clear those.
     */
    private fun resetAll() {
        DifferGlobals.saveController = null
        DifferGlobals.suspendCount.set(0)
    }

    //-----------------------------------GETTER&SETTER---------------------------------
    /**
     * 返回是否处于挂起状态
     *
     * @return true 处于挂起
     */
    val isSuspend get() = DifferGlobals.suspendCount.get() > 0

    fun tryAcquire() = DifferGlobals.running.compareAndSet(false, true)

    fun release() = DifferGlobals.running.set(false)
}
