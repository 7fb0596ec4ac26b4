package com.bralatec.themeskin.loader

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 拦截器接口
 */
interface LayoutInflaterIntercept {
    /**
     * 拦截view 解析
     */
    fun intercept(view: View, context: Context, attrs: AttributeSet)
}
