/*
 * Carries out projection commands from the projection manager by driving the TV projection player
 * activity. Pause, resume, stop, confirmation and player start are posted to the main looper,
 * while the in-place episode switch runs on the calling thread because its boolean answer is
 * needed at once. Starting playback goes straight to the player when the request already carries
 * every server path. Otherwise missing paths are filled from cloud file metadata on a background
 * task before control returns to the main thread. Before any start, the manager's active request
 * is checked again, so a request replaced in the meantime is dropped.
 */
package com.baidu.netdisk.tv.view.projection

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.projection.ProjectionPlaybackHandler
import com.baidu.netdisk.projection.model.ProjectionFailure
import com.baidu.netdisk.projection.model.ProjectionItem
import com.baidu.netdisk.projection.model.ProjectionRequest
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.view.VideoPlayerActivity

/**
 * 投屏播放处理器实现，在主线程启动或停止投屏播放页。
 */
class ProjectionPlaybackHandlerImpl(
    private val appContext: Context,
) : ProjectionPlaybackHandler {

    /**
     * Every activity call except the in-place switch goes through this main-looper handler, as
     * does the failure report.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun requestPausedConfirmation() {
        KernelLog.d("socket_tag", "projection confirmation ui requested")
        // This check runs before posting, so no confirmation screen is started when a projection
        // player already exists.
        if (VideoPlayerActivity.hasProjectionPlayer()) {
            return
        }
        mainHandler.post {
            startConfirmationActivity(appContext)
        }
    }

    private fun startConfirmationActivity(context: Context) {
        ProjectionConfirmationActivity.start(context)
    }

    override fun canSwitchInPlace(request: ProjectionRequest): Boolean {
        // The switch is called directly rather than posted, since the caller needs the handled
        // flag as the return value.
        val handled = VideoPlayerActivity.switchProjectionEpisodeInPlace(
            sessionId = request.sessionId,
            fsId = request.fsid,
            positionMs = request.positionMs,
        )
        KernelLog.d(
            "socket_tag",
            "projection switch in place, session=${request.sessionId}, " +
                "fsidPresent=${request.fsid.isNotBlank()}, positionMs=${request.positionMs}, handled=$handled"
        )
        return handled
    }

    override fun startPlayback(request: ProjectionRequest) {
        KernelLog.d(
            "socket_tag",
            "projection playback handler start, session=${request.sessionId}, " +
                "fsidPresent=${request.fsid.isNotBlank()}, playlistSize=${request.items.size}, " +
                "serverPathPresent=${!request.serverPath.isNullOrBlank()}"
        )
        // The fast path needs a non-blank top-level server path, a non-blank path on every item
        // and the current fsid among the items. An empty item list passes both item checks: for
        // example, no items plus a server path skips metadata lookup entirely.
        val hasDirectServerPath = request.serverPath?.isNotBlank() == true
        val hasCompleteServerPaths = request.items.all { it.serverPath?.isNotBlank() == true }
        val hasCurrentItem = request.items.isEmpty() || request.items.any { it.fsId == request.fsid }
        if (hasDirectServerPath && hasCompleteServerPaths && hasCurrentItem) {
            postStartPlayback(request)
            return
        }

        // Otherwise metadata is fetched off the main thread, and runCatching turns a thrown error
        // into a failed result that the posted block can report.
        object : PeriodicReportTask("ResolveProjectionMedia") {
            override fun performExecute() {
                val result = runCatching { resolveProjectionMedia(request) }
                mainHandler.post {
                    val resolved = result.getOrNull()
                    val error = result.exceptionOrNull()
                    // A null result covers both an exception and a current item that could not be
                    // resolved, and either is reported to the manager as retryable failure 120001.
                    if (resolved == null) {
                        val message = error?.message ?: "metadata unavailable"
                        KernelLog.d(
                            "socket_tag",
                            "projection media resolve failed, session=${request.sessionId}, error=$message"
                        )
                        ProjectionManager.get().onProjectionFailure(
                            request.sessionId,
                            ProjectionFailure(
                                code = 120001,
                                message = error?.message ?: "fsid metadata is unavailable",
                                isRetryable = true
                            )
                        )
                        return@post
                    }

                    KernelLog.d(
                        "socket_tag",
                        "projection media resolved, session=${resolved.sessionId}, " +
                            "playlistSize=${resolved.items.size}, serverPathPresent=${!resolved.serverPath.isNullOrBlank()}"
                    )
                    postStartPlayback(resolved)
                }
            }
        }.start()
    }

    override fun pausePlayback() {
        KernelLog.d("socket_tag", "projection playback handler pause")
        mainHandler.post {
            VideoPlayerActivity.pauseProjectionPlayer()
        }
    }

    override fun resumePlayback() {
        mainHandler.post {
            VideoPlayerActivity.resumeProjectionPlayer()
        }
    }

    override fun stopPlayback(sessionId: String) {
        KernelLog.d("socket_tag", "projection playback handler stop, session=$sessionId")
        mainHandler.post {
            VideoPlayerActivity.stopProjectionPlayerActivity(sessionId)
        }
    }

    private fun postStartPlayback(request: ProjectionRequest) {
        mainHandler.post {
            startPlaybackIfActive(request, appContext)
        }
    }

    private fun startPlaybackIfActive(
        request: ProjectionRequest,
        context: Context
    ) {
        val state = ProjectionManager.get().state()
        val active = state.activeRequest
        // Manager state is re-read when this runs, so a resolution that finishes after the session
        // or current fsid changed is logged and skipped instead of starting the player.
        if (active?.sessionId == request.sessionId && active.fsid == request.fsid) {
            KernelLog.d(
                "socket_tag",
                "projection player activity start, session=${request.sessionId}, " +
                    "positionMs=${request.positionMs}"
            )
            VideoPlayerActivity.startProjectionPlayerActivity(
                context = context,
                projectionSource = ProjectionSource(request),
            )
        } else {
            KernelLog.d(
                "socket_tag",
                "projection playback start skipped, session=${request.sessionId}, " +
                    "activeSession=${active?.sessionId.orEmpty()}, " +
                    "activeFsidMatches=${active?.fsid == request.fsid}"
            )
        }
    }

    /**
     * 为缺少服务端路径的条目补全文件元信息；当前条目无法解析时返回 null。
     */
    private fun resolveProjectionMedia(request: ProjectionRequest): ProjectionRequest? {
        // External-link items are never resolved and never appear in the returned playlist.
        val supportedItems = request.items.filter { !it.isExternalLink }
        val currentExternal = request.items.any { it.fsId == request.fsid && it.isExternalLink }
        KernelLog.d(
            "socket_tag",
            "projection resolve media, session=${request.sessionId}, inputItems=${request.items.size}, " +
                "supportedItems=${supportedItems.size}, currentExternal=$currentExternal"
        )

        // With no items, the playlist becomes just the current fsid. If the current fsid is
        // missing from the list and is not an external link, it is put first. If the current item
        // is an external link, it is not added, so the final lookup returns null.
        val candidates = if (request.items.isEmpty()) {
            listOf(ProjectionItem(request.fsid, false))
        } else if (supportedItems.none { it.fsId == request.fsid } && !currentExternal) {
            listOf(ProjectionItem(request.fsid, false)) + supportedItems
        } else {
            supportedItems
        }

        // For duplicate fsids the first occurrence is kept, and only items without a server path
        // are looked up.
        val distinctItems = candidates.distinctBy { it.fsId }
        val unresolvedFsids = distinctItems.filter { it.serverPath.isNullOrBlank() }.map { it.fsId }
        val metaByFsid: Map<String, CloudFile> = if (unresolvedFsids.isEmpty()) {
            emptyMap()
        } else {
            val account = AccountUtils.getInstance()
            val api = CloudFileMetaApi(account.bduss, account.uid)
            val metas = mutableListOf<CloudFile>()
            // The current fsid gets the retrying fetch because playback cannot start without it.
            // The others are fetched once each in chunks of 50; for example, 120 others make
            // batches of 50, 50 and 20.
            if (unresolvedFsids.contains(request.fsid)) {
                metas += fetchFileMetaWithRetry(api, request.fsid, request.sessionId)
            }
            (unresolvedFsids - request.fsid).chunked(50).forEachIndexed { batchIndex, batch ->
                val batchMetas = fetchFileMetas(api, batch)
                // An empty batch is only logged, and its items stay unresolved and are dropped
                // below.
                if (batchMetas.isEmpty()) {
                    KernelLog.d(
                        "socket_tag",
                        "projection filemeta batch empty/failed, session=${request.sessionId}, " +
                            "batchIndex=$batchIndex, batchSize=${batch.size}"
                    )
                }
                metas += batchMetas
            }
            // Metadata is keyed by its id as a string to match item fsIds, and when two entries
            // share an id the later one is kept.
            metas.associateBy { it.id.toString() }
        }

        // Items that already have a server path pass through unchanged. The rest take path, title
        // and md5 from their metadata, and are dropped when it is absent or its path is blank.
        val resolvedItems = distinctItems.mapNotNull { item ->
            if (!item.serverPath.isNullOrBlank()) {
                item
            } else {
                metaByFsid[item.fsId]
                    ?.takeIf { !it.path.isNullOrBlank() }
                    ?.let { meta ->
                        item.copy(serverPath = meta.path, mediaTitle = meta.filename, md5 = meta.md5)
                    }
            }
        }

        // Without a resolved current item the whole resolution returns null, which the caller
        // reports as a failure. Otherwise the top-level path and title come from the current item.
        val current = resolvedItems.firstOrNull { it.fsId == request.fsid } ?: return null
        return request.copy(
            serverPath = current.serverPath,
            mediaTitle = current.mediaTitle,
            items = resolvedItems,
        )
    }

}
