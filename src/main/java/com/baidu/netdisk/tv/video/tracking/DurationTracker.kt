/*
 * Keeps at most one open duration segment, opening a report flow through onSegmentStarted and
 * closing it through onSegmentFinished. Each start either leaves a matching segment open or
 * finishes the current one before opening another. Both public methods are synchronized, so the
 * compare, finish and open steps run as one unit.
 */
package com.baidu.netdisk.tv.video.tracking

import com.baidu.netdisk.ubc.ReportFlow
import com.baidu.netdisk.ubc.TvUbcPlayType
import com.baidu.netdisk.ubc.TvUbcResolution
import com.baidu.netdisk.ubc.TvUbcSubtitleStatus

internal class DurationTracker(
    private val onSegmentStarted: (TvUbcResolution, String, TvUbcPlayType, TvUbcSubtitleStatus) -> ReportFlow.VideoDurationFlow?,
    private val onSegmentFinished: (ReportFlow.VideoDurationFlow) -> Unit
) {

    private var current: Segment? = null

    @Synchronized
    fun start(
        resolution: TvUbcResolution,
        md5: String,
        playType: TvUbcPlayType,
        subtitleStatus: TvUbcSubtitleStatus
    ) {
        // Play type is not compared, so a change of play type alone keeps the open segment and its
        // flow.
        val existing = current
        if (existing != null &&
            existing.resolution == resolution &&
            existing.md5 == md5 &&
            existing.subtitleStatus == subtitleStatus
        ) {
            return
        }
        finishCurrent()
        // A null flow leaves no segment open, because the earlier one was already finished above.
        val flow = onSegmentStarted(resolution, md5, playType, subtitleStatus) ?: return
        current = Segment(
            resolution = resolution,
            md5 = md5,
            subtitleStatus = subtitleStatus,
            flow = flow
        )
    }

    @Synchronized
    fun stop() {
        finishCurrent()
    }

    private fun finishCurrent() {
        val segment = current
        // Cleared before the callback, so the same flow can never be finished twice.
        current = null
        if (segment != null) {
            onSegmentFinished(segment.flow)
        }
    }

    private data class Segment(
        val resolution: TvUbcResolution,
        val md5: String,
        val subtitleStatus: TvUbcSubtitleStatus,
        val flow: ReportFlow.VideoDurationFlow
    )
}
