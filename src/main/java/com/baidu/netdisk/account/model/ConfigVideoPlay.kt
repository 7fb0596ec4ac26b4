/*
 * Holds the video playback permissions for a membership level: which codecs, transfer modes,
 * resolutions and extras are allowed. Values come from Gson when the server privilege config
 * carries a videoPlay section; otherwise the private Factory builds a default through init.
 * supportHd, supportFHD and supportOriginal derive resolution access from the two private
 * resolution flags. createAudioVideoCardConfig starts from the current level and lays the level-2
 * resolution, audio and channel flags on top.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.utils.NoProguard
import com.google.gson.annotations.SerializedName

/**
 * <p>
 * 视频播放相关权限
 */

class ConfigVideoPlay : NoProguard {
    /**
     * flag for h.265 play
     */
    @SerializedName("h265_enable")
    var h265Enable: Boolean = false
        internal set

    /**
     * flag for byterange play
     */
    @SerializedName("byterange_enable")
    var byterangeEnable: Boolean = false
        internal set

    /**
     * flag for smooth p2p play
     */
    @SerializedName("smooth_p2p_play_enabled")
    var smoothP2pPlayEnabled: Boolean = false
        internal set

    /**
     * flag for original p2p play
     */
    @SerializedName("original_p2p_play_enabled")
    var originalP2pPlayEnabled: Boolean = false
        internal set

    /**
     * flag for hd and fhd video resolution
     */
    @SerializedName("hd_and_fhd_resolution_enabled")
    private var hdAndFhdResolutionEnabled: Boolean = false

    /**
     * flag for original video resolution
     */
    @SerializedName("original_resolution_enabled")
    private var originalResolutionEnabled: Boolean = false

    /**
     * flag for video mark
     */
    @SerializedName("video_mark_enabled")
    var videoMarkEnabled: Boolean = false
        private set

    /**
     * 视频转音频
     */
    @SerializedName("video_to_audio_enabled")
    var videoToAudioEnabled: Boolean = false
        internal set

    /**
     * 高速通道
     */
    @SerializedName("high_speed_channel_enabled")
    var highSpeedChannelEnabled: Boolean = false
        internal set

    /**
     * Only the listed flags are assigned and the rest keep their false defaults, so level 1 ends
     * with just highSpeedChannelEnabled on, and originalResolutionEnabled stays false for every
     * level except 2.
     */
    private fun init(accountLevel: Int): ConfigVideoPlay {
        when (accountLevel) {
            0 -> {
                //普通会员默认开启P2P平滑播放权限
                h265Enable = false
                byterangeEnable = false
                smoothP2pPlayEnabled = true
                originalP2pPlayEnabled = false
                hdAndFhdResolutionEnabled = false
                videoMarkEnabled = false
            }
            1 -> {
                highSpeedChannelEnabled = true
            }
            2 -> {
                h265Enable = false
                byterangeEnable = true
                smoothP2pPlayEnabled = false
                originalP2pPlayEnabled = false
                hdAndFhdResolutionEnabled = true
                originalResolutionEnabled = true
                videoMarkEnabled = true
                videoToAudioEnabled = true
                highSpeedChannelEnabled = true
            }
            else -> {
                h265Enable = false
                byterangeEnable = false
                smoothP2pPlayEnabled = false
                originalP2pPlayEnabled = false
                hdAndFhdResolutionEnabled = true
                videoMarkEnabled = true
            }
        }
        return this
    }

    /**
     * HD and FHD share the same test, so either resolution flag grants both; original resolution
     * needs originalResolutionEnabled alone.
     */
    val supportHd: Boolean
        get() = hdAndFhdResolutionEnabled || originalResolutionEnabled


    val supportFHD: Boolean
        get() = hdAndFhdResolutionEnabled || originalResolutionEnabled

    val supportOriginal: Boolean
        get() = originalResolutionEnabled


    private class Factory : AbstractPrivilegeCreator<ConfigVideoPlay>() {

        override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigVideoPlay {
            return privileges?.videoPlay ?: ConfigVideoPlay().init(accountLevel)
        }
    }


    companion object {
        /**
         * Returns the server-supplied videoPlay when present, else the level default built by
         * init.
         */
        internal fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigVideoPlay {
            return Factory().create(configPrivileges, accountLevel)
        }

        /**
         * 返回当前等级音视频元素权限卡片类
         */
        internal fun createAudioVideoCardConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigVideoPlay {
            return Factory().create(configPrivileges, accountLevel).apply {
                // Level 2 already has these values, so the second lookup is skipped. For level 0,
                // when the factory falls back to init for both levels, the card ends with both
                // resolution flags, videoToAudioEnabled and highSpeedChannelEnabled true, and
                // smoothP2pPlayEnabled stays true from level 0.
                if (accountLevel != 2) {
                    Factory().create(configPrivileges, 2).let {
                        // Only these four flags are copied; the h265, byterange, P2P and mark
                        // flags keep the current level's values. The private setters are reachable
                        // because the companion lives inside the class.
                        this.hdAndFhdResolutionEnabled = it.hdAndFhdResolutionEnabled
                        this.originalResolutionEnabled = it.originalResolutionEnabled
                        this.videoToAudioEnabled = it.videoToAudioEnabled
                        this.highSpeedChannelEnabled = it.highSpeedChannelEnabled
                    }
                }
            }
        }

    }
}
