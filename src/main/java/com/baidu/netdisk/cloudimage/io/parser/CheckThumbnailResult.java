/*
 * Serializable record of whether image thumbnails, video thumbnails and a cache delete are done.
 * getUri turns the two done flags into a preload content URI keyed by the account's bduss.
 */
package com.baidu.netdisk.cloudimage.io.parser;

import android.net.Uri;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;

import java.io.Serializable;

@SuppressWarnings("PMD.AccessorClassGeneration")
public class CheckThumbnailResult implements Serializable {

    public boolean mImageDone;
    public boolean mVideoDone;
    public boolean mCacheDelete = false;

    public CheckThumbnailResult(boolean imageDone, boolean videoDone, boolean cacheDelete) {
        mImageDone = imageDone;
        mVideoDone = videoDone;
        mCacheDelete = cacheDelete;
    }

    /**
     * Both done gives the all-thumbnails URI, image alone gives the image-only URI, and video
     * alone or neither gives null. mCacheDelete plays no part here.
     */
    public Uri getUri() {
        String UID = AccountUtils.getInstance().getBduss();

        if (mImageDone && mVideoDone) {
            return CloudImageContract.CloudImageUris.getAllThumbnailsPreloadUri(UID);
        } else if (mImageDone) {
            return CloudImageContract.CloudImageUris.getOnlyImageThumbnailsPreloadUri(UID);
        }
        return null;
    }
}
