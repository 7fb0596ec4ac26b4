/*
 * Lists the privilege guide scenes, each with its string form in value. Several constant names
 * differ from their strings: PRIVILEGE_GUIDE_SCENE_QUOTA holds quota_pay,
 * PRIVILEGE_GUIDE_SCENE_FILE_CLEAN holds fileclean and PRIVILEGE_GUIDE_SCENE_PHOTO_LIVE holds
 * photo_live_streaming. Code that maps a scene string to a constant therefore has to compare it
 * with value, not with name.
 */
package com.baidu.netdisk.businessplatform.io.model

enum class PrivilegeSceneType(val value:String) {
    PRIVILEGE_GUIDE_SCENE_VIDEO_PAY("video_pay"),
    PRIVILEGE_GUIDE_SCENE_WENKU_FILE("wenku_file"),
    PRIVILEGE_GUIDE_SCENE_QUOTA("quota_pay"),
    PRIVILEGE_GUIDE_SCENE_AI_SCAN("id_photo"),
    PRIVILEGE_GUIDE_SCENE_ID_PHOTO_SCAN("idphoto_scan"),
    PRIVILEGE_GUIDE_SCENE_SEARCH("search"),
    PRIVILEGE_GUIDE_SCENE_VIDEO_UPLOAD("video_upload"),
    PRIVILEGE_GUIDE_SCENE_VIDEO_ORIGINAL_BACKUP("video_backup"),
    PRIVILEGE_GUIDE_SCENE_OTHER("other"),
    PRIVILEGE_GUIDE_SCENE_UNZIP("unzip"),
    PRIVILEGE_GUIDE_SCENE_TRANSFER("transfer_file"),
    PRIVILEGE_GUIDE_SCENE_FOLDER_BACKUP("folder_backup"),
    PRIVILEGE_GUIDE_SCENE_FILE_CLEAN("fileclean"),
    PRIVILEGE_GUIDE_SCENE_RECYCLEBIN("recyclebin"),
    PRIVILEGE_GUIDE_SCENE_AUTO_SUBTITLE("auto_subtitle"),
    PRIVILEGE_GUIDE_SCENE_PROJECTION_DEFINITION("projection_definition"),
    PRIVILEGE_GUIDE_SCENE_PARALLEL_DOWNLOAD("parallel_download"),
    PRIVILEGE_GUIDE_SCENE_PARALLEL_BACKUP("parallel_backup"),
    PRIVILEGE_GUIDE_SCENE_HIDDEN_QUOTA("hidden_quota"),
    PRIVILEGE_GUIDE_SCENE_LEARN_SCAN("learn_scan"),
    PRIVILEGE_GUIDE_SCENE_TEAM_SPACE("team_space"),
    PRIVILEGE_GUIDE_SCENE_PHOTO_LIVE("photo_live_streaming"),
    PRIVILEGE_GUIDE_SCENE_TV_AUDIO_EFFECT("tv_audio_effect"),
    PRIVILEGE_GUIDE_SCENE_TV_RESOLUTION("tv_resolution"),
    PRIVILEGE_GUIDE_SCENE_TV_PLAY_SPEED("tv_playspeed"),
    PRIVILEGE_GUIDE_SCENE_TV_AI_SUBTITLE("tv_ai_subtitle")
}
