/*
 * Renders text as a square QR code bitmap with ZXing, using UTF-8 encoding and error correction
 * level M. It returns null if encoding or bitmap creation throws.
 */
package com.baidu.netdisk.tv.business.logic.pay

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Xml
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

class QrCodeHelper {

    /**
     * Create a QR Code bitmap
     */
    fun createQrBitmap(content: String, size: Int): Bitmap? {
        return try {
            val hints: Hashtable<EncodeHintType, Any> = Hashtable<EncodeHintType, Any>().apply {
                put(EncodeHintType.CHARACTER_SET, Xml.Encoding.UTF_8.name)
                put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M.name)
            }
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            // Pixels are set one call at a time, black where the matrix bit is set and white
            // elsewhere. For example, a size of 300 means 90,000 setPixel calls.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                (0 until size).forEach { x ->
                    (0 until size).forEach { y ->
                        setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
