package com.baidu.netdisk.tv.video.hdr

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.baidu.netdisk.kernel.BaseApplication

/**
 * 当前显示设备是否支持 HDR 输出（清晰度面板据此决定是否给出 HDR 档位）
 */
object HdrSupport {

    val shared: HdrSupport
        get() = this

    fun isHdrSupported(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }
        val displayManager = BaseApplication.getInstance()
            ?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return false
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY) ?: return false
        return display.hdrCapabilities?.supportedHdrTypes?.isNotEmpty() == true
    }
}
