/*
 * Builds an Evidence from the signed-in account's uid and bduss and asks a VideoRepository-backed
 * IVideoService for media info about a URL. It also passes along the task id held by the
 * activity-scoped VideoPlayerViewModel. The result arrives later through the returned LiveData.
 */
package com.baidu.netdisk.tv.core.repository

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.core.model.VideoMediaInfo
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

@Tag("VideoInfoRepository")
class VideoInfoRepository(private val context: Context) {

    /**
     * Returns null instead of LiveData when the signed-in uid or bduss is null or empty, so
     * callers must handle both outcomes.
     */
    fun getVideoMediaInfo(url: String):LiveData<Result<VideoMediaInfo>>? {
        val accountUtils = AccountUtils.getInstance()
        val uk = accountUtils.uid ?: return null
        if (uk.isEmpty()) return null
        val bduss = accountUtils.bduss ?: return null
        if (bduss.isEmpty()) return null
        val evidence = Evidence(uk, bduss)
        d("start IVideoService getVideoMediaInfo")
        // The task id comes from the activity-scoped VideoPlayerViewModel only when the context is
        // a FragmentActivity; otherwise an empty string is passed on.
        val friid = (context as? FragmentActivity)?.let {
            ViewModelProvider(it).get(VideoPlayerViewModel::class.java).currentTaskId()
        } ?: ""
        if (IVideoService::class != IVideoService::class) {
            throw IllegalArgumentException("\u627e\u4e0d\u5230\u670d\u52a1${IVideoService::class}")
        }
        // Each call creates a new VideoRepository that holds the application context and the
        // shared job executor.
        val service: IVideoService = VideoRepository(context.applicationContext, ServiceLocator.getJobExecutor())
        return service.fetchVideoMediaInfo(evidence, url, friid)
    }
}
