/*
 * Requests an audio item's media info for the signed-in account and returns the result as
 * LiveData. It reads uid and bduss from AccountUtils and wraps them in an Evidence. It takes a
 * task id from the hosting activity's AudioPlayerViewModel. It then passes all three to a new
 * AudioService built on the shared job executor.
 */
package com.baidu.netdisk.tv.audio.core.repository

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

@Tag("AudioInfoRepository")
class AudioInfoRepository(private val context: Context) {

    fun fetchAudioMediaInfo(url: String): LiveData<Result<AudioMediaInfo>>? {
        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        val bduss = accountUtils.bduss
        // Null means no request was made, so callers must handle a signed-out or partly signed-in
        // account before observing anything.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
            return null
        }
        val evidence = Evidence(uid, bduss)
        "start IAudioService getAudioMediaInfo".d()
        val activity = context as? FragmentActivity
        // The task id comes from the player view model when hosted in an activity
        val taskId = if (activity != null) {
            // ViewModelProvider scoped to the activity returns the activity's existing
            // AudioPlayerViewModel instance, so the session id matches the activity's player.
            ViewModelProvider(activity).get(AudioPlayerViewModel::class.java).sessionId
        } else {
            ""
        }
        // The service gets the application context rather than the activity it may have been
        // called from.
        return AudioService(ServiceLocator.getJobExecutor(), context.applicationContext)
            .getAudioMediaInfo(evidence, url, taskId)
    }
}
