/*
 * Finds a channel sub-item by node key inside the ChannelConfigArea stored in ObjectPersistence
 * under the CHANNEL_CONFIG_AREA key, returning null when nothing is stored or nothing matches.
 */
@file:JvmName("ChannelAmisLookup")

package com.baidu.netdisk.main.model.data.channel

import com.baidu.netdisk.AppContextHolder
import com.torsavio.amis.config2.ChannelConfigArea
import com.torsavio.amis.config2.ChannelConfigAreaSubItem
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence

fun findChannelByKey(key: String): ChannelConfigAreaSubItem? {
    val persistence = ObjectPersistence(AppContextHolder.getApplicationContext())
    // A missing stored object ends the lookup with null.
    val readObject = persistence.get(AmisKey.CHANNEL_CONFIG_AREA.value, ChannelConfigArea::class.java) ?: return null
    // Flattens every config item's subItems and returns the first whose amisNodeKey equals key; a
    // null configItems also yields null.
    return readObject.configItems
            ?.flatMap { it.subItems }
            ?.find { it.amisNodeKey == key }?.d("amis verify")
}
