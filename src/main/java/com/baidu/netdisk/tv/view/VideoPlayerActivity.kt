/*
 * Hosts full-screen video playback. A static launcher stores the source to play in the companion's
 * `source` and starts the activity. On create the activity checks the account, keeps the screen
 * on, inserts a VideoPlayerFragment for that source and seeds the VideoPlayerViewModel from intent
 * extras. Key events go to the fragment first, and leaving with back needs two presses within
 * three seconds. Timestamped page enter and quit states are recorded into a list that is reported
 * once and then cleared on pause or finish. Weak references to the current and projection
 * instances let the companion pause, resume or switch episodes in the running player, or replace
 * it; a replaced player relaunches the queued projection from its onDestroy.
 */
package com.baidu.netdisk.tv.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.checkaccount.AccountCheckHelper
import com.baidu.netdisk.cloudimage.service.DiffSuppressor
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.tv.core.stats.VideoStatsRecorder
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.model.ISource
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.viewmodel.PlayerViewModelFactory
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDetectVideoService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.netdisk.ubc.PageSessionTracker
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.TimeUtils
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.vast.VastView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 视频播放器 Activity
 * 负责初始化播放器 Fragment 和管理播放器生命周期
 */
@Tag("VideoPlayerActivity")
class VideoPlayerActivity : TvBaseActivity(), HasDefaultViewModelProviderFactory {

    /**
     * Created in initFragment. Key handling and isPaused delegate to it, so it stays null when
     * onCreate never reaches the fragment step.
     */
    private var videoPlayerFragment: VideoPlayerFragment? = null
    /**
     * Wall-clock time of the last back press that only showed the notice; a second press less than
     * 3000 ms later exits.
     */
    private var lastBackKeyWorkTime = 0L
    var viewModel: VideoPlayerViewModel? = null
    private val settingPanelViewModel: VideoSettingPanelViewModel by viewModels()
    /**
     * Reset to 0 on each resume and set to the current time on every key down. It is internal, so
     * it is readable from the same module.
     */
    internal var lastKeyDownEventTime = 0L
    private var wakeLock: PowerManager.WakeLock? = null

    private var videoStatsRecorder: VideoStatsRecorder? = null
    private val pageSessionTracker = PageSessionTracker(TvUbcPage.PLAYER)
    private var resumeTimestamp = 0L
    /**
     * Returned by acquireVastStartPlayType; onCreate resets it to the enter-activity value.
     */
    var vastStartPlayType = "start_play_type_enter_activity"
    /**
     * An ordered list of (state key, wall-clock millis) pairs rather than a map, so duplicates are
     * possible. The enter and quit keys are kept single by the checks in onResume, onPause and
     * finish.
     */
    private val playingStateMap = ArrayList<Pair<String, Long>>()
    /**
     * Session id of the projection this instance was started for. It is compared by
     * switchProjectionEpisodeInPlace and reportProjectionUserExit, and nulled first in onDestroy
     * so a dying instance no longer matches.
     */
    private var activityProjectionSessionId: String? = null
    private var instanceProjectionSource: ProjectionSource? = null
    /**
     * Projection set by startProjectionPlayerActivity when this instance must make way for it;
     * onDestroy takes it and launches it once this instance is gone.
     */
    private var pendingProjectionSource: ProjectionSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            currentActivity = WeakReference(this)
            // Recreation from saved state is kept only when the static source is a projection; any
            // other restored instance finishes at once.
            if (savedInstanceState != null && source !is ProjectionSource) {
                finish()
                return
            }
            // Without both uid and bduss, onCreate stops here, before the layout is set and before
            // any fragment or view model is created.
            if (AccountUtils.getInstance().uid.isNullOrEmpty() || AccountUtils.getInstance().bduss.isNullOrEmpty()) {
                return
            }
            AccountCheckHelper.check(this, Evidence(AccountUtils.getInstance().uid, AccountUtils.getInstance().bduss))
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            setContentView(R.layout.activity_video_player)
            // Records the enter state now. onResume adds it only when no enter entry exists, so
            // the first resume after create does not add a duplicate.
            savePlayingState("video_page_enter")
            vastStartPlayType = "start_play_type_enter_activity"

