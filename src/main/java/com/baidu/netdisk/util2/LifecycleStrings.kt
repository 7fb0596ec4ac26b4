/*
 * Lets an AndroidViewModel read a string resource via its Application's resources; an unknown id
 * makes getString throw.
 */
package com.baidu.netdisk.util2

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

public fun AndroidViewModel.getString(@StringRes resId:Int): String {
    return getStringResource(getApplication<Application>(),resId)
}

private fun getStringResource(context: Context, @StringRes resId: Int): String {
    return context.getResources().getString(resId)
}
