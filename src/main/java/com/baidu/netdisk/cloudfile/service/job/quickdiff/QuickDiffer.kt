/*
 * Runs one incremental diff against the cloud file API for one account and streams each response
 * chunk into a save job that writes to the local database. runDiff registers itself as the
 * cancelable and builds a DiffResponseReader. The reader's callback parses each body into a Chunk
 * and queues it to a SaveDiffJob2, which is submitted on the first chunk. fetchDiffPages keeps
 * requesting pages until hasMore is false, the account changes or the run is cancelled. The
 * callback and the loop share hasMore, jobStarted, insertJob and diffSession through fields. A
 * finally block commits the save job and nulls the session, reader, save job, record and
 * scheduler.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import com.baidu.netdisk.UbcLog
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.DiffResponse
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.executor.job.JobExecutor
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.w
import java.io.EOFException
import java.io.IOException

/**
 * 快速增量的差异比较器
 *
 * @param bduss 账号的bduss
 * @param uid   账号的uid
 * @param jobScheduler 任务调度
 */
@Tag("QuickDiffer")
class QuickDiffer(private val context: Context,
                  private val bduss: String,
                  private val uid: String?,
                  private var jobScheduler: JobExecutor?) : IQuickDiffCancelable {

    /** 1.插入到数据库的任务的上下文  */
    private var diffSession: DiffSession? = null
    /** 2.是否开始启动插入到数据库的任务  */
    private var jobStarted = false
    /** 3.插入到数据库的任务  */
    private var insertJob: SaveDiffJob2? = null
    /** 4.服务器数据的fetcher  */
    private var diffRequest: DiffResponseReader? = null
    /*5.是否还可以拉取*/
    private var hasMore = false
    /** diff是否被取消掉 */
    @Volatile
    private var isCancelled = false
    /** 网络API */
    private val apiLazy: Lazy<CloudFileApi> = lazy { CloudFileApi(bduss, uid) }
    /** 是否使用Gzip */
    private var useGzip = true
    /** diff统计记录 */
    private var diffRecord: DiffRecord? = if (!DiffConfig.isSuccessful()) DiffRecord(Type.File) else null
    /** 错误上报器 */
    private val errorReporter = DiffErrorReporter(type = Type.File)

    /**
     * Return codes: -2 for an account change or a database error, -1 for any other exception, 0 if
     * more data remains, 1 when finished, 2 when cancelled. The account check runs before the
     * cancel check, so a switch combined with a cancel yields -2.
     */
    fun runDiff(cursor: String?, startTime: Long, beginTime: Long, from: String): Int {
        // 检查账号是否切换
        if (isAccountChanged()) {
            return -2
        }

        if (isCancelled) {
            return 2
        }

        // 注册cancelable，finally中清除
        val differRunningManager = DifferRunningManager()
        differRunningManager.register(this)
        "diff开始:$cursor".d()

        // The literal string "null" counts as a missing cursor and marks an initial diff; this
        // flag later decides whether a server reset request is dropped or applied.
        val isInitCursorNull = cursor == null || "null" == cursor
        if (diffRequest == null) {
            startDiffRequest(isInitCursorNull, beginTime, from)
        }

        try {
            // 开始统计
            if (isInitCursorNull) {
                diffRecord?.binaryStart()
            }
            // launchCounter receives the time elapsed since startTime, stored under its time key.
            diffRecord?.refresh()?.launchCounter()?.apply {
                val costTime = TimeUtils.getTime() - startTime
                AppConfig.getInstance().putLong(DiffCounter.timeKey(this), costTime)
            }
            diffRecord?.markLaunch()

            // 实质发送请求的逻辑
            fetchDiffPages(cursor)

            // 检查账号是否切换
            if (isAccountChanged()) {
                return -2
            }

            // 被取消掉
            if (isCancelled.d("isCancelled")) {
                return 2
            }

            // 是否还有数据
            return if (hasMore.w("diff结束，是否还有数据")) 0 else 1
        } catch (e: SQLiteException) {
            // 记录数据库异常枚举
            diffRecord?.apply { AppConfig.getInstance().putInt(DiffRecord.errorKey(this), (AppConfig.getInstance().getInt(DiffRecord.errorKey(this), 0)) + 1) }
            // 错误上报
            errorReporter.reportException(e)
            e.w("diff出错")
            // Database failures share -2 with an account switch, including a failed chunk write
            // raised from the reader callback.
            return -2
        } catch (e: Exception) {
            // 记录总的异常枚举
            diffRecord?.apply { AppConfig.getInstance().putInt(DiffRecord.errorKey(this), (AppConfig.getInstance().getInt(DiffRecord.errorKey(this), 0)) + 1) }
            // 错误上报
            errorReporter.reportException(e)
            e.w("diff出错")
            return -1
        } finally {
            // Runs on every exit from the try; commitDiff needs insertJob and diffRecord, so it
            // has to come before they are nulled.
            differRunningManager.clearCancelable()
            commitDiff()
            insertJob = null
            jobScheduler = null
            diffSession = null
            diffRequest = null
            diffRecord = null
            "结束diff".d()
        }
        return 2
    }

    /**
     * 判断账户是否变更
     */
    private fun isAccountChanged(): Boolean {
        val account = AccountUtils.getInstance()
        // 检查账号是否切换
        return bduss != account.bduss || uid != CommonDBAccountProvider.getAccount().getUid()
    }

    private fun commitDiff() {
        // Only a started, uncancelled save job is told to finish. If stopAsFinish reports false,
        // the write counts as failed and hasMore is forced false so that binaryEnd below still
        // runs.
        if (jobStarted && !isCancelled) {
            if (insertJob?.stopAsFinish() == false) {
                // 记录数据库异常枚举
                diffRecord?.apply { AppConfig.getInstance().putInt(DiffRecord.errorKey(this), (AppConfig.getInstance().getInt(DiffRecord.errorKey(this), 0)) + 1) }
                "diff出错".w()
                // 上报直接失败 - 入库失败这个问题
                errorReporter.reportFailure("数据库写入失败")
                // 重置hasMore
                hasMore = false
            }
        }

        if (!hasMore) {
            // 如果已经切换，则不再增加统计次数
            if (!isAccountChanged()) {
                diffRecord?.binaryEnd()
            }
        }
    }

    private fun fetchDiffPages(cursor: String?) {
        var thisCursor = cursor

        // Each iteration sends one request, and the reader callback sets hasMore while the body is
        // consumed.
        while (true) {
            // 各端diff请求次数
            errorReporter.reportCall()
            "发cloudFileApi.quickDiff请求".d()

            try {
                getApi().batchFileDiff(thisCursor, diffRequest, useGzip)
            } catch (e: EOFException) {
                hasMore.w("最后一个chunk不使用gzip请求发送")
                useGzip = false
                try {
                    getApi().batchFileDiff(DiffConfig.getCursor(), diffRequest, useGzip)
                } catch (e1: EOFException) {
                    errorReporter.reportApiFailure(e1)
                    throw e1
                } catch (e1: IOException) {
                    errorReporter.reportApiFailure(e1)
                    throw e1
                } catch (e1: RemoteException) {
                    errorReporter.reportApiFailure(e1)
                    throw e1
                }
                hasMore.d("hasMore")
            } catch (e: IOException) {
                errorReporter.reportApiFailure(e)
                throw e
            } catch (e: RemoteException) {
                errorReporter.reportApiFailure(e)
                throw e
            }

            // 如果最后一个拉取的chunk里面还有数据，那么继续重复拉取新的数据
            val loopAgain = hasMore && !(isAccountChanged() || isCancelled)

            if (loopAgain) {
                // 开始下一次统计
                diffRecord?.binaryRestart()
                // 休眠1s再发送下一次diff请求
                SystemClock.sleep(1000L)
                // hasMore is cleared before the next request, so a response that yields no chunk
                // leaves it false and ends the loop; the next cursor is read from DiffConfig.
                hasMore = false
                thisCursor = DiffConfig.getCursor()
            } else {
                return
            }
        }
    }

    private fun startDiffRequest(isInitCursorNull: Boolean, beginTime: Long, from: String) {
        // The callback returns true when the account changed, the run is cancelled or no chunk was
        // parsed; after queuing a chunk it returns isCancelled.
        diffRequest = DiffResponseReader(bduss, diffRecord) { responseBody: String ->
            // 如果账号切换了 则直接return 即不再做下面的逻辑
            if (isAccountChanged() || isCancelled) return@DiffResponseReader true

            if (diffSession == null) {
                diffSession = DiffSession(bduss, from, diffRecord)
            }

            // Start of the parse cost, which is added to the parse counter's time key once a chunk
            // has been parsed.
            val s = System.currentTimeMillis()
            val chunk = diffSession?.run {
                // body为空时不解析
                if (responseBody.isEmpty()) {
                    null
                } else {
                    // diffCount统计有json块的
                    DiffSession.recordOf(this)?.parseCounter()?.apply {
                        AppConfig.getInstance().putInt(DiffCounter.countKey(this), (AppConfig.getInstance().getInt(DiffCounter.countKey(this), 0)) + 1)
                    }
                    DiffSession.gsonOf(this).fromJson(responseBody, Chunk::class.java)
                }
            }?.also {
                // diffTime统计有json块的
                diffRecord?.parseCounter()?.apply {
                    val costTime = AppConfig.getInstance().getLong(DiffCounter.timeKey(this), 0) + (System.currentTimeMillis() - s)
                    AppConfig.getInstance().putLong(DiffCounter.timeKey(this), costTime)
                }
                // 服务器要求重置
                if (it.restable) {
                    // A reset requested by the server is cleared on an initial diff; on an
                    // incremental diff it reinitialises DiffConfig through reset.
                    if (isInitCursorNull) {
                        it.restable = false
                    } else {
                        // 增量的情况下重置
                        reset()
                    }
                }
                // 记录是否还有数据
                hasMore = it.hasMore
                "parser success".d()
            }

            if (chunk != null) {
                // 插入本地数据的任务只启动一次
                if (!jobStarted) {
                    jobStarted = true
                    insertJob = SaveDiffJob2(context, bduss, uid, from, diffRecord, beginTime)
                    "diff启动插入本地数据任务...".d()
                    if (!isCancelled) {
                        jobScheduler?.submit(insertJob!!)
                        "diff插入本地数据任务成功".d()
                    }
                }

                val saveSucceeded = insertJob?.let {
                    // A failed save job maps to false and a stopped one to true without queuing;
                    // otherwise the chunk is put on the job's queue, and an exception while
                    // putting cancels the job and yields false.
                    when {
                        SaveDiffJob2.isSaveFailed(it) -> false
                        SaveDiffJob2.isStopped(it) -> true
                        else -> {
                            val either = try {
                                SaveDiffJob2.queue(it).put(chunk)
                                success(true)
                            } catch (e: Throwable) {
                                e.e()
                                failure(e)
                            }
                            when (either) {
                                is Either.Left -> {
                                    either.value.e()
                                    it.cancel()
                                    Either.Left(Unit)
                                }
                                is Either.Right -> either
                            }.successOrDefault(false)
                        }
                    }
                }

                if (saveSucceeded == false) {
                    // Thrown out of the callback as a database failure.
                    throw SQLiteException("数据库写入失败")
                }
                return@DiffResponseReader isCancelled
            }
            true
        }
    }

    /**
     * 重置
     */
    private fun reset() {
        "reset".d()
        DiffConfig.initDiffConfig()
        // 上报服务器触发的重置
        UbcLog.logInfo("cloudfile_base", "104001", "Reset by server diff")
        // If there is no record, or binaryStart on it yields null, a new File record is started
        // and refreshed in its place.
        if (diffRecord == null || diffRecord!!.binaryStart() == null) {
            diffRecord = DiffRecord(Type.File).binaryStart().refresh()
        }
    }

    private fun getApi(): CloudFileApi {
        return apiLazy.value
    }
}
