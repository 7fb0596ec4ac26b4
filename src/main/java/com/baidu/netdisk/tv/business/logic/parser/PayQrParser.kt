/*
 * Reads the response's raw byte stream and decodes it into a bitmap wrapped in GetPayQr. Failures
 * never propagate: a missing stream or any read error is logged, and the initial GetPayQr(null) is
 * returned.
 */
package com.baidu.netdisk.tv.business.logic.parser

import android.graphics.BitmapFactory
import android.util.Log
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import java.io.InputStream

@Tag("GetPayQrParser")
class PayQrParser : IApiResultParseable<GetPayQr> {

    override fun parse(response: ApiResponse?): GetPayQr? {
        return parseQrBitmap(response)
    }

    fun parseQrBitmap(response: ApiResponse?): GetPayQr {
        var resultResponse = GetPayQr(null)
        try {
            val inputStream: InputStream? = response?.inputStream
            if (inputStream != null) {
                val bytes = mutableListOf<Byte>()
                bytes.apply {
                    var value = 0
                    // read() returns one byte as 0..255, or -1 at end of stream, so the loop stops
                    // only at -1. Each byte is boxed into the list and copied into an array below.
                    while (inputStream.read().apply { value = this } >= 0) {
                        add(value.toByte())
                    }
                }
                val data = ByteArray(bytes.size) { index ->
                    bytes[index]
                }
                // decodeByteArray returns null for data it cannot decode, which also yields
                // GetPayQr(null).
                resultResponse = GetPayQr(BitmapFactory.decodeByteArray(data, 0, bytes.size))
            } else {
                throw Exception()
            }
        } catch (e: Exception) {
            Log.getStackTraceString(e).e()
        }
        return resultResponse
    }
}
