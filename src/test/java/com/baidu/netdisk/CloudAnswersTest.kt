/*
 * Robolectric tests that send cloud requests to local servers and check what each caller gets
 * back: a file operation's LiveData, the real-name check's ResultReceiver code, the callback
 * parser's error codes for a missing task, and the root list prefetch's cache. The ServedDrive
 * rule serves the files, while the real-name test runs its own loopback HttpServer and points
 * ServerAddress.PROPERTY at it.
 */
package com.baidu.netdisk

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import com.baidu.library.CallbackInterface
import com.baidu.library.CallbackParser
import com.baidu.library.ErrorCode
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.account.service.CheckRealNameCertificationJob
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.cloudfile.manager.CloudFileManager
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.video.CloudFileOperationService
import com.baidu.netdisk.tv.video.ICloudFileOperationService
import com.sun.net.httpserver.HttpServer
import com.torsavio.kotlin.service.Result
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Cloud requests answer their callers with what the request came to.
 */
@RunWith(RobolectricTestRunner::class)
class CloudAnswersTest {

    @get:Rule
    val drive = ServedDrive()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun fileOperationThroughItsInterfaceAnswersThroughItsLiveData() {
        drive.file("movies/clip.mp4")
        val account = AccountUtils.getInstance()
        // The service is used through its interface, so the test checks what the interface
        // contract returns.
        val service: ICloudFileOperationService = CloudFileOperationService(ServiceLocator.getJobExecutor(), context)
        val result = service.submitFileOperation(Evidence(account.uid, account.bduss), arrayListOf("/movies/clip.mp4"))
        // The answer arrives later, so the test polls for up to 10 000 ms until the LiveData holds
        // a value.
        localserver.waitFor(10_000) { result.value != null }
        // The message is the result's text, so a failure shows what came back instead.
        assertTrue(result.value.toString(), result.value is Result.Success)
    }

    @Test
    fun realNameCheckAnswersAFailedReply() {
        // The handler reads this var on every request, so reassigning it before the second check
        // changes the next reply without restarting the server.
        var reply = """{"errno":0,"flag":"yes"}"""
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val body = reply.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:${server.address.port}")
        try {
            // Code 2 is expected for both bodies: errno 0 with a flag here, and errno 2 below.
            assertEquals(2, checkRealName())
            reply = """{"errno":2,"errmsg":"refused"}"""
            assertEquals(2, checkRealName())
        } finally {
            server.stop(0)
        }
    }

    /**
     * Returns null if the job sends no result before run() returns.
     */
    private fun checkRealName(): Int? {
        var code: Int? = null
        // With a null handler, ResultReceiver calls onReceiveResult on the sending thread, so the
        // synchronous run() below has set code by the time it returns.
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                code = resultCode
            }
        }
        val account = AccountUtils.getInstance()
        CheckRealNameCertificationJob(context, account.bduss, account.uid, Intent(), receiver).run()
        return code
    }

    @Test
    fun taskInfoOfAMissingTaskAnswersTaskNotExist() {
        val errors = HashMap<String, ErrorCode>()
        val parser = CallbackParser()
        // The proxy stands in for CallbackInterface and returns null for every call. It stores the
        // third argument of the two result callbacks, keyed by method name.
        parser.setCallbackListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CallbackInterface::class.java)) { _, method, args ->
            if (method.name == "onTaskDataResult" || method.name == "onFileInfoResult") errors[method.name] = args[2] as ErrorCode
            null
        } as CallbackInterface)
        // Both messages carry error_code "-1", one for a task id and one for an fgid, and each is
        // expected to map to TASK_NOT_EXIST.
        parser.callbackMsg("""{"command":"${CallbackParser.CallbackCommand.TASK_GET_TASK_INFO.value}","error_code":"-1","task_id":"5"}""")
        parser.callbackMsg("""{"command":"${CallbackParser.CallbackCommand.P2P_GET_TASK_INFO.value}","error_code":"-1","fgid":"f1"}""")
        assertEquals(ErrorCode.TASK_NOT_EXIST, errors["onTaskDataResult"])
        assertEquals(ErrorCode.TASK_NOT_EXIST, errors["onFileInfoResult"])
    }

    @Test
    fun rootPrefetchFillsTheCache() {
        drive.file("docs/notes.txt")
        drive.file("movies/clip.mp4")
        drive.listFolder("/")
        CloudFileManager().run()
        // A fresh instance reads the cache, so the prefetch has to outlive the manager that ran
        // it.
        val cache = CloudFileManager().rootFileListCache
        // The root holds the docs and movies folders, so the count is 2.
        assertEquals(2, cache?.count)
        cache?.close()
    }
}
