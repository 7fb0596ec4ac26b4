/*
 * Holds the table names and URI path segments that RecentContract's URIs and RecentProvider's
 * matcher and SQL both read. The first block names SQLite tables; the rest are path segments, so
 * changing one value changes the built URIs and the matcher paths together.
 */
package com.baidu.netdisk.tv.recent.storage.db;

public interface Tables {

    // recent_record
    String RECENT_RECORD = "recent_record";
    String TV_RECENT_RECORD = "tv_recent_record";

    // recent_file
    String RECENT_FILE = "recent_file";
    String TV_RECENT_FILE = "tv_recent_file";

    // cachefilelist
    String CLOUD_FILE_LIST = "cachefilelist";

    // video_service_recent
    String VIDEO_SERVICE_RECENT = "video_service_recent";

    String VIDEO_CLOUDFILE = "v_cloud_file_ext";
    String RECORD = "record";
    String FILE = "file";
    String CLOUDFILE = "cloudfile";
    String CLOUDFILE_AUDIO = "cloudfile_audio";
    String CLOUDFILE_IMAGE = "cloudfile_image";
    String CLOUDFILE_VIDEO = "cloudfile_video";
    String FSIDS = "fsids";
    String LOCAL_FSIDS = "local_fsids";
    String TV_RECORDS = "tv_records";
    String RECORDS = "records";
    String CLOUDFILES_BY_FIDS = "cloudfiles_by_fids";
    /**
     * The value differs from the constant name; both the URIs and the matcher read the constant,
     * so only the value appears in paths.
     */
    String VIDEO_RECENT_BY_FSIDS = "video_recent_by_fids";
    String NINE = "nine";
    String TWENTY = "twenty";
    String TV_RECORD = "tv_record";
}
