/*
 * Takes diff chunks from a bounded queue on the job's thread and writes each one into the
 * cloud-file content providers: it deletes rows by server path and FTS rows by fid, inserts one
 * row, stores the chunk's cursor and timing statistics, and passes image changes to a bound remote
 * AddCloudImageJob or to a local SaveCloudImageJob. performExecute drives saveLoop, which blocks
 * on the queue, and also on a lock condition while the job is suspended. suspend, resume, cancel
 * and stopAsFinish are the outside controls; the last two end the loop by queuing the shared
 * default chunk as a stop marker. Before and after every write the job compares its bduss and uid
 * with the current account and quits on any mismatch. The finally block of performExecute reports
 * the outcome, merges or finishes image work and unbinds the service.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.ComponentName
import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.service.AddCloudImageJob
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.ContentValues
import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.invoke
import com.torsavio.kotlin.extension.w
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * bduss and uid fix the account the job started under, and every account check compares them with
 * the live account. from labels the statistics events, and the value HAS_MORE suppresses them. A
 * positive beginTime is the start point of the client-side cost.
 */
@Tag("SaveDiffJob")
class SaveDiffJob2(
    context: Context,
    private val bduss: String,
    private val uid: String?,
    private val from: String,
    private var listener: DiffRecord?,
    private val beginTime: Long,
) : BaseReportJob("SaveDiffJob"), ServiceConnection, ISaveControllable {
    private val context: Context
    /**
     * Capacity 20: a producer calling put blocks once 20 chunks are waiting, and saveLoop's take
     * blocks while the queue is empty.
     */
    private val taskQueue by lazy { LinkedBlockingQueue<Chunk>(20) }

    /**
     * Written from ServiceConnection callbacks and read on the job thread. While it is null, image
     * work goes to imageWriter.
     */
    @Volatile
    private var cloudImageBinder: AddCloudImageJob? = null

    /**
     * Set by cancel, stopAsFinish and the finally block; once it is true, saveLoop returns after a
     * chunk if the queue is empty.
     */
    @Volatile
    private var stopped = false
    /**
     * Set only when saveChunk returns false, which includes an account change found after a write.
     * It blocks onSaveFinished, triggers cancellation of remote image work and is what
     * stopAsFinish reports.
     */
    private var saveFailed = false
    /**
     * Read from preferences on first access only and defaults to true; false stops
     * bindCloudService from binding.
     */
    private val subprocessEnabled by lazy {
        AppConfig.getDefaultPreferences().getBoolean("quick_diff_subprocess", true).d("是否开启独立进程配置")
    }

    /**
     * Local image writer, used while no remote binder is connected; dropped once the binder takes
     * over.
     */
    private var imageWriter: SaveCloudImageJob? = null
    /**
     * Makes bindCloudService bind at most once per job.
     */
    private var bindRequested = false
    /**
     * Set when the end-to-end cost is first recorded, so that event is sent at most once per job.
     */
    private var reportedOnline = false

    /**
     * Nulled in performExecute's finally; saveChunk treats a null store as a failed write.
     */
    private var fileDbHelper: DiffIndexStore?
    private val lock: ReentrantLock
    /**
     * Paired with suspended: awaitResume waits on it and setSuspended(false) signals it.
     */
    private val resumeCondition: Condition

    @Volatile
    private var suspended = false

    init {
        val contentResolver = context.contentResolver
        fileDbHelper = DiffIndexStore(contentResolver, bduss)
        lock = ReentrantLock()
        resumeCondition = lock.newCondition()
        this.context = context
    }

    /**
     * hasMore starts true and keeps that value if saveLoop throws, so an exception counts as
     * unfinished: there is no merge, and finishCloudImage gets interrupt true.
     */
    override fun performExecute() {
        var hasMore = true

        // Registers this job as the save controller and applies the manager's current suspend
        // state before the loop starts.
        val saveDiffJob = DifferRunningManager()
            .setSaveController(this)

        setSuspended(saveDiffJob.isSuspend)

        try {
            hasMore = saveLoop(hasMore)
        } catch (e: Exception) {
            // Any exception from the loop, including an interrupted take or await, ends up here;
            // the finally block still runs.
            e.w("线程中断，退出写数据库job")
        } finally {
            saveDiffJob.clearState()

            "finally".d()
            // Marking the job stopped makes a later cancel or stopAsFinish return without queuing
            // another marker.
            stopped = true
            val isAccountChanged = bduss != AccountUtils.getInstance().getBduss() ||
                    uid != CommonDBAccountProvider.getAccount().getUid()
            // Success needs an unchanged account and no failed chunk; only then does the listener
            // hear about the run.
            val isTaskSuccessful = isAccountChanged.not() && saveFailed.not()

            if (isTaskSuccessful) {
                // 成功
                listener?.onSaveFinished(hasMore)
            }

            listener = null
            fileDbHelper = null

            // Merging happens only when the last chunk reported no more data and the run
            // succeeded.
            if (hasMore.not() && isTaskSuccessful) {
                imageWriter?.mergeImageAndVideo()
            }
            imageWriter = null
            "完成保存diff".d()
            // The account is read again rather than reusing isAccountChanged. interrupt is true
            // for an account change, a failure or unfinished data.
            val isAccountChangedAtEnd = bduss != AccountUtils.getInstance().getBduss() ||
                    uid != CommonDBAccountProvider.getAccount().getUid()

            finishCloudImage(isAccountChangedAtEnd || saveFailed || hasMore)
        }
    }

    /**
     * Returns the hasMore of the last chunk taken, or the given value if none was taken. It exits
     * on an interrupted thread, an account change, the stop marker, a failed save, or an empty
     * queue once stopped.
     */
    private fun saveLoop(hasMore: Boolean): Boolean {
        var hasMore1 = hasMore
        while (Thread.currentThread().isAlive && !Thread.currentThread().isInterrupted) {
            // Blocks here while the job is suspended, before taking the next chunk.
            awaitResume()
            when {
                bduss != AccountUtils.getInstance().getBduss() ||
                        uid != CommonDBAccountProvider.getAccount().getUid() -> {
                    //退出登录
                    "quite as logout".d()
                    quit()
                    return hasMore1
                }

                else -> {
                    // Blocks until a chunk or the stop marker arrives.
                    val chunk: Chunk = taskQueue.take()
                    if (chunk == DefaultChunkHolder.getDefaultChunk()) {
                        //停止标记
                        SystemClock.sleep(500L)
                        return hasMore1
                    }

                    when {
                        // Checked again because take may have blocked while the account changed.
                        bduss != AccountUtils.getInstance().getBduss() ||
                                uid != CommonDBAccountProvider.getAccount().getUid() -> {
                            //退出登录
                            "quite as logout".d()
                            quit()
                            return hasMore1
                        }

                        else -> {
                            // Recorded before saving, so the returned flag reflects this chunk
                            // even if its save fails.
                            hasMore1 = chunk.hasMore
                            "save".d()

                            if (saveChunk(chunk).not()) {
                                //保存异常
                                saveFailed = true
                                "quite as save failed".d()
                                quit()
                                return hasMore1
                            }
                        }
                    }
                }
            }
            // Leaves once the job is stopped and no chunk is waiting.
            if (taskQueue.isEmpty() && stopped) {
                return hasMore1
            }
        }
        return hasMore1
    }

    /**
     * The flag is written first. Resuming then signals under the lock, so a thread waiting in
     * awaitResume wakes and reads the flag again. Suspending needs no signal because the flag is
     * checked before each chunk.
     */
    private fun setSuspended(suspended: Boolean) {
        this@SaveDiffJob2.suspended = suspended
        if (suspended) {
            return
        }
        runCatching {
            lock.withLock {
                resumeCondition.signal()
            }
        }.onFailure { it.e() }
    }

    private fun awaitResume() {
        lock.withLock {
            // The while re-checks the flag after every wake-up, so a spurious wake, or a suspend
            // issued again before the thread runs, keeps it waiting.
            while (suspended) {
                "挂起写数据任务".w()
                resumeCondition.await()
                "恢复写数据任务".w()
            }
        }
    }

    /**
     * With a remote binder, the job cancels the binder's pending work if the save failed or the
     * job was cancelled, and otherwise calls finish(interrupt) and logs how long it took.
     * Unbinding is tried even without a binder, and failures are only logged.
     */
    private fun finishCloudImage(interrupt: Boolean) {
        cloudImageBinder.d("binder")?.let { binder ->
            runCatching {
                if (saveFailed || isCancelled()) {
                    "云图取消".d()
                    binder.cancel().d("云图剩余任务数")
                } else {
                    "等待云图结束,线程同步，等待云图写完之后再断开连接".d()
                    System.currentTimeMillis().let { startTime ->
                        binder.finish(interrupt)
                        (System.currentTimeMillis() - startTime).d("关闭云图进程耗时")
                    }
                }
            }.onFailure { it.e() }
        }
        "unbindService".d()
        unbindCloudService()
        cloudImageBinder = null
    }

    /**
     * Pending chunks are discarded before the stop marker is queued, so the marker is the next
     * chunk taken and nothing pending is written. Resuming lets a suspended thread reach take.
     * Returns at once if the job is already stopped.
     */
    override fun cancel() {
        super.cancel()

        if (stopped) {
            return
        }

        "取消savediff".d()
        stopped = true
        taskQueue.clear()
        taskQueue.put(DefaultChunkHolder.getDefaultChunk())
        setSuspended(false)
    }

    override fun suspend() {
        setSuspended(true)
    }

    override fun resume() {
        setSuspended(false)
    }

    /**
     * The Service was connected to the process it's running in.
     */
    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        // A null binder leaves cloudImageBinder unchanged.
        if (iBinder == null) {
            return
        }
        "onServiceConnected: $componentName $iBinder".d()
        // If the conversion fails, the field stays null and image work stays on the local writer.
        cloudImageBinder = runCatching { AddCloudImageJob.Stub.asInterface(iBinder) }.onFailure { it.e() }.getOrNull().d("binder")
        // If the job was cancelled before the connection arrived, the service is unbound right
        // away.
        if (isCancelled()) {
            unbindCloudService()
        }
    }

    /**
     * The Service was unexpectedly disconnected.
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
        "onServiceDisconnected: $componentName".d()
        cloudImageBinder = null
    }

    /**
     * Unlike cancel, this keeps pending chunks and appends the marker after them, so everything
     * queued is still saved; put blocks while the queue is full. Returns whether no save has
     * failed so far.
     */
    fun stopAsFinish(): Boolean {
        if (stopped.d("isStopAsFinish")) {
            return !saveFailed
        }
        "写数据库任务stop".d()
        stopped = true
        taskQueue.put(DefaultChunkHolder.getDefaultChunk())
        return !saveFailed
    }

    private fun unbindCloudService() {
        runCatching {
            // unbindService throws when this connection is not bound, for example when no bind was
            // requested; the exception is logged and ignored.
            context.unbindService(this)
        }.onFailure { it.e() }
    }

    /**
     * Returns true when the chunk was written, including after the last chunk ends the job.
     * Returns false for a null store, a failed insert or an account change after the write. A
     * failed delete is only logged and does not fail the chunk.
     */
    private fun saveChunk(chunk: Chunk): Boolean {
        // Counts chunks per counter group in preferences, before the write and whatever its
        // outcome.
        listener?.getDiffCounter()?.let { group ->
            val x = AppConfig.getDefaultPreferences().getInt(DiffCounter.countKey(group), 0)
            AppConfig.getDefaultPreferences().putInt(DiffCounter.countKey(group), x + 1)
        }
        var result = false

        val indexStore = fileDbHelper
        if (chunk.restable) {
            indexStore?.clear()
        }
        var time = System.currentTimeMillis()
        if (indexStore != null) {
            // Starts true, so a chunk with no insert values counts as written.
            result = true
            chunk.sql?.let { sqlGroup ->
                if (sqlGroup.hasDelete()) {
                    val deleteFileOperation = ContentProviderOperation.newDelete(indexStore.filesUri)
                    val batch = arrayListOf<ContentProviderOperation>()
                    val deleteTaskOperation =
                        ContentProviderOperation.newDelete(indexStore.downloadTaskUri)
                    // Paths are placed directly in the IN clause, so no selection arguments are
                    // passed.
                    val selectionArgs = arrayOf<String>()

                    // With no delete paths the batch stays empty, and applyBatch still runs.
                    sqlGroup.getDeletePaths()?.let {
                        val selection = "server_path IN($it)"

                        batch.add(
                            deleteFileOperation.withSelection(selection, selectionArgs).build()
                        )
                        batch.add(
                            deleteTaskOperation.withSelection(selection, selectionArgs).build()
                        )
                    }
                    // deleteResult is false if the provider batch throws, or if the FTS batch
                    // throws while logging is enabled; it is only logged.
                    val deleteResult = runCatching {
                        "before delete".d()
                        System.currentTimeMillis().let {
                            indexStore.contentResolver.applyBatch(
                                CloudFileContract.AUTHORITY,
                                batch
                            )

                            (System.currentTimeMillis() - it).d("删除耗时")
                        }
                        // Cleared only after the batch applied, so a failed delete leaves the
                        // paths on the chunk.
                        sqlGroup.setDeletePaths(null)

                        // FTS rows are matched by ROWID in the name table and by fid in the
                        // recognition table, under the search FTS authority.
                        sqlGroup.getDeleteFids()?.let { fids ->
                            kotlin.collections.ArrayList<ContentProviderOperation>().let { ftsBatch ->
                                ftsBatch.add(
                                    ContentProviderOperation.newDelete(indexStore.nameFtsUri)
                                        .withSelection("ROWID IN($fids)", null)
                                        .build()
                                )
                                ftsBatch.add(
                                    ContentProviderOperation.newDelete(indexStore.recognitionFtsUri)
                                        .withSelection("fid IN($fids)", null)
                                        .build()
                                )
                                kotlin.runCatching {
                                    indexStore.contentResolver.applyBatch(
                                        SearchFtsHelper.getAuthority(),
                                        ftsBatch
                                    )
                                    sqlGroup.setDeleteFids(null)
                                    true
                                }.onFailure {
                                    it.e()
                                    // With logging enabled the failure is rethrown into the outer
                                    // runCatching; otherwise this block just yields false.
                                    if (Logger.enable) {
                                        throw it
                                    }
                                }.getOrDefault(false)
                            }
                        } ?: true
                    }.onFailure { it.e() }.getOrDefault(false)

                    deleteResult.d("删除结果")
                }
                // do/while(false) is a single pass that break can leave when there is nothing to
                // insert.
                do {
                    if (sqlGroup.hasInsert().not()) {
                        break
                    }
                    // The store's counter chooses the target and advances on every insert:
                    // counters 0, 10 and 20 use filesUri, while 1 to 9 and 11 to 19 use
                    // changedFilesUri.
                    indexStore.counter.let { i ->
                        indexStore.counter = i + 1

                        val uri = when (i % 10) {
                            0 -> indexStore.filesUri

                            else -> indexStore.changedFilesUri
                        }

                        // If an FTS statement is present, it is applied before the row insert and
                        // then cleared.
                        sqlGroup.getInsertValues()?.let { fileSql ->
                            ContentValues(fileSql.fillValues())?.let { contentValues ->
                                sqlGroup.getFtsSql()?.let { fts ->
                                    indexStore.contentResolver(fts.updateFts(indexStore, sqlGroup))
                                    sqlGroup.setFtsSql(null)
                                } ?: "fts语句空".w()

                                // Success means bulkInsert reported at least one row; an exception
                                // counts as failure.
                                result = runCatching {
                                    1 <= indexStore.contentResolver.bulkInsert(
                                        uri,
                                        arrayOf(contentValues)
                                    )
                                }.onFailure { it.e() }.getOrDefault(false)

                                // Insert values are cleared even when the insert failed.
                                sqlGroup.setInsertValues(null)
                            }
                        }
                    }

                } while (false)
            }
        }

        if (result.not()) {
            return false
        } else {
            time = System.currentTimeMillis() - time
            val group = listener?.getDiffCounter()
            if (group != null) {
                // With a counter group, the duration is added to that group's stored total and no
                // statistics events are sent.
                val cost = AppConfig.getDefaultPreferences().getLong(DiffCounter.timeKey(group), 0L) + time
                AppConfig.getDefaultPreferences().putLong(DiffCounter.timeKey(group), cost)
            } else {
                // Without a group, statistics go out until the end-to-end event is first recorded,
                // and only for a positive maxServerMTime when from is not HAS_MORE.
                if (reportedOnline.not() && 0L < chunk.maxServerMTime && from != "HAS_MORE") {
                    val now = TimeUtils.getTime()
                    // maxServerMTime is multiplied by 1000 before being compared with
                    // TimeUtils.getTime. For maxServerMTime 1000 and now 1,003,000, the cost is
                    // 1,003,000 - 1,000,000 + 500 = 3,500. Non-positive results are dropped.
                    val maxServerMTimeMillis = chunk.maxServerMTime * 1000L
                    (now - maxServerMTimeMillis + 500L).takeIf {
                        0 < it
                    }?.let { endToEndTime: Long ->
                        DiffTimes.formatCost(endToEndTime).d("端到端耗时,$from")

                        val firstLaunchTime = DiffTimes.getFirstLaunchTime().d("firstLaunchTime")
                        // isOnline is true when the newest server change is later than the first
                        // launch time.
                        val isOnline = (firstLaunchTime < maxServerMTimeMillis.d("maxServerMTime")).d("isOnline")
                        CommonDBStatisticsProvider.getStatistics().recordEventValues(
                            "file_diff_all_cost3",
                            endToEndTime.toString(),
                            from,
                            isOnline.toString()
                        )
                        reportedOnline = true
                    }

                    (now - beginTime + 500L).takeIf { 0 < beginTime }
                        ?.let { endToEndTime: Long ->
                            DiffTimes.formatCost(endToEndTime).d("端上耗时,$from")
                            // Client cost is now - beginTime + 500. It can be sent on several
                            // chunks while reportedOnline stays false.
                            CommonDBStatisticsProvider.getStatistics().recordEventValues(
                                "file_diff_client_cost4",
                                endToEndTime.toString(),
                                from
                            )
                        }

                }
            }

            // An account change after a successful write still returns false, so saveLoop marks
            // the save failed and the cursor is not stored.
            if (bduss != AccountUtils.getInstance().getBduss() ||
                uid != CommonDBAccountProvider.getAccount().getUid()
            ) {
                //退出登录
                "quite as logout".d()
                quit()
                return false
            }

            chunk.cursor?.let {
                // The cursor is stored only for chunks written under the same account.
                AppConfig.getDefaultPreferences().putString("diff_cursor", it)
            }

            listener?.addSaveCost(time)
            chunk.sql?.let { chunkSql ->
                if (chunkSql.hasImage()) {
                    // Binding is asynchronous, so the binder may be ready only for later chunks;
                    // until then the local writer handles images.
                    bindCloudService()

                    cloudImageBinder?.let { binder ->
                        imageWriter = null
                        runCatching {
                            binder.add(
                                chunkSql.getImageInserts(),
                                chunkSql.getImageDeletes()
                            )
                        }.onFailure { it.e() }.getOrDefault(false)
                    } ?: run {
                        if (imageWriter === null) {
                            imageWriter =
                                SaveCloudImageJob(context, bduss, uid)
                        }

                        imageWriter?.handleDeleteResult(chunkSql.getImageInserts(), chunkSql.getImageDeletes())
                    }

                    // The image lists are cleared whichever path handled them.
                    chunkSql.setImageInserts(null)
                    chunkSql.setImageDeletes(null)
                }
            }

        }

        if (chunk.hasMore) {
            return true
        }

        // Last chunk: finishDiff runs on a new SaveDiffJob, then quit interrupts the thread so
        // saveLoop exits with hasMore false.
        SaveDiffJob(context, bduss, uid).finishDiff()
        "quite as save finish".d()
        quit()
        return true

    }

    /**
     * Binds only when the subprocess setting is on, DiffConfig.isSuccessful() is false and no bind
     * was requested yet. The binder arrives later through onServiceConnected.
     */
    private fun bindCloudService() {
        if (subprocessEnabled.not()) {
            return
        }
        if (DiffConfig.isSuccessful()) {
            return
        }
        if (bindRequested) {
            return
        }
        bindRequested = true
        val intent = Intent(context, CloudFileDiffService::class.java)
            .putExtra("com.torsavio.extra.BDUSS", bduss)
            .putExtra("com.torsavio.extra.UID", uid)
        "before bind".d()

        runCatching {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE).d("bindService")
        }.onFailure { it.e() }

    }

    /**
     * Called on the job thread. It clears pending chunks, cancels remote image work on failure or
     * account change, and sets the thread's interrupt flag, which ends saveLoop's while condition.
     */
    private fun quit() {
        taskQueue.clear()
        runCatching {
            if (saveFailed || bduss != AccountUtils.getInstance().getBduss() ||
                uid != CommonDBAccountProvider.getAccount().getUid()
            ) {
                cloudImageBinder?.cancel()
            }
        }.onFailure { it.e() }
        Thread.currentThread().interrupt()
    }

    /**
     * queue returns the job's live queue, so chunks put through it reach saveLoop.
     */
    companion object {
        fun isSaveFailed(job: SaveDiffJob2): Boolean = job.saveFailed

        fun isStopped(job: SaveDiffJob2): Boolean = job.stopped

        fun queue(job: SaveDiffJob2): LinkedBlockingQueue<Chunk> = job.taskQueue
    }
}
