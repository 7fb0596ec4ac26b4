/*
 * Decides channel-based behaviour from remote channel config, falling back to hard-coded defaults
 * when no config entry is found. One method supplies the channels that hide the payment entry.
 * Another checks whether a channel may upgrade. A third builds the upgrade dialog title and
 * subtitle. The last two both read the "can_upgrade_channel" entry, so one config record drives
 * both the upgrade check and its dialog text.
 */
package com.baidu.netdisk.tv.channel

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.main.model.data.channel.findChannelByKey
import com.baidu.netdisk.upgrade.R
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ChannelConfig")
class ChannelConfig {

    private val noPaymentChannels = setOf("1022917y", "1025162s", "1025162s", "1025162q", "1042592i")
    private val canUpgradeChannels = setOf("1523a")

    fun getNoPaymentEntryChannels(): Set<String> {
        // The config value is a comma-separated list; split does no trimming, so "a,b" gives
        // {"a","b"} but "a, b" gives {"a"," b"}.
        val configChannel = findChannelByKey("no_payment_channel")?.amisChannelId
        // Any non-null config string replaces the defaults entirely; the two sets are not merged.
        return if (configChannel != null) {
            HashSet(configChannel.split(",")).also {
                "getNoPaymentEntryChannels by config: $it".d()
            }
        } else {
            getDefaultNoPaymentChannels().also {
                "getNoPaymentEntryChannels by default: $it".d()
            }
        }
    }

    private fun getDefaultNoPaymentChannels(): Set<String> {
        return noPaymentChannels
    }


    /**
     * 判断当前渠道是否在可升级渠道集合中。
     *
     * @param currentChannel 当前渠道号
     * @return true 在可升级渠道集合中，false 不在
     */
    fun isCanUpgradeChannel(currentChannel: String): Boolean {
        // Parsed the same way as the no-payment list, then matched by exact, case-sensitive string
        // equality against currentChannel.
        val configChannel = findChannelByKey("can_upgrade_channel")?.amisChannelId
        return if (configChannel != null) {
            HashSet(configChannel.split(",")).also {
                "isCanUpgradeChannel by config: $it".d()
            }
        } else {
            getDefaultCanUpgradeChannels().also {
                "isCanUpgradeChannel by default: $it".d()
            }
        }.also {
            ("---isCanUpgradeChannel---" +  "currentChannel: $currentChannel, " +
                "---configChannel:$configChannel, ---finalChannelSet:$it").d()
        }.contains(currentChannel)
    }

    private fun getDefaultCanUpgradeChannels(): Set<String> {
        return canUpgradeChannels
    }

    /**
     * Returns (title, subtitle): the title is never null, while the subtitle is null unless config
     * supplies a non-empty one.
     */
    fun getStoreGuide(): Pair<String, String?> {
        val defaultTitle = AppContextHolder.getApplicationContext().getString(R.string.store_upgrade_guide_title)
        val canUpgradeChannelContent = findChannelByKey("can_upgrade_channel")

        // The title uses the config value only when the entry exists and its title is non-empty;
        // otherwise it uses the string resource.
        val title = if (canUpgradeChannelContent != null) {
            val videoTitle = canUpgradeChannelContent.amisTvUpgradeDialogTitle
            if (!videoTitle.isNullOrEmpty()) {
                videoTitle.also {
                    "getStoreGuideTitle by config: $it".d()
                }
            } else {
                defaultTitle.also {
                    "getStoreGuideTitle by default: $it".d()
                }
            }
        } else {
            defaultTitle.also {
                "getStoreGuideTitle by default: $it".d()
            }
        }
        // No default subtitle exists, so a missing entry or an empty subtitle yields null.
        val subtitle = if (canUpgradeChannelContent != null) {
            val videoSubtitle = canUpgradeChannelContent.amisTvUpgradeDialogSubTitle
            if (!videoSubtitle.isNullOrEmpty()) {
                videoSubtitle.also {
                    "getStoreGuideSubtitle by config: $it".d()
                }
            } else {
                null.also {
                    "getStoreGuideSubtitle by default: $it".d()
                }
            }
        } else {
            null.also {
                "getStoreGuideSubtitle by default: $it".d()
            }
        }
        return title to subtitle
    }
}
