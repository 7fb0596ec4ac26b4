/*
 * Renders text as a square black-and-white QR bitmap with ZXing. The content is encoded into a
 * BitMatrix of the requested size, then copied pixel by pixel into an ARGB_8888 bitmap. Any
 * exception along the way, such as a non-positive size, turns into a null result.
 */
package com.baidu.netdisk.devicecommunication.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

class QRCodeGenerator {
    fun createQrBitmap(content: String, size: Int): Bitmap? {
        return try {
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8" // 使用UTF-8编码
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M.name // 容错级别

            val qrCodeWriter = QRCodeWriter()
            val matrix: BitMatrix =
                qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

            // Each set module becomes Color.BLACK and every other pixel Color.WHITE; the
            // controller's 250-pixel request means 62,500 setPixel calls.
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }

            bitmap
        } catch (e: Exception) {
            null
        }
    }
}
