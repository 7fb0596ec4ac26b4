package com.baidu.netdisk.tv.uiframework.cursorlist.state

import android.app.Activity
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.util.ToastHelper

/**
 * Tells the user, on entering one of his shared directories, that its files are shared.
 */
class SharedDirectoryHelper(private val activity: Activity) {

    fun showSharedHint() {
        ToastHelper.showToastRes(activity, R.string.filelist_shared_directory_hint)
    }
}
