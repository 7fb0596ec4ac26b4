/*
 * Stores the last chosen resolution and sound effect in AppConfig under keys ending in the current
 * uid, so each account keeps its own choice.
 */
package com.baidu.netdisk.tv.core.viewmodel

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect

fun saveResolution(resolution: VideoPlayResolution){
    val uid = AccountUtils.getInstance().getUid()
    // With no uid nothing is saved, since the key could not name an account.
    if(uid == null || uid.isEmpty()){
        return
    }
    val prefHelper = AppConfig.getInstance()
    prefHelper.putInt("video_player_last_charity_"+uid,resolution.value)
    prefHelper.putInt("video_player_clarity_memory_version_"+uid,1)
    // Both puts above go out in this one commit.
    prefHelper.asyncCommit()
}
fun saveSoundEffect(soundEffect: VideoSoundEffect){
    val uid = AccountUtils.getInstance().getUid()
    if(uid == null || uid.isEmpty()){
        return
    }

    val prefHelper = AppConfig.getInstance()
    prefHelper.putInt("video_player_last_sound_effect_"+uid,soundEffect.value)
    prefHelper.asyncCommit()
}
