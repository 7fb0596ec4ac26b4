package com.baidu.netdisk.tv.feedback

import android.os.Looper
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.service.ServiceLocator
import localserver.DriveServer
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScratchQrTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun scratch() {
        val out = File("/tmp/personal.debug")
        val server = DriveServer.start(tmp.newFolder("drive"), 0)
        System.setProperty("netdisk.server", server.baseUrl())
        AccountUtils.getInstance().applyLogin(AuthBean().apply { bduid = "42"; bduss = "bduss-feedback" }, false)
        val rr = object : android.os.ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: android.os.Bundle?) { out.appendText("rr code=$resultCode\n") }
        }
        val svc = com.baidu.netdisk.devicecommunication.qr.QRCommunicationService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        val intent = android.content.Intent("com.baidu.netdisk.devicecommunication.qr.ACTION_UPLOADQRDATA")
        intent.putExtra("android.os.ResultReceiverresultReceiver", rr)
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", Evidence("42", "bduss-feedback"))
        intent.putExtra("__java.lang.String__dataContent", "x")
        try { svc.onHandle(intent) } catch (t: Throwable) { out.appendText("onHandle err $t\n" + t.stackTrace.take(6).joinToString("\n") + "\n") }
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        out.appendText("done\n")
        server.stop()
    }
}
