/*
 * Runnable that shows a long toast saying the statistics upload failed, including the throwable's
 * text.
 */
package com.baidu.netdisk.kernel.logging

import android.content.Context
import android.widget.Toast

class ToastRunnable(private val throwable: Throwable,private val context: Context) : Runnable {

    override fun run() {
        Toast.makeText(context, "线下统计信息发送失败，请确认已开启统计工具：$throwable", Toast.LENGTH_LONG).show()
    }
}
