/*
 * A privilege card named privilegecard_audio_video. When loaded, it parses the level-privilege
 * server config and fills its map with speed and video_play configs built for the account's
 * current level.
 */
package com.baidu.netdisk.account.privilegecard

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.model.ConfigPrivileges
import com.baidu.netdisk.account.model.ConfigSpeedUp
import com.baidu.netdisk.account.model.ConfigVideoPlay
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import java.util.concurrent.ConcurrentHashMap

class AudioVideoPrivilegeCard(endTime: Long) : PrivilegeCard("privilegecard_audio_video", endTime) {

    override fun loadPrivileges() {
        val json = ServerConfigKey.getServerConfigString(ServerConfigKey.ConfigType.LEVEL_PRIVILEGE)
        val configPrivileges = ConfigPrivileges(json)

        val level = AccountInfo.getLevel()
        val privilegesMap: ConcurrentHashMap<String, Any> = getPrivilegesMap()
        // These keys match the privilege names in PrivilegeConfigFactory. As long as the card is
        // unexpired, getPrivilegeValue("video_play") returns this entry.
        privilegesMap["speed"] = ConfigSpeedUp.createAudiVideoCardConfig(configPrivileges, level)
        privilegesMap["video_play"] = ConfigVideoPlay.createAudioVideoCardConfig(configPrivileges, level)
    }
}
