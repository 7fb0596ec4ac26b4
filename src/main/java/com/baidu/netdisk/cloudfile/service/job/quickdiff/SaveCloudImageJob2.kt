/*
 * Runs a worker loop that takes SqlPair chunks queued by submitChunk and writes each one through a
 * SaveCloudImageJob. The loop stops on the default SqlPair sentinel, on an account change, or on
 * interruption. Both finish and cancel set cancelled and enqueue the sentinel, but cancel first
 * drops any pending chunks. Once cancelled, submitChunk discards new data. In the finally block,
 * images and videos are merged only if finish reported no more data; then the condition is
 * signalled and the writer is released.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.Context
import android.os.SystemClock
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.w
import com.torsavio.kotlin.extension.fp.Either
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Tag(value = "SaveCloudImageJob")
class SaveCloudImageJob2(context: Context, private val bduss: String, private val uid: String?, private val isSubprocess: Boolean) : BaseReportJob("SaveCloudImageJob") {
    @Volatile
    private var cancelled = false
    private var writer: SaveCloudImageJob? = SaveCloudImageJob(context, bduss, uid)

    /**
     * 临时存储chunk的队列，主进程200，子进程10000
     */
    val chunkQueue by lazy {
        // When the queue is full, put blocks submitChunk callers until the worker takes a chunk.
        LinkedBlockingQueue<SqlPair>(
                if (isSubprocess) {
                    10000
                } else {
                    200
                })
    }

    private val lock by lazy { ReentrantLock() }
    private val condition by lazy { lock.newCondition() }
    @Volatile
    private var hasMore = true

    override fun performExecute() {
        try {
            do {
                if (!Thread.currentThread().isAlive || Thread.currentThread().isInterrupted) {
                    break
                }
                // The account is checked both before and after the blocking take, since it may
                // change while the worker waits.
                if (bduss != AccountUtils.getInstance().bduss || uid != CommonDBAccountProvider.getAccount().getUid()) {
                    quit()
                    break
                }
                val chunk = chunkQueue.take() //内部会抛出中断
                // 退出循环
                if (chunk == SqlPairHolder.defaultSqlPair) {
                    SystemClock.sleep(1000)
                    break
                }

                if (bduss != AccountUtils.getInstance().bduss || uid != CommonDBAccountProvider.getAccount().getUid()) {
                    quit()
                    break
                }

                writeChunk(chunk)
            } while (!chunkQueue.isEmpty() || !cancelled)
        } catch (e: Exception) {
            e.w("云图线程中断，退出写数据库job")
        } finally {
            "云图finally".d()
            cancelled = true
            // hasMore stays true unless finish set it, so a cancel alone never triggers the merge.
            if (!hasMore.d("云图hasMore")) {
                writer?.mergeImageAndVideo()
            }
            Either.waringOf {
                lock.withLock {
                    condition.signal()
                }
            }
            // After this, writeChunk returns true without writing anything.
            writer = null
            "云图完成保存diff".d()
        }
    }

    override fun cancel() {
        super.cancel()
        if (cancelled) return
        "云图取消savediff".d()
        cancelled = true
        chunkQueue.clear()
        // After the clear, the sentinel is the only item left, so the worker's take returns it at
        // once.
        chunkQueue.put(SqlPairHolder.defaultSqlPair)
    }

    fun finish(hasMore: Boolean) {
        this.hasMore = hasMore
        if (cancelled) return
        "云图写数据库任务stop".d()
        cancelled = true
        // Unlike cancel, pending chunks stay queued and are written before the sentinel is
        // reached.
        chunkQueue.put(SqlPairHolder.defaultSqlPair)
    }

    /**
     * 提交一条数据
     */
    fun submitChunk(chunked: SqlPair): Boolean {
        // Reports success without queuing once the job is stopping.
        if (cancelled) return true
        val result = Either.waringOf {
            chunkQueue.put(chunked)
            true
        }
        return when (result) {
            is Either.Left -> {
                // A failed put cancels the whole job, and the call then returns false.
                cancel()
                Either.Left(Unit)
            }
            is Either.Right -> result
        }.successOrDefault(false)
    }

    /**
     * 激活集合到数据库中
     */
    private fun writeChunk(chunk: SqlPair): Boolean {
        if (bduss != AccountUtils.getInstance().bduss || uid != CommonDBAccountProvider.getAccount().getUid()) {
            quit()
            return false
        }
        //当前写入
        return writer?.handleDeleteResult(chunk.insertSql, chunk.deleteSql) ?: true
    }

    /**
     * 线程退出处理
     */
    private fun quit() {
        chunkQueue.clear()
        // Sets the interrupt flag so that performExecute's loop breaks at its next top-of-loop
        // check.
        Thread.currentThread().interrupt()
    }
}
