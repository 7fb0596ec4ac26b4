/*
 * Builds an explicit Intent that opens SearchFileActivity from the given context.
 */
package com.baidu.netdisk.tv.search.router

import android.content.Context
import android.content.Intent
import com.baidu.netdisk.tv.search.ui.SearchFileActivity

fun getSearchFileActivity(context: Context) = Intent(context, SearchFileActivity::class.java)
