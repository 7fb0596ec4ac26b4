/*
 * Fetches one byte range of a remote file and decodes it into a Bitmap, reporting through a
 * ResultReceiver. performExecute first checks that the current account's uid and bduss match the
 * evidence. Only then does it call getImage, which opens the connection with an HTTP Range header
 * built from the small-image start and end offsets. A thrown failure becomes a Left, which
 * performExecute reports as right(null).
 */
package com.baidu.netdisk.tv.preview.logic.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong
import java.net.URL

/**
 * 按字节范围读取远程预览图，并解码成 Bitmap
 */
@Tag("GetImageBitmapJob")
class GetImageBitmapJob(
    private val context: Context,
    private val evidence: Evidence,
    private val remoteImageInfo: RemoteImageInfo,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetImageBitmapJob") {
    override fun performExecute() {
        super.performExecute()
        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        // All four values must be non-empty and the evidence must match the current account;
        // otherwise the receiver gets wrong() and no request is made.
        if (currentUid.isNullOrEmpty()
                || currentBduss.isNullOrEmpty()
                || evidence.uid.isEmpty()
                || evidence.bduss.isEmpty()
                || currentUid != evidence.uid
                || currentBduss != evidence.bduss
        ) {
            resultReceiver.wrong()
            return
        }
        val either = getImage()
        // A failed fetch is reported as right with a null payload, not wrong(), so the receiver
        // must handle a missing bitmap.
        if (either is Either.Left<*>) {
            "GetImageBitmapJob getImage Exception".d()
            resultReceiver.right(null)
        }
        either.successOrNull()?.let {
            resultReceiver.right(it)
        }
    }

    private fun getImage(): Either<Throwable, Bitmap?> {
        return try {
            val url = URL(com.baidu.netdisk.base.network.ServerAddress.apply(remoteImageInfo.videoRemoteUrl))
            val conn = url.openConnection()
            // The Range header set next asks only for this image's bytes. HTTP range bounds are
            // inclusive, so start 0 and end 999 request 1000 bytes.
            conn.doInput = true
            //设置属性请求
            conn.setRequestProperty(
                "Range",
                "bytes=${remoteImageInfo.smallImageStartData}-${remoteImageInfo.smallImageEndData}"
            );
            conn.connect();
            val inputStream = conn.getInputStream()
            // decodeStream returns null when the bytes are not a decodable image; use closes the
            // stream on success and on failure.
            val bitmap: Bitmap? = inputStream.use {
                BitmapFactory.decodeStream(it)
            }
            bitmap.success()
        } catch (e: Throwable) {
            e.e()
            e.failure()
        }
    }
}
