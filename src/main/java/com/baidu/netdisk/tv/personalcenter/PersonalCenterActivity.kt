/*
 * Hosts the personal center screens in one navigation graph and picks which screen opens first
 * from the page type passed at launch. start packs the caller's arguments into the launch intent.
 * onCreate sets up the title bar, then initNavgation reads those extras back and hands them to the
 * graph as start arguments, together with the two protocol addresses. When the activity was opened
 * with page type 2, a statistics event is reported as it is destroyed.
 */
package com.baidu.netdisk.tv.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.checkaccount.AccountCheckHelper
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.invoke
import org.json.JSONObject

/**
 * 个人中心 Activity
 *
 */
@Tag("PersonalCenterActivity")
class PersonalCenterActivity : TvBaseActivity() {
    companion object {

        /**
         * 启动[PersonalCenterActivity]
         * @param context
         * @param pageType 页面类型
         * @param from 来源
         * @param isSuperRes 是否超分作品
         * @param fileName 视频名称信息
         * @param duration 视频时长
         *
         */
        @JvmStatic
        fun start(
            context: Context,
            pageType: Int,
            from: String = "",
            isSuperRes: Boolean = false,
            fileName: String? = "",
            duration: Long? = 0L,
        ) {
            "startPersonalCenterActivity".d()
            // The extra keys written here are the ones initNavgation and
            // reportCashierCloseIfNeeded read back, so renaming a key on one side breaks the
            // other.
            context.startActivity(Intent(context, PersonalCenterActivity::class.java).invoke {
                // 页面类型
                "page_type_key" - pageType
                "from" - from
                // 是否来源于超分作品
                "is_from_super_res" - isSuperRes
                // 超分视频名称
                "file_name" - fileName
                "duration" - duration
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "onCreate".d()
        setContentView(R.layout.activity_personal_center)
        findViewById<CommonInfoBar>(R.id.title_bar).apply {
            setVipGuideVisible(false)
            setAccountVisible(false)
        }
        initNavgation(intent)

        // 账号检查
        val uid: String = AccountUtils.getInstance().uid ?: ""
        val bduss: String = AccountUtils.getInstance().bduss ?: ""
        // The account check runs only when both the uid and the bduss are non-empty, so a
        // logged-out user skips it.
        if (uid.isNotEmpty() && bduss.isNotEmpty()) {
            AccountCheckHelper.check(this, Evidence(AccountUtils.getInstance().uid, AccountUtils.getInstance().bduss))
        }
    }

    private fun initNavgation(intent: Intent) {
        // A missing page type defaults to 1, which selects the personal center screen.
        val pageType = intent.getIntExtra("page_type_key", 1)
        val from = intent.getStringExtra("from") ?: ""
        val isFromSuperRes = intent.getBooleanExtra("is_from_super_res", false)
        val fileName = intent.getStringExtra("file_name")
        val duration = intent.getLongExtra("duration", 0L)
        val navController = findNavController(R.id.nav_controller)
        val navGraph = navController.navInflater.inflate(R.xml.nav_graph)
        // Only 0 and 2 pick a special screen; any other value, for example 5, falls through to the
        // personal center fragment.
        val destination = when (pageType) {
            0 -> R.id.privacyFragment
            2 -> R.id.payFragment
            else -> R.id.personalCenterFragment
        }
        // The start destination is set on the inflated graph before setGraph, because setGraph
        // opens that destination with the bundle below as its arguments.
        navGraph.setStartDestination(destination)
        val userUrl = "https://pan.baidu.com/disk/base/protocol#/duty_mobi_tv"
        val privacyUrl = "https://pan.baidu.com/disk/base/protocol#/privacy_policy_tv"
        navController.setGraph(
            navGraph,
            bundleOf(
                "user_protocal_url" to "$userUrl",
                "privacy_protocal_url" to "$privacyUrl",
                "from" to from,
                "is_from_super_res" to isFromSuperRes,
                "file_name" to fileName,
                "duration" to duration,
            )
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

    }

    override fun onPostResume() {
        super.onPostResume()

    }

    private fun reportCashierCloseIfNeeded() {
        val pageType = intent.getIntExtra("page_type_key", 1)
        // Only launches with page type 2 report anything; launches with the default of 1, or with
        // 0, return here.
        if (pageType != 2) {
            return
        }

        // The payload carries the launch source, which is empty when none was given, plus a fixed
        // device kind.
        val extra = JSONObject()
        val from = intent.getStringExtra("from") ?: ""
        extra.put("from", from)
        extra.put("mobileModel", "tv")
        UBCStatistics.reportEvent(
            "9195",
            "netdisk_main",
            "clk",
            "tv_cashier",
            "cashier_clk",
            "",
            extra
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and reads the same intent the activity was started with.
        reportCashierCloseIfNeeded()
    }
}
