/*
 * Hosts PrivilegeFragmnet as its only content. The fragment is added in onCreate with
 * commitAllowingStateLoss, which lets the commit go through even after instance state has been
 * saved. The static start builds a plain explicit intent for this activity.
 */
package com.baidu.netdisk.tv.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity

class PrivilegePageActivity : TvBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_agreement)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, PrivilegeFragmnet())
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PrivilegePageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
