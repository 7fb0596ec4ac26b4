/*
 * Shows an agreement page by adding a single PrivacyFragment to a container, and a boolean extra
 * decides which addresses the fragment receives. startActivity leads to the user and privacy
 * protocol pair. startMemberAgreement sets the extra, so the member rule and auto-renew addresses
 * are passed instead.
 */
package com.baidu.netdisk.tv.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity

/**
 * 隐私协议确认 Activity
 *
 */
class PrivacyAgreementActivity : TvBaseActivity() {
    companion object {
        private const val EXTRA_SHOW_MEMBER = "extra_show_member"

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PrivacyAgreementActivity::class.java))
        }

        /**
         * 启动会员规则Activity
         */
        @JvmStatic
        fun startMemberAgreement(context: Context) {
            context.startActivity(Intent(context, PrivacyAgreementActivity::class.java).apply {
                putExtra(EXTRA_SHOW_MEMBER, true)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_agreement)
        // An absent extra reads as false, so a plain startActivity launch gets the user and
        // privacy protocol addresses.
        val isShowMember = intent.getBooleanExtra(EXTRA_SHOW_MEMBER, false)
        val fragmentArguments = if (isShowMember) {
            bundleOf(
                "is_show_member" to true,
                "member_url" to "https://pan.baidu.com/disk/base/protocol#/vipduty_tv",
                "member_auto_url" to "https://pan.baidu.com/disk/base/protocol#/autoduty_tv"
            )
        } else {
            bundleOf(
                "user_protocal_url" to "https://pan.baidu.com/disk/base/protocol#/duty_mobi_tv",
                "privacy_protocal_url" to "https://pan.baidu.com/disk/base/protocol#/privacy_policy_tv"
            )
        }
        // The fragment is added on every onCreate, including re-creation, and the commit is
        // allowed to run after the state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, PrivacyFragment().apply { arguments = fragmentArguments })
            .commitAllowingStateLoss()
    }
}
