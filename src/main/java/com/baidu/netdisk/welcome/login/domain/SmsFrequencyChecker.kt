/*
 * Limits SMS requests per phone number. Up to five consecutive checks of the same number pass; the
 * next one bans that number for 24 hours. The count is kept in memory for the last number only.
 * Bans are stored in AppConfig under the Base64 form of the number, so they outlast this instance.
 */
package com.baidu.netdisk.welcome.login.domain

import android.util.Base64
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i

@Tag("SmsFrequencyChecker")
class SmsFrequencyChecker {

    private var lastPhone: String = ""
    private var requestCount = 0

    fun isSmsAllowed(phoneNumber: String): Boolean {
        if (isPhoneBanned(phoneNumber)) {
            "Banned phone: $phoneNumber".i()
            return false
        }

        // Example: the same number checked five times gets counts 1 to 5 and passes; the sixth
        // check sees 5 and bans it. A different number resets the count to 1.
        if (lastPhone == phoneNumber) {
            if (requestCount >= 5) {
                "Check limit exceeded: $phoneNumber, $requestCount".i()
                banPhone(phoneNumber)
                return false
            } else {
                requestCount++
                "Phone continuous check: $phoneNumber, $requestCount".d()
            }
        } else {
            lastPhone = phoneNumber
            requestCount = 1
            "New phone check: $phoneNumber".d()
        }
        return true
    }

    private fun banPhone(phoneNumber: String) {
        val p = String(Base64.encode(phoneNumber.toByteArray(), Base64.DEFAULT))
        AppConfig.getInstance().putLong("sms_banned_phone_$p",
            TimeUtils.getTime())
    }

    private fun isPhoneBanned(phoneNumber: String): Boolean {
        val p = String(Base64.encode(phoneNumber.toByteArray(), Base64.DEFAULT))
        val time = AppConfig.getInstance().getLong("sms_banned_phone_$p", 0L)
        return TimeUtils.getTime() - time < 24 * 60 * 60 * 1000 // 限制1人24小时
    }
}
