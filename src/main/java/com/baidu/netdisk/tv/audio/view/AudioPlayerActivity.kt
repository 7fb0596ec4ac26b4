/*
 * Runs the TV audio player screen. `launch` stores the source to play in a static field and then
 * starts the activity. `onCreate` checks the account, keeps the screen on, places an
 * `AudioPlayerFragment` for that source and copies the intent extras into an
 * `AudioPlayerViewModel` built by the default factory. Key events go to the fragment first.
 * Timestamps of entering and leaving the page are collected in `playingStateMap` and sent as one
 * statistics event from `onPause` or `finish`. A wake lock is held from resume to pause, and most
 * lifecycle callbacks pass any Throwable to `GaeaExceptionCatcher` instead of rethrowing it.
 */
package com.baidu.netdisk.tv.audio.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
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
import com.baidu.netdisk.util2.nullToEmpty
import com.baidu.netdisk.tv.audio.reportClick
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.model.IAudioSource
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.core.stats.AudioStatsRecorder
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModelFactory
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

@Tag("AudioPlayerActivity")
class AudioPlayerActivity : TvBaseActivity(), HasDefaultViewModelProviderFactory {

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance; it is read in
         * `onCreate` and in `defaultViewModelProviderFactory`, and no code here clears it.
         */
        private var source: IAudioSource? = null

        fun setSource(originSource: IAudioSource) {
            source = originSource
        }

        @JvmStatic
        fun launch(
            context: Context,
            originSource: IAudioSource,
            from: Int = 1,
            rootDir: String? = "",
            playTime: Long = 0,
        ) {
            // The source has to be stored before `startActivity`, because `onCreate` reads it and
            // closes the page with a toast when it is null; the extras carry only the tab, the
            // play time and the root dir.
            setSource(originSource)
            reportClick(from)
            val intent = Intent(context, AudioPlayerActivity::class.java)
            intent.putExtra("from_tab", from)
            intent.putExtra("play_time_tab", playTime)
            intent.putExtra("root_dir_tab", rootDir)
            // `NEW_TASK` lets a non-activity context start the page, and `SINGLE_TOP` reuses an
            // instance that is already on top instead of stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    private var audioPlayerFragment: AudioPlayerFragment? = null
    /**
     * Set on every key down and reset to 0 on each resume.
     */
    internal var lastKeyDownEventTime = 0L
    /**
     * Time of the last back press that only showed the exit notice; a second press within 3000 ms
     * leaves the page.
     */
    private var lastBackKeyWorkTime = 0L
    private val settingPanelViewModel: AudioIndexViewModel by viewModels()

    // 恢复时的时间戳
    private var resumeTimestamp: Long = 0L

    // 唤醒锁
    private var wakeLock: PowerManager.WakeLock? = null

    var viewModel: AudioPlayerViewModel? = null
    /**
     * Reset on each create and read through `acquireVastStartPlayType`.
     */
    var vastStartPlayType = "start_play_type_enter_activity"

    // 统计数据
    private var audioStatsRecorder: AudioStatsRecorder? = null

    // 播放状态
    private val playingStateMap = ArrayList<Pair<String, Long>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // A recreated instance (non-null saved state) is finished at once, so the page is only
            // ever built from a fresh launch.
            if (savedInstanceState != null) {
                finish()
                return
            }
            val accountUtils = AccountUtils.getInstance()
            val uid = accountUtils.uid
            val bduss = accountUtils.bduss
            // Without a uid or bduss the method returns here, so none of the later setup runs: no
            // layout, fragment, view model or wake lock.
            if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) return
            val evidence = Evidence(uid, bduss)
            AccountCheckHelper.check(this, evidence)

            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            setContentView(R.layout.activity_audio_player)
            // Records the enter time first; `onResume` adds another enter entry only when none is
            // in the list.
            savePlayingState("audio_page_enter")
            vastStartPlayType = "start_play_type_enter_activity"
            audioStatsRecorder = AudioStatsRecorder()
            audioStatsRecorder?.addClientTime(
                "activity_create_time",
                System.currentTimeMillis()
            )

