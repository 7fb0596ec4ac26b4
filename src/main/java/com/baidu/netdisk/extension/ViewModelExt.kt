package com.baidu.netdisk.extension

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.baidu.netdisk.util2.getString as stringOf

/*
 * ViewModel 扩展
 */

/** 经 Application 取字符串资源 (同 util2) */
fun AndroidViewModel.getString(@StringRes resId: Int): String = stringOf(resId)
