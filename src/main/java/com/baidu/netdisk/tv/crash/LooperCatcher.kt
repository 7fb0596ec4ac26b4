/*
 * Keeps the main thread running past uncaught exceptions by re-entering the main looper in an
 * endless loop. init skips this in debug mode or when Gaea is closed, and otherwise posts
 * loopMainLooper ahead of queued messages. Each throwable leaving Looper.loop() is logged and sent
 * to ErrorReporter as page "looper".
 */
package com.baidu.netdisk.tv.crash

import android.os.Handler
import android.os.Looper
import com.baidu.netdisk.kernel.KernelLog
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

@Tag("LooperCatcher")
object LooperCatcher {

    @JvmStatic
    fun init(){
        val open=GaeaExceptionCatcher.isGaeaOpen().toString()
        ("gaea open:" + open + " ").d()

        if (KernelLog.isDebugMode()) {
            return
        }

        if (!GaeaExceptionCatcher.isGaeaOpen()) {
            return
        }
        "初始化 LooperCatcher".d()
        val handler = Handler(Looper.getMainLooper())
        // Front of the queue, so later messages already run under the catch.
        handler.postAtFrontOfQueue { loopMainLooper() }
    }
    private fun loopMainLooper() {
        while (true) {
            val result: Either<Throwable, Unit> = try {
                Looper.loop()
                success(Unit)
            } catch (t: Throwable) {
                t.e()
                failure(t)
            }
            result.fold({
                ErrorReporter().report("looper",it)
                Either.Left("catchMainException".e())
            }, {
                // Looper.loop() returned without an exception; keep looping
            })
        }
    }
}
