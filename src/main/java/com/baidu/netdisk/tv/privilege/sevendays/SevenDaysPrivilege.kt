/*
 * Handles a seven-day trial privilege. querySevenDaysPrivilege asks the privilege service for
 * privilege "23" and saves its start and end times, converted to milliseconds, in app preferences.
 * The check functions read only those saved values, plus the tip timestamps, to decide whether the
 * trial is valid and whether a start or end tip is due. Preferences are the only shared state, so
 * every check reports false or an unclaimed trial until a query has saved a positive start time.
 */
package com.baidu.netdisk.tv.privilege.sevendays

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.privilege.model.PrivilegeData
import com.baidu.netdisk.tv.privilege.repository.IPrivilegeService
import com.baidu.netdisk.tv.privilege.repository.PrivilegeServiceProxy
import com.baidu.netdisk.tv.privilege.view.PrivilegeExperienceDialog
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.Result

/**
 * 连接权益模块，查询7天体验权益
 */
@Tag("querySevenDaysPrivilege")
fun querySevenDaysPrivilege(context: Context, lifecycleOwner: LifecycleOwner,
                            onSuccess: () -> Unit, onError: () -> Unit) {
    Logger2.d("SevenDaysPrivilege", "---querySevenDaysPrivilege---")
    val accountUtils = AccountUtils.getInstance()
    // Without a stored uid and bduss, the query is skipped and neither callback runs.
    if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
        return
    }

    val evidence = Evidence(accountUtils.uid, accountUtils.bduss)
    // 仅提供 IPrivilegeService
    if (IPrivilegeService::class != IPrivilegeService::class) {
        throw IllegalArgumentException("找不到服务" + IPrivilegeService::class)
    }
    val liveData = (PrivilegeServiceProxy(context.applicationContext, ServiceLocator.getJobExecutor()) as IPrivilegeService)
        .getPrivilege(evidence, "23")
    // Every branch removes this observer after handling the first delivered Result, so each call
    // fires onSuccess or onError at most once.
    liveData.observe(lifecycleOwner, object: Observer<Result<PrivilegeData>> {
        override fun onChanged(result: Result<PrivilegeData>) {
            if (result is Result.Success) {
                Logger2.d("SevenDaysPrivilege", "---querySevenDaysPrivilege---has result")
                val privilegeData = result.data
                // A success with no data, or with no privilegeInfo below, still calls onSuccess
                // but leaves any previously saved times unchanged.
                if (privilegeData == null) {
                    Logger2.d("SevenDaysPrivilege", "---querySevenDaysPrivilege---privilegeData is null---")
                    onSuccess()
                    liveData.removeObserver(this)
                    return
                }

                val privilegeInfo = privilegeData.privilegeInfo
                if (privilegeInfo == null) {
                    Logger2.d("SevenDaysPrivilege", "---querySevenDaysPrivilege---privilegeInfo is null---")
                    onSuccess()
                    liveData.removeObserver(this)
                    return
                }

                // 校验时间，start_time, end_time
                val startTimeEither: Either<Throwable, Long> = try {
                    success(privilegeInfo.startTime.toLong())
                } catch (e: Throwable) {
                    e.e()
                    failure(e)
                }
                // The service value is in seconds and is scaled to milliseconds so it can be
                // compared with System.currentTimeMillis; for example, 1700 becomes 1700000.
                val startTime = startTimeEither.successOrNull()?.let { it * 1000 } ?: 0L
                val endTimeEither: Either<Throwable, Long> = try {
                    success(privilegeInfo.endTime.toLong())
                } catch (e: Throwable) {
                    e.e()
                    failure(e)
                }
                val endTime = endTimeEither.successOrNull()?.let { it * 1000 } ?: 0L

                // 保存start，end
                AppConfig.getPreferences().putLong("seven_days_privilege_start_time", startTime)
                AppConfig.getPreferences().putLong("seven_days_privilege_end_time", endTime)
                onSuccess()
            } else {
                // 查询权益失败
                onError()
            }

            liveData.removeObserver(this)
        }
    })
}

/**
 * 是否需要显示开始提示
 * */
@Tag("sevenDaysPrivilegeNeedStartTip")
fun sevenDaysPrivilegeNeedStartTip() : Boolean {
    Logger2.d("SevenDaysPrivilege", "---sevenDaysPrivilegeNeedStartTip---")
    // The start tip timestamp is compared against the saved start time to tell whether the tip was
    // already shown for this grant.
    val startTipTime = AppConfig.getPreferences().getLong("seven_days_privilege_start_tip_time", 0L)
    val startTime = AppConfig.getPreferences().getLong("seven_days_privilege_start_time", 0L)
    if (startTime <= 0) {
        return false
    }

    // Example: with a valid trial starting at 5000, a tip time of 4000 gives true, and a tip time
    // of 5000 or more gives false.
    return if (sevenDaysPrivilegeValid() && !(startTipTime > 0L && startTipTime >= startTime)) {
        true
    } else {
        false
    }
}

/**
 * 是否需要显示到期提示
 * */
@Tag("sevenDaysPrivilegeNeedEndTip")
fun sevenDaysPrivilegeNeedEndTip() : Boolean {
    Logger2.d("SevenDaysPrivilege", "---sevenDaysPrivilegeNeedEndTip---")
    val endTipTime = AppConfig.getPreferences().getLong("seven_days_privilege_end_tip_time", 0L)
    val startTime = AppConfig.getPreferences().getLong("seven_days_privilege_start_time", 0L)
    val endTime = AppConfig.getPreferences().getLong("seven_days_privilege_end_time", 0L)
    if (startTime <= 0) {
        return false
    }
    // A saved end time of 0 means no expiry, so no end tip is ever due.
    if (endTime <= 0) {
        return false
    }

    // Example: with end 2000 and now 2500, an end tip time of 0 or 1500 gives true and 2100 gives
    // false. Because the comparison is strict, a tip time exactly equal to endTime also gives
    // true.
    return if (System.currentTimeMillis() > endTime && !(endTipTime > 0L && endTipTime > endTime)) {
        true
    } else {
        false
    }
}

/**
 * 七天会员体验是否有效（可使用）
 * */
@Tag("sevenDaysPrivilegeValid")
fun sevenDaysPrivilegeValid() : Boolean {
    Logger2.d("SevenDaysPrivilege", "---sevenDaysPrivilegeValid---")
    // 检验是否在有效期内
    val currentTime = System.currentTimeMillis()

    // Both values are in milliseconds as saved by querySevenDaysPrivilege, and 0 means nothing was
    // saved. For example, with start 1000 and end 2000, now 1500 is valid and now 2500 is not.
    val startTime = AppConfig.getPreferences().getLong("seven_days_privilege_start_time", 0L)
    val endTime = AppConfig.getPreferences().getLong("seven_days_privilege_end_time", 0L)

    // 如果未领取，即startTime <= 0，则无效
    if (startTime <= 0) {
        return false
    }
    // 没有结束时间，则视为有效
    if (endTime <= 0) {
        return true
    }

    // 在有效期内，则有效，反之则无效
    return (startTime <= currentTime && currentTime <= endTime)
}

/**
 * 显示7天体验提示弹窗
 */
@Tag("showSevenDaysPrivilegeDialog")
fun showSevenDaysPrivilegeDialog(activity: Activity, privilegeStatus: Boolean) {
    Logger2.d("SevenDaysPrivilege", "showSevenDaysPrivilegeDialog，生效 ---- $privilegeStatus")
    // privilegeStatus is passed straight to the dialog, which decides how to present it.
    val dialog = PrivilegeExperienceDialog(activity, privilegeStatus)
    dialog.show()
}
