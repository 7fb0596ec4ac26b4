/*
 * Models the main configuration reply as a BaseResponse, with each config area filled by Gson from
 * the snake_case key named in its SerializedName.
 */
package com.baidu.netdisk.main.model.data

import com.baidu.netdisk.main.model.data.channel.ChannelConfigArea
import com.baidu.netdisk.main.model.data.networkDetection.NetworkDetectionArea
import com.baidu.netdisk.main.model.data.p2p.P2pConfigArea
import com.baidu.netdisk.main.model.data.video.VideoConfigArea
import com.baidu.netdisk.main.model.data.video.VideoPriviledgeArea
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Only the video and p2p areas are nullable types. Gson can still leave the other three null when
 * their keys are missing, since it can build the object without running this constructor's null
 * checks.
 */
class MainConfigResponse(
    @SerializedName("video_config_area")
    val videoConfig: VideoConfigArea?,
    @SerializedName("p2p_config_area")
    val p2pConfig: P2pConfigArea?,
    @SerializedName("channel_config_area")
    val channelConfig: ChannelConfigArea,
    @SerializedName("video_priviledge")
    val videoPriviledge: VideoPriviledgeArea,
    @SerializedName(
        "network_detection")
    val networkDetect: NetworkDetectionArea
) : BaseResponse()
