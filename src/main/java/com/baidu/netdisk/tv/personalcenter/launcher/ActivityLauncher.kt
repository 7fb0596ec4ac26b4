/*
 * Top-level entry points that open the personal center, privacy or cashier screens. Each one only
 * forwards to the target activity's static starter.
 */
package com.baidu.netdisk.tv.personalcenter.launcher

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.tv.business.cashier.CashierActivity
import com.baidu.netdisk.tv.personalcenter.PersonalCenterActivity
import com.baidu.netdisk.tv.personalcenter.PrivacyAgreementActivity
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("startPersonalcenter")
fun startPersonalCenter(context: Context) {
    // Mode 1 here, while startPrivacy opens the same activity with 0.
    PersonalCenterActivity.start(context, 1)
}

@Tag("startPayCashier")
fun startPayCashierWithCallback(context: Context, from: String, resultReceiver: ResultReceiver?) {
    CashierActivity.startCashierActivity(context, from, resultReceiver = resultReceiver)
}

@Tag("startPayCashier")
fun startPayCashier(context: Context, from: String) {
    CashierActivity.startCashierActivity(context, from)
}

@Tag("startPayCashierSuperRes")
fun startPayCashierSuperRes(context: Context, from: String?, giftId: Long?, resultReceiver: ResultReceiver?) {
    // Passes the fixed source "tvchaofen" and true, and sends the caller's from and giftId as
    // separate arguments.
    CashierActivity.startCashierActivity(context, "tvchaofen", true, from, giftId, resultReceiver)
}

@Tag("startPrivacy")
fun startPrivacy(context: Context) {
    "startPrivacy".d()
    PersonalCenterActivity.start(context, 0)
}

@Tag("startStandAlonePrivacy")
fun startStandAlonePrivacy(context: Context) {
    "startStandAlonePrivacy".d()
    PrivacyAgreementActivity.startActivity(context)
}