            videoStatsRecorder = VideoStatsRecorder().apply {
                putClientTime("activity_create_time", System.currentTimeMillis())
            }

            // 播放器页面曝光上报
            UBCStatistics.report(PAGE_ID, "home", "display", PAGE_TYPE_PLAYER,
                "videoplayer", AccountInfo.getLevel().toString())

            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The lock is created here but is held only between onResume and onPause or finish.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TV:VideoPlayerActivity")

            // A null source shows a toast and finishes. finish then adds a quit state and reports
            // it together with the enter state recorded above.
            val sourceToPlay = source ?: run {
                ToastHelper.showCenterToast(this, "暂无可播放数据")
                finish()
                return
            }

            (sourceToPlay as? ProjectionSource)?.let { projectionSource ->
                projectionActivity = WeakReference(this)
                // Registers this instance as the projection player, so the companion's pause,
                // resume, episode switch and stop calls reach it.
                activityProjectionSessionId = projectionSource.projectionRequest.sessionId
                instanceProjectionSource = projectionSource
            }

            // Sends player logs to debug output and, when the text is not empty, to the XLog file;
            // onDestroy removes this listener.
            VastView.setPlayerLogListener { logContent ->
                "Vast log content: $logContent".d()
                if (!TextUtils.isEmpty(logContent)) {
                    XLogManager.instance.log("Vast log content: $logContent")
                }
            }

            // 清理缓存
            val cacheService = ServiceRegistry.services["cache_management"] as? ICacheManagementService
            // Drops the video and p2p cache entries before playback starts; onDestroy clears them
            // again and cleans the cache.
            cacheService?.apply {
                removeCacheEntry("video")
                removeCacheEntry("p2p")
            }

