/*
 * Turns a raw scene string into a PrivilegeSceneType constant by comparing it with each listed
 * constant's value, falling back to PRIVILEGE_GUIDE_SCENE_OTHER. The single method is marked
 * @JvmStatic, so Java callers can call PrivilegeSceneTypeMapper.resolveSceneType directly instead
 * of going through the object instance.
 */
package com.baidu.netdisk.businessplatform.io.model

object PrivilegeSceneTypeMapper {
    @JvmStatic
    fun resolveSceneType(value: String) : PrivilegeSceneType{
        // Branches are tested top to bottom with exact, case-sensitive String equality, so the
        // first constant whose value matches wins. A constant added to PrivilegeSceneType is not
        // recognised here until it gets its own branch.
        return when {
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_PAY.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_PAY
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_WENKU_FILE.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_WENKU_FILE
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_QUOTA.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_QUOTA
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_AI_SCAN.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_AI_SCAN
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_ID_PHOTO_SCAN.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_ID_PHOTO_SCAN
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_SEARCH.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_SEARCH
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_UPLOAD.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_UPLOAD
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_ORIGINAL_BACKUP.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_ORIGINAL_BACKUP
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_UNZIP.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_UNZIP
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TRANSFER.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TRANSFER
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_LEARN_SCAN.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_LEARN_SCAN
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_PHOTO_LIVE.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_PHOTO_LIVE
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AUDIO_EFFECT.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AUDIO_EFFECT
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_RESOLUTION.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_RESOLUTION
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_PLAY_SPEED.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_PLAY_SPEED
            // OTHER's own value has no branch, but input equal to it still reaches the else case
            // and returns OTHER.
            value == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AI_SUBTITLE.value ->
                PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AI_SUBTITLE
            else -> PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_OTHER
        }
    }
}
