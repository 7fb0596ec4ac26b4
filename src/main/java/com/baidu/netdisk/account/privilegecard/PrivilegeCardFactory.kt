/*
 * Creates the privilege card that matches one of the two known card names, returning null for any
 * other name or for null.
 */
package com.baidu.netdisk.account.privilegecard

class PrivilegeCardFactory {

    fun createCard(name: String?, endTime: Long) : PrivilegeCard? {
        var card : PrivilegeCard? = null

        when (name) {
            "privilegecard_audio_video" -> card = AudioVideoPrivilegeCard(endTime)
            "privilegecard_backup" -> card = BackupPrivilegeCard(endTime)
        }

        return card
    }
}
