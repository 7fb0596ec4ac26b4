/*
 * Runs a scripted video playback test. Once the view exists, the fragment shows a guide dialog.
 * Its start button builds a VideoTestFlow of playback, seek, pause and stop steps inside the test
 * container, copies the flow's progress text into the status label, and shows a finish dialog when
 * the flow completes. The isStarted and isFinished flags record that run so onStop can abort a
 * flow that is still in progress. onStop then finishes the host activity in every case.
 */
package com.baidu.netdisk.videotest.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.databinding.VideoTestFragmentBinding
import com.baidu.netdisk.videotest.testcontrol.playtest.PauseStep
import com.baidu.netdisk.videotest.testcontrol.playtest.PlaybackStep
import com.baidu.netdisk.videotest.testcontrol.playtest.SeekStep
import com.baidu.netdisk.videotest.testcontrol.playtest.StopStep
import com.baidu.netdisk.videotest.testcontrol.playtest.VideoTestStep
import com.baidu.netdisk.videotest.testcontrol.VideoTestFlow

class VideoTestFragment : Fragment() {

    private var binding: VideoTestFragmentBinding? = null
    private var testFlow: VideoTestFlow? = null
    private var isStarted = false
    private var isFinished = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = VideoTestFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGuideDialog()
    }

    private fun showGuideDialog() {
        val act = activity ?: return
        // No dialog is shown if the activity is finishing or, on API 17 and later where
        // isDestroyed exists, already destroyed.
        if (act.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed)) return
        // If the "ui_framework" entry is missing or is not an IUiFrameworkService, no dialog
        // appears and the test can never start.
        val service = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService ?: return
        // The exit button finishes the activity and the start button runs start(). The dialog may
        // come back null, hence ?.show().
        service.showCancelableDialog(act, -1,
            getString(R.string.video_test_guide_title),
            getString(R.string.video_test_guide_subtitle),
            getString(R.string.video_test_guide_exit),
            { act.finish() },
            getString(R.string.video_test_guide_start),
            { start() },
            false
        )?.show()
    }

    private fun start() {
        // This is set before the flow is built, so from here on onStop aborts the run.
        isStarted = true
        val steps = listOf<VideoTestStep>(
            PlaybackStep(),
            SeekStep(),
            PauseStep(),
            StopStep()
        )
        // requireView throws if the fragment has no view. The start button only runs while the
        // guide dialog from onViewCreated is up.
        val flow = VideoTestFlow(steps, requireView().findViewById(R.id.test_container))
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        flow.progressData.observe(viewLifecycleOwner) { binding?.statusText?.text = it }
        // The completion callback marks the run finished, so a later onStop does not abort a flow
        // that has already completed.
        flow.start { isFinished = true; showFinishDialog() }
        testFlow = flow
    }

    private fun showFinishDialog() {
        val act = activity ?: return
        if (act.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed)) return
        val service = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService ?: return
        // The finish dialog has only an exit button; the subtitle and second button are passed as
        // null.
        service.showCancelableDialog(act, -1,
            getString(R.string.video_test_finish_title),
            null,
            getString(R.string.video_test_finish_exit),
            { act.finish() },
            null, null, false
        )?.show()
    }

    private fun stop() {
        testFlow?.abort()
    }

    override fun onStop() {
        super.onStop()
        // Only a started, unfinished flow is aborted. Before start, testFlow is still null anyway.
        if (isStarted && !isFinished) {
            stop()
        }
        // The host activity is finished whenever the fragment stops, whether or not the test ran.
        activity?.finish()
    }
}
