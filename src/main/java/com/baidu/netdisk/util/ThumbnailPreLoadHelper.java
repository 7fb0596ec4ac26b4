/*
 * Warms the image loader's thumbnail cache for four cloud-image views by issuing one query per
 * view through ImageLoader at grid thumbnail size, passing null as the first argument. Each query
 * runs against a URI scoped to the current account's BDUSS and asks for one column, server_path or
 * cover_url. Nothing happens until both the image and the video full diff flags in AppConfig are
 * set.
 */
package com.baidu.netdisk.util;

import android.net.Uri;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.imageloader.ImageLoader;
import com.baidu.netdisk.base.imageloader.ImageQueryRequest;
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 用于启动后缓存云图各模块的缩略图
 *
 */
public class ThumbnailPreLoadHelper {
    /**
     * '最近'模块预加载40张
     * 人物区预加载15张
     * 同城和标签模块按各自的排序预加载
     */
    public static void preloadThumbnails() {
        // 全量diff完成后才进行缩略图的缓存
        if (AppConfig.getInstance().getBoolean("is_diff_cloud_image_success")
                && AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
            KernelLog.d("ThumbnailPreLoadHelper", "全量diff完成，可以缓存缩略图");
            String bduss = AccountUtils.getInstance().getBduss();
            // 最近offset
            Uri cloudImageUri = CloudImageContract.CloudImageUris.getCloudImageFilesUri(bduss);
            String[] projection = new String[]{"server_path"};
            // The row limit rides at the end of the sort-order string: the 40 newest images by
            // date_taken.
            String sortOrder = "date_taken DESC LIMIT 40";
            ImageQueryRequest request = new ImageQueryRequest(cloudImageUri, sortOrder, projection, null, null, false);
            ImageLoader.getInstance().loadImage(null, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, request);

            // 人物offset
            Uri personUri = CloudImageContract.Person.getPersonUri(bduss);
            String[] projection1 = new String[]{"cover_url"}; // 参见Person表
            // Rows with relation myself come first, then named people, then by count, limited to
            // 15 rows; this is the only request passing true as its last argument.
            String sortOrder1 = "(CASE WHEN relation='myself' THEN 1 ELSE 0 END) DESC,(CASE WHEN person_name IS NOT NULL THEN 1 ELSE 0 END) DESC,count DESC LIMIT 15";
            ImageQueryRequest request1 = new ImageQueryRequest(personUri, sortOrder1, projection1, null, null, true);
            ImageLoader.getInstance().loadImage(null, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, request1);

            // 同城offset
            Uri citySummaryUri = CloudImageContract.CloudImageUris.getCitySummaryUri(bduss);
            // No LIMIT here, so every city summary row is queried; the projection reuses
            // server_path.
            String sortOrder2 = "date_taken DESC ,MAX(date_taken)";
            ImageQueryRequest request2 = new ImageQueryRequest(citySummaryUri, sortOrder2, projection, null, null, false);
            ImageLoader.getInstance().loadImage(null, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, request2);

            // 标签offset
            Uri tagUri = CloudImageContract.Tags.getTagsUri(AccountUtils.getInstance().getBduss());
            // The tag named 其它 sorts after all others, the rest by count descending, with no row
            // limit.
            String sortOrder3 = "(CASE WHEN tag_name='其它' THEN 0 ELSE 1 END) DESC,count DESC ";
            ImageQueryRequest request3 = new ImageQueryRequest(tagUri, sortOrder3, projection, null, null, false);
            ImageLoader.getInstance().loadImage(null, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, request3);
        }

    }
}