            val clickPramJson = JSONObject()
            clickPramJson.put("audioplayer_from", intent.getIntExtra("from_tab", 1))
            UBCStatistics.reportUbcWithExtra(
                "5474", "home",
                "display", "audio_page", "audioplayer", AccountInfo.getLevel().toString(),
                clickPramJson
            )

            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            // `SCREEN_BRIGHT_WAKE_LOCK` keeps the screen bright while the lock is held. The lock
            // is only created here and is acquired and released by the helpers below.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TV:AUDIOPlayerActivity")

            val sourceToPlay = source
            if (sourceToPlay == null) {
                ToastHelper.showCenterToast(
                    this, "暂无可播放数据"
                )
                finish()
                return
            }

            (ServiceRegistry.getServices()["cache_management"]
             as? ICacheManagementService)?.apply {
                removeCacheEntry("audio")
                removeCacheEntry("p2p")
            }

            initFragment(sourceToPlay)
            // `ViewModelProvider(this)` uses `defaultViewModelProviderFactory`, so the view model
            // is built from the same static source that the fragment received.
            viewModel =
                ViewModelProvider(this)[AudioPlayerViewModel::class.java]

            viewModel?.getFromTab()?.value = this.intent.getIntExtra("from_tab", 1)
            viewModel?.getPlayTime()?.value = this.intent.getLongExtra("play_time_tab", 0)
            viewModel?.rootDir = this.intent.getStringExtra("root_dir_tab")
            // Stores when the page opened; `onDestroy` sets it back to -1.
            ConfigStore.getInstance().putLong(
                "play_audio_time", TimeUtils.getTime()
            )
        } catch (e: Throwable) {
            // Any failure in the steps above is passed to the handler and not rethrown, so a throw
            // midway leaves a partly set-up activity.
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onStart() {
        try {
            super.onStart()
            // Paired with `allowDiff` in `onStop`, so suppression lasts while the page is started.
            DiffSuppressor.suppressDiff()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onResume() {
        try {
            acquireWakeLock()
            lastKeyDownEventTime = 0
            // After a pause has reported and cleared the list, this puts a new enter entry in
            // place, so the next report starts from this resume.
            val enterActivityPlayingState = playingStateMap.find {
                it.first == "audio_page_enter"
            }
            if (enterActivityPlayingState == null) {
                savePlayingState("audio_page_enter")
            }
            super.onResume()
            resumeTimestamp = TimeUtils.getTime()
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

    override fun onStop() {
        try {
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
            val hasExistReportCondition = playingStateMap.find { it.first == "audio_page_quit" }
            // The quit entry is added only once per report cycle and only when the list has
            // entries. `finish` runs the same steps. Example: `finish` adds quit, reports and
            // clears the list; a later `onPause` then finds the list empty, adds nothing, and
            // `reportPlayingState` returns early.
            if (playingStateMap.isNotEmpty() && hasExistReportCondition == null) {
                savePlayingState("audio_page_quit")
            }
            reportPlayingState()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            ConfigStore.getInstance().putLong("play_audio_time", -1)
            val cacheService = ServiceRegistry.getServices()["cache_management"] as? ICacheManagementService
            cacheService?.apply {
                clearCacheEntry("audio")
                clearCacheEntry("p2p")
                // On API 18 or later with caching enabled a full clean runs; otherwise only
                // `clearCache` runs.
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
        // The fragment gets the event first; a null fragment counts as not handled and falls
        // through to the default handling.
        val isHandleOnKeyDownEvent =
            audioPlayerFragment?.handleOnKeyDownEvent(keyCode, event) ?: false
        if (isHandleOnKeyDownEvent) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        "onKeyUp".d()
        val isHandleOnKeyUpEvent =
            audioPlayerFragment?.handleOnKeyUpEvent(keyCode, event) ?: false
        if (isHandleOnKeyUpEvent) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Progress is saved on every back press, including the first press, which only shows the
        // notice.
        viewModel?.vastView?.let {
            val currentPos = it.currentPosition
            viewModel?.saveProgress(currentPos)
        }
        val timeDiff = System.currentTimeMillis() - lastBackKeyWorkTime
        // Two-press exit. Example: the first press ever finds `lastBackKeyWorkTime` at 0, so the
        // gap is the current clock and the notice shows. A press at 10000 ms shows the notice and
        // stores 10000. A press at 12500 (gap 2500 < 3000) exits, while one at 13500 (gap 3500)
        // shows the notice again.
        if (timeDiff < 3000L) {
            UBCStatistics.reportUbc(
                "5474", "home",
                "clk", "audio_page", "audio_clk_esc", AccountInfo.getLevel().toString()
            )
            try {
                (ServiceRegistry.getServices()["ui_framework"]
                    as? IUiFrameworkService)?.apply {
                    clearToasts()
                }
                super.onBackPressed()
            } catch (e: Throwable) {
                // If the default back handling throws, the page is closed directly.
                finish()
            }
        } else {
            (ServiceRegistry.getServices()["ui_framework"]
                 as? IUiFrameworkService)?.apply {
                showTimedToast(
                    this@AudioPlayerActivity,
                    this@AudioPlayerActivity.resources.getString(
                        R.string.audio_page_two_time_back_key_finish_notice
                    ),
                    2000L
                )
            }
            lastBackKeyWorkTime = System.currentTimeMillis()
        }
    }

    override fun isDoNotDisturbActivity() = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
        // With no source set, the factory gets a `NetdiskAudioSource` whose arguments are all
        // null.
        val sourceToPlay = source ?: NetdiskAudioSource(null, null, null, null, null, null)
        return AudioPlayerViewModelFactory(this, this, sourceToPlay)
    }

    private fun initFragment(sourceToPlay: IAudioSource) {
        // `commitAllowingStateLoss` lets the commit go through even after state is saved, at the
        // cost of the transaction not being restored.
        audioPlayerFragment = AudioPlayerFragment(sourceToPlay)
        supportFragmentManager.beginTransaction()
            .replace(R.id.audio_player_fragment, audioPlayerFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * 获取wakelock
     */
    private fun acquireWakeLock() {
        // `isHeld == false` is also false when `wakeLock` is null, so a missing lock is skipped
        // rather than dereferenced.
        if (wakeLock?.isHeld == false) {
            wakeLock?.acquire()
        }
        "acquireWakeLock".d()
    }

    /**
     * 释放wakelock
     */
    private fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        "releaseWakeLock".d()
    }

    override fun finish() {
        // The wake lock is released here as well as in onPause, so it is let go as soon as the
        // page closes.
        releaseWakeLock()
        val hasExistReportCondition = playingStateMap.find { it.first == "audio_page_quit" }
        if (playingStateMap.isNotEmpty() && hasExistReportCondition == null) {
            savePlayingState("audio_page_quit")
        }
        reportPlayingState()
        super.finish()
    }

    fun isPaused(): Boolean {
        // Counts as paused when the fragment is missing or not in the resumed state.
        return audioPlayerFragment?.isResumed != true
    }

    fun acquireStatRecorder(): AudioStatsRecorder {
        // Falls back to a new recorder that is not stored, so times added to it are not kept in
        // the field.
        return audioStatsRecorder ?: AudioStatsRecorder()
    }

    fun acquireVastStartPlayType() = vastStartPlayType

    fun savePlayingState(key: String) {
        // Appends in call order; duplicate keys are allowed.
        playingStateMap.add(Pair(key, System.currentTimeMillis()))
    }

    private fun reportPlayingState() {
        // An empty list means nothing was recorded since the last report, so no event is sent.
        if (playingStateMap.isEmpty()) return

        val logObj = JSONObject()
        logObj.put(
            "audio_fsid",
            nullToEmpty(viewModel?.getCurrentAudio()?.value?.fsid)
        )
        logObj.put(
            "audio_playing_state",
            playingStateMap.toString()
        )
        UBCStatistics.reportUbcWithExtra(
            "5474", "home",
            "clk", "audio_page", "audio_duration",
            AccountInfo.getLevel().toString(),
            logObj
        )
        // Clearing ends the cycle, so entries are reported only once between `onPause` and
        // `finish`.
        playingStateMap.clear()
    }

}
