/*
 * Holds app storage paths computed when the class initializes; if external storage is not mounted
 * then, the two root-based dirs become just "/BaiduNetdisk" and "/BaiduNetdiskYoung".
 */
package com.baidu.netdisk.utils.storage;

public class NetdiskPaths {
    
    /**
     * 缓存路径
     */
    public static String netdiskDir = DeviceStorageUtils.getExternalStoragePath() + "/BaiduNetdisk";

    /**
     * 儿童版缓存路径
     */
    public static final String youngNetdiskDir = DeviceStorageUtils.getExternalStoragePath()
            + "/BaiduNetdiskYoung";

    /**
     * preview缓存路径
     */
    public static String previewDir = DeviceStorageUtils.getNetdiskCachePath() + "preview/BaiduNetdisk";

    /**
     * 推荐目录
     */
    public static String recommendDir = DeviceStorageUtils.getNetdiskCachePath() + "recommend";

}
