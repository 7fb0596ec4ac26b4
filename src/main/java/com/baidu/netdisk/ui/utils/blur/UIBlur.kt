/*
 * Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur and returns the same
 * instance. Each call creates and destroys its own script and allocations while reusing one
 * RenderScript context created when the object is first used.
 */
package com.baidu.netdisk.ui.utils.blur

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ui.utils.log.UIKitLogHolder

object UIBlur {
    // shared for the whole process, so it is not destroyed after each blur
    private val renderScript: RenderScript = RenderScript.create(AppContextHolder.app)

    fun blurBitmap(src: Bitmap, radius: Float): Bitmap {
        var scriptIntrinsicBlur: ScriptIntrinsicBlur? = null
        var allIn: Allocation? = null
        var allOut: Allocation? = null

        try {
            // U8_4 means four unsigned bytes per pixel, matching allocations built from ARGB_8888
            // bitmaps.
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            allIn = Allocation.createFromBitmap(renderScript, src)
            allOut = Allocation.createTyped(renderScript, allIn.type)
            scriptIntrinsicBlur.setRadius(radius)
            scriptIntrinsicBlur.setInput(allIn)
            scriptIntrinsicBlur.forEach(allOut)
            // The result overwrites src, so the caller's bitmap is modified.
            allOut.copyTo(src)
        } catch (t: Throwable) {
            UIKitLogHolder.e("UIBlur", "blur bitmap error", t)
        } finally {
            try {
                allIn?.destroy()
                allOut?.destroy()
                scriptIntrinsicBlur?.destroy()
            } catch (t: Throwable) {
                UIKitLogHolder.e("UIBlur", "blur bitmap error", t)
            }
        }
        return src
    }
}
