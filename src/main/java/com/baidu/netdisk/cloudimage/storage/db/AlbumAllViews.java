/*
 * Builds the SQL for album views by concatenation: videoFilterClause feeds allFilterClause, then
 * baseJoinQuery, which the three local subqueries and the CREATE VIEW strings wrap. baseJoinQuery
 * left-joins image_tag_table and groups by a.fs_id, giving one row per cloud file even with
 * several tag rows. In each UNION the local half pads absent columns with NULL, 0 or '' so both
 * halves give the same 33 columns in the same order, which any added column must keep. The
 * subqueries differ only in the local half's file_category filter. CREATE VIEW IF NOT EXISTS
 * leaves an existing view untouched, so an edited string takes effect only once the old view is
 * gone.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import com.baidu.netdisk.config.AppConfig;

/**
 * 相册全部数据视图，包括照片与视频
 */
public interface AlbumAllViews extends Views {

    //全部、本地视频过滤条件
    public static final long lifeVideoTime = AppConfig.getPreferences().getLong("life_video_time", 180000l);

    /**
     * lifeVideoTime is read from preferences once, when this interface is initialised, defaulting
     * to 180000; later changes to life_video_time do not alter these strings in the running
     * process. A cloud row passes the first branch with file_category 1, tag_id 1100 and 0 <
     * duration < lifeVideoTime, so with the default a duration of 179999 passes and 180000 fails.
     * The second branch needs file_category 1, a positive duration and a server_path matching the
     * first pattern but not the second; it has no tag test, so under the left join a file with no
     * tag row (tag_id NULL) can still pass it.
     */
    public static final String videoFilterClause = "(file_category = 1 AND duration < " + lifeVideoTime
            + " AND duration > 0 AND tag_id = 1100) OR (file_category = 1 AND duration > 0 AND server_path like '/来自：%' AND server_path not like '%小飞机%')";

    //全部相册过滤
    public static final String allFilterClause = "file_category = 3 OR " + videoFilterClause;

    //全部数据库查询
    public static final String baseJoinQuery = " SELECT * FROM cloud_image_files as a  LEFT JOIN image_tag_table as b  ON a.fs_id = b.fs_id WHERE "
            + allFilterClause + " GROUP BY a.fs_id";

    /**
     * 云端全部+本地的照片、视频过滤
     */
    public static final String localMediaFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE file_category = 3 OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE file_category = 3 OR file_category = 1)";

    /**
     * 云端全部+本地照片过滤
     */
    public static final String localImageFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE file_category = 3 OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE file_category = 3)";

    /**
     * 云端全部+本地视频过滤
     */
    public static final String localVideoFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE file_category = 3 OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE file_category = 1)";

    /**
     * 全部数据的过滤视图
     */
    public static final String createAllFilterView = "CREATE VIEW IF NOT EXISTS album_all_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,action_year,action_month,action_day,action_type,ctimte FROM ("
            + baseJoinQuery + ")";

    /**
     * 全部数据+本地照片/视频局部过滤
     */
    public static final String createLocalMediaFilterView = "CREATE VIEW IF NOT EXISTS album_local_media_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localMediaFilterSubquery;

    /**
     * 全部数据+本地照片过滤
     */
    public static final String createLocalImageFilterView = "CREATE VIEW IF NOT EXISTS album_local_image_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localImageFilterSubquery;

    /**
     * 全部数据+本地视频过滤
     */
    public static final String createLocalVideoFilterView = "CREATE VIEW IF NOT EXISTS album_local_video_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localVideoFilterSubquery;

}
