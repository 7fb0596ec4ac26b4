/*
 * Fetches the cloud album configuration for the current account, stores its flags in AppConfig and
 * reports through the result receiver. It sends code 2 when no response arrives, and code 1 with
 * the response's newVersion flag otherwise. If face and object classification was previously
 * supported but the server now reports it closed, stored person data is deleted first and the
 * clearing time is recorded.
 */
package com.baidu.netdisk.cloudimage.service;

import android.os.Bundle;

import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageProviderHelper;
import com.baidu.netdisk.config.AppConfig;

/**
 * 获取云相册配置文件
 *
 */
public class AlbumConfigJob extends CloudImageBaseJob {

    @Override
    protected void execute() throws Exception {
        AlbumConfigResponse res = fetchAlbumConfig(bduss, mUid);
        if (res == null) {
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return;
        }
        // The flag is true only when the server sends 0.
        boolean isClassificationOpen = res.isClassificationOpen == 0;
        long lifeVideoTime = res.lifeVideoTime;
        boolean isShowLifeVideo = res.isShowLifeVideo;
        AppConfig appConfig = AppConfig.getInstance();
        boolean supportFaceAndThing = appConfig.getBoolean("support_face_and_things", true);
        if (supportFaceAndThing && !isClassificationOpen) {
            CloudImageProviderHelper providerHelper = new CloudImageProviderHelper(bduss);
            providerHelper.deletePersons(mContext);
            appConfig.putLong("clear_personal_face_time", System.currentTimeMillis());
        }
        appConfig.putBoolean("support_face_and_things", isClassificationOpen);
        appConfig.putLong("life_video_time", lifeVideoTime);
        appConfig.putBoolean("is_show_life_video", isShowLifeVideo);
        appConfig.putBoolean("is_potential_user", res.isPotentialUser);
        appConfig.commit();
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.torsavio.RESULT", res.newVersion);
            resultReceiver.send(1, bundle);
        }
    }

    protected AlbumConfigJob() {
        super(null, null);
    }
}