            source?.let {
                initFragment(it)
                // ViewModelProvider(this) uses defaultViewModelProviderFactory below, so the view
                // model is built by PlayerViewModelFactory with the current source.
                viewModel = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
                // Intent extras written by launch: tab index, start position in ms and root dir.
                // Missing extras default to 0, 0 and null.
                viewModel?.fromTabLiveData?.value = intent.getIntExtra("from_tab", 0)
                viewModel?.playTimeLiveData?.value = intent.getLongExtra("play_time_tab", 0L)
                viewModel?.apply {
                    rootDir = intent.getStringExtra("root_dir_tab")
                }
            }
            // Stores the play start time under PLAY_VIDEO_TIME; onDestroy overwrites it with -1.
            ConfigStore.getEditor().putLong(PLAY_VIDEO_TIME, TimeUtils.getTime())
        } catch (e: Throwable) {
            // Any throwable, including one from super.onCreate, is handed to the crash handler
            // instead of propagating.
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onStart() {
        try {
            super.onStart()
            pageSessionTracker.start()
            // Diff suppression is held from onStart until onStop calls allowDiff.
            DiffSuppressor.suppressDiff()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onResume() {
        try {
            acquireWakeLock()
            // A value of 0 means no key has been pressed since this resume.
            lastKeyDownEventTime = 0L
            // Record the page enter state only once
            if (playingStateMap.firstOrNull { it.first == "video_page_enter" } == null) {
                savePlayingState("video_page_enter")
            }
            super.onResume()
            resumeTimestamp = TimeUtils.getTime()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onStop() {
        try {
            pageSessionTracker.stop()
            super.onStop()
            DiffSuppressor.allowDiff()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            releaseWakeLock()
            // A quit state is added at most once per batch, and only when something was recorded.
            // reportPlayingState then sends and clears the list, so a following finish finds it
            // empty and sends nothing.
            if (playingStateMap.isNotEmpty() && playingStateMap.filter { it.first == "video_page_quit" }.isEmpty()) {
                savePlayingState("video_page_quit")
            }
            reportPlayingState()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onDestroy() {
        try {
            // Cleared before anything else so that reportProjectionUserExit and in-place episode
            // switches no longer match this instance.
            activityProjectionSessionId = null
            super.onDestroy()
            // The pending projection is read and cleared before the relaunch, so it is started at
            // most once.
            val queuedProjectionSource = pendingProjectionSource
            pendingProjectionSource = null
            // Each reference is cleared only while it still points at this instance, because a
            // newer player may already have replaced it.
            if (currentActivity.get() == this) {
                currentActivity.clear()
            }
            if (projectionActivity.get() == this) {
                projectionActivity.clear()
            }
            if (queuedProjectionSource != null) {
                Logger2.d(
                    "socket_tag",
                    "projection player launch after existing activity destroyed, session=${queuedProjectionSource.projectionRequest.sessionId}"
                )
                // The relaunch is posted to the main thread and runs after this callback returns.
                // It uses the application context because this activity is being destroyed.
                Handler(Looper.getMainLooper()).post {
                    startProjectionWithDefaults(applicationContext, queuedProjectionSource)
                }
            }
            ConfigStore.getEditor().putLong(PLAY_VIDEO_TIME, -1L)
            VastView.setPlayerLogListener(null)

            val cacheService = ServiceRegistry.services["cache_management"] as? ICacheManagementService
            cacheService?.apply {
                clearCacheEntry("video")
                clearCacheEntry("p2p")
                // Does a full clean on API 18 and above when caching is enabled; otherwise it does
                // a plain clearCache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isCacheEnabled()) {
                    cacheFullClean()
                } else {
                    clearCache()
                }
            }
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        "onKeyDown".d()
        lastKeyDownEventTime = System.currentTimeMillis()
        // The fragment handles the key first; only keys it does not handle reach the default
        // handling.
        if (videoPlayerFragment?.handleOnKeyDownEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        "onKeyUp".d()
        if (videoPlayerFragment?.handleOnKeyUpEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Saves the current position on every back press, including a first press that only shows
        // the notice.
        viewModel?.apply {
            vastView?.let {
                val position = it.currentPosition
                savePlayPosition(position)
            }
        }
        val currentTime = System.currentTimeMillis()
        // Example: a press at t=10000 shows the 2 s notice. A press at t=12500 comes 2500 ms later
        // and exits. A press at t=13500 instead only shows the notice again and restarts the
        // window.
        if (currentTime - lastBackKeyWorkTime < 3000L) {
            // 退出播放页上报
            UBCStatistics.report(PAGE_ID, "home", "clk", PAGE_TYPE_PLAYER,
                "video_clk_esc", AccountInfo.getLevel().toString())
            // If the default back handling throws, the projection exit is still reported and the
            // activity is finished directly.
            try {
                val uiService = ServiceRegistry.services["ui_framework"] as? IUiFrameworkService
                uiService?.clearToasts()
                reportProjectionUserExit()
                super.onBackPressed()
            } catch (e: Throwable) {
                reportProjectionUserExit()
                finish()
            }
            return
        }
        val uiService = ServiceRegistry.services["ui_framework"] as? IUiFrameworkService
        uiService?.showTimedToast(
            this,
            resources.getString(R.string.video_page_two_time_back_key_finish_notice),
            2000L
        )
        lastBackKeyWorkTime = System.currentTimeMillis()
    }

    private fun reportProjectionUserExit() {
        // Only an activity started for a projection reports here, and only while that session is
        // still the manager's active request, so an already replaced session is left alone.
        val sessionId = activityProjectionSessionId ?: return
        val currentProjectionSessionId =
            ProjectionManager.getInstance().state.activeRequest?.sessionId
        if (currentProjectionSessionId == sessionId) {
            ProjectionManager.getInstance().onTvExit(sessionId, fromTvUser = false)
        }
    }

    /**
     * Used by ViewModelProvider(this) and by viewModels(). With no source, a NetdiskVideoSource of
     * all nulls is passed so the factory always receives a value.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = PlayerViewModelFactory(this, this, source ?: NetdiskVideoSource(null, null, null, null, null, null))

    private fun initFragment(sourceToPlay: ISource) {
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        videoPlayerFragment = VideoPlayerFragment(sourceToPlay)
        supportFragmentManager.beginTransaction().replace(R.id.video_player_fragment, videoPlayerFragment!!)
            .commitAllowingStateLoss()
    }

    private fun acquireWakeLock() {
        // Acquired on every resume and released in onPause and finish; the isHeld checks keep acquire and
        // release balanced.
        if (null != wakeLock && !wakeLock!!.isHeld) {
            wakeLock!!.acquire()
        }
        "acquireWakeLock".d()
    }

    /**
     * Called from both onPause and finish; the isHeld check turns the second call into a no-op.
     */
    private fun releaseWakeLock() {
        if (null != wakeLock && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
        "releaseWakeLock".d()
    }

    /**
     * Records the quit state and reports before super.finish, so the states are sent even when
     * finish runs before onPause.
     */
    override fun finish() {
        releaseWakeLock()
        if (playingStateMap.isNotEmpty() && playingStateMap.filter { it.first == "video_page_quit" }.isEmpty()) {
            savePlayingState("video_page_quit")
        }
        reportPlayingState()
        super.finish()
    }

    fun isPaused(): Boolean {
        // True whenever there is no fragment or the fragment is not resumed.
        return videoPlayerFragment?.isResumed() != true
    }

    /**
     * Falls back to a fresh recorder when onCreate has not created one. That fallback is not
     * stored, so each such call returns a new instance.
     */
    fun acquireStatRecorder(): VideoStatsRecorder =
        videoStatsRecorder ?: VideoStatsRecorder()

    fun acquireVastStartPlayType(): String {
        return vastStartPlayType
    }

    fun savePlayingState(key: String) {
        playingStateMap.add(Pair(key, System.currentTimeMillis()))
    }

    /**
     * Sends the fsid of the current video and the list's string form, for example
     * [(video_page_enter, 1000), (video_page_quit, 5000)], as extras of one video_duration event.
     * The list is then cleared so each state is reported once.
     */
    private fun reportPlayingState() {
        if (playingStateMap.isEmpty()) {
            return
        }
        val extJson = JSONObject()
        extJson.put("video_fsid", FileUtils.formatFsid(viewModel?.videoFile?.value?.fsid))
        extJson.put("video_playing_state", playingStateMap.toString())
        UBCStatistics.reportWithExtra(PAGE_ID, "home", "clk", PAGE_TYPE_PLAYER,
            VIDEO_DURATION, AccountInfo.getLevel().toString(), extJson)
        playingStateMap.clear()
    }

    override fun isDoNotDisturbActivity() = true

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * Holds the static entry points and shared state. `source` passes from launch to the new
     * instance through here, and weak references let the companion reach live instances without
     * keeping them alive.
     */
    companion object Launcher {

        private const val PAGE_ID = "3763"
        private const val PAGE_TYPE_PLAYER = "videoplayer"
        private const val VIDEO_DURATION = "video_duration"
        private const val PLAY_VIDEO_TIME = "play_video_time"

        private var currentActivity = WeakReference<VideoPlayerActivity>(null)
        private var projectionActivity = WeakReference<VideoPlayerActivity>(null)

        /**
         * Session id of the last projection started, checked by stopProjectionPlayerActivity; it
         * is separate from each instance's own id.
         */
        private var projectionSessionId: String? = null

        @JvmStatic
        fun hasProjectionPlayer(): Boolean {
            return projectionActivity.get() != null
        }

        @JvmStatic
        fun pauseProjectionPlayer() { projectionActivity.get()?.viewModel?.vastView?.pause() }

        @JvmStatic
        fun resumeProjectionPlayer() { projectionActivity.get()?.viewModel?.vastView?.play() }

        @JvmStatic
        fun switchProjectionEpisodeInPlace(sessionId: String, fsId: String, positionMs: Long): Boolean {
            val activity = projectionActivity.get() ?: return false
            if (activity.activityProjectionSessionId != sessionId) {
                return false
            }
            if (fsId.isBlank()) {
                return false
            }
            val projectionSource = activity.instanceProjectionSource
            val targetIndex = projectionSource?.listLiveData?.value
                ?.indexOfFirst { it.fsid == fsId }
                ?: -1
            if (targetIndex < 0) {
                return false
            }
            val viewModel = activity.viewModel ?: return false
            viewModel.playTimeLiveData.value = positionMs
            return viewModel.selectSource(targetIndex)
        }

        /**
         * Set by launch before the activity starts and read by onCreate and the factory. It
         * outlives the activity and is cleared only by stopProjectionPlayerActivity for a matching
         * projection.
         */
        var source: ISource? = null

        @JvmStatic
        fun launch(
            context: Context,
            originSource: ISource,
            from: Int = 0,
            rootDir: String = "",
            playTime: Long = 0
        ) {
            val detectSpeedService = ServiceRegistry.services["detect_video"] as? IDetectVideoService
            // Any running speed detection is stopped before playback starts.
            detectSpeedService?.stopDetection()
            // A non-projection launch ends any active projection session, marked as an exit by the
            // TV user.
            if (originSource !is ProjectionSource) {
                val projectionSessionId =
                    ProjectionManager.getInstance().state.activeRequest?.sessionId
                if (projectionSessionId != null) {
                    ProjectionManager.getInstance().onTvExit(projectionSessionId, fromTvUser = true)
                }
            }
            source = originSource
            reportClassificationClick(from)
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("from_tab", from)
            intent.putExtra("play_time_tab", playTime)
            intent.putExtra("root_dir_tab", rootDir)
            // NEW_TASK allows starting from a non-activity context; SINGLE_TOP avoids creating a
            // second copy when a player is already on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

        @JvmStatic
        fun startProjectionPlayerActivity(context: Context, projectionSource: ProjectionSource) {
            projectionSessionId = projectionSource.projectionRequest.sessionId
            source = projectionSource
            // A live player is finished and the projection is queued on it, so the new player
            // starts from the old one's onDestroy, after the old one is destroyed.
            val existingActivity = currentActivity.get()
            if (existingActivity != null) {
                Logger2.d(
                    "socket_tag",
                    "projection player replacing existing activity, existingProjection=${existingActivity.activityProjectionSessionId.orEmpty()}, session=${projectionSource.projectionRequest.sessionId}"
                )
                existingActivity.pendingProjectionSource = projectionSource
                existingActivity.finish()
                return
            }
            startProjectionWithDefaults(context, projectionSource)
        }

        /**
         * Starts at the position carried by the projection request, with the default tab and an
         * empty root dir.
         */
        private fun startProjectionWithDefaults(context: Context, source: ProjectionSource) {
            launch(
                context = context,
                originSource = source,
                playTime = source.projectionRequest.positionMs
            )
        }

        @JvmStatic
        fun stopProjectionPlayerActivity(sessionId: String) {
            // Stop requests are ignored for any session other than the last one started. The
            // static source is dropped only while it still belongs to that session.
            if (projectionSessionId == sessionId) {
                projectionActivity.get()?.finish()
                projectionSessionId = null

                val currentSessionId =
                    (source as? ProjectionSource)?.projectionRequest?.sessionId
                if (currentSessionId == sessionId) {
                    source = null
                }
            }
        }
    }
}
