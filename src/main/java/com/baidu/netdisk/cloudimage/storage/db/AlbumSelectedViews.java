/*
 * Builds the SQL for the selected-album views by concatenation: two filter clauses pick cloud rows
 * in baseJoinQuery, selectedQuery and the local subqueries refine them, and the CREATE VIEW
 * strings wrap the results. Unlike the all-items views, baseJoinQuery uses an inner join, so a
 * cloud file with no image_tag_table row never appears. Each local subquery unions the filtered
 * cloud rows, of both file_category 3 and 1, with local_media_files rows chosen by its own clause,
 * padding the local half to the same 33 columns. lifeVideoTime is read once when this interface is
 * initialised, defaulting to 180000.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import com.baidu.netdisk.config.AppConfig;

/**
 * 相册精选视图
 */
public interface AlbumSelectedViews extends Views {

    //精选、本地视频过滤条件
    public static final long lifeVideoTime = AppConfig.getPreferences().getLong("life_video_time", 180000l);

    /**
     * Cloud-side video test: file_category 1, tag_id 1100, 0 < duration < lifeVideoTime and a
     * nonzero date_taken from alias a, the cloud_image_files side of the join. With the default, a
     * duration of 60000 passes and one of 0 or 180000 fails.
     */
    public static final String videoSelectClause = "(file_category = 1 AND duration < " + lifeVideoTime
            + " AND duration > 0 AND tag_id = 1100 AND a.date_taken != 0)";

    /**
     * A category-3 cloud row passes when all hold: the name ends in JPG, JPEG, LIVP or HEIC
     * (SQLite LIKE ignores ASCII case by default, so a .jpg name matches), file_size above 409600,
     * both dimensions at least 1000, tag_id among the 15 listed values and a nonzero a.date_taken.
     * For example a 1200x1000 HEIC of 500000 bytes tagged 21 passes, while the same file at 999
     * wide fails.
     */
    public static final String selectedFilterClause = " ( file_category = 3 AND (file_name LIKE '%JPG'  OR file_name LIKE '%JPEG'  OR file_name LIKE '%LIVP'  OR file_name LIKE '%HEIC' ) AND file_size > 409600 AND image_width >= 1000 AND image_height >= 1000 AND ( tag_id = 1000 OR tag_id = 506 OR tag_id = 507 OR tag_id = 501 OR tag_id = 504 OR tag_id = 513 OR tag_id = 509 OR tag_id = 508 OR tag_id = 503 OR tag_id = 21 OR tag_id = 100 OR tag_id = 801 OR tag_id = 1002 OR tag_id = 200 OR tag_id = 1101) AND a.date_taken != 0) OR "
            + videoSelectClause;

    /**
     * Same test as videoSelectClause but with date_taken unqualified, because it is applied to
     * local_media_files, where the alias a does not exist.
     */
    public static final String videoSelectPlainClause = "(file_category = 1 AND duration < " + lifeVideoTime
            + " AND duration > 0 AND tag_id = 1100 AND date_taken != 0)";

    //精选、本地照片与视频过滤条件
    public static final String localMediaSelectClause = "( ( file_category = 3 AND (file_name LIKE '%JPG'  OR file_name LIKE '%JPEG'  OR file_name LIKE '%LIVP'  OR file_name LIKE '%HEIC' ) AND file_size > 409600 AND image_width >= 1000 AND image_height >= 1000 AND ( tag_id = 1000 OR tag_id = 506 OR tag_id = 507 OR tag_id = 501 OR tag_id = 504 OR tag_id = 513 OR tag_id = 509 OR tag_id = 508 OR tag_id = 503 OR tag_id = 21 OR tag_id = 100 OR tag_id = 801 OR tag_id = 1002 OR tag_id = 200 OR tag_id = 1101) AND date_taken != 0) AND ((mgid is null) OR (mgid is not null  AND is_optimal = 1))) OR "
            + videoSelectPlainClause;

    //精选、本地视频过滤条件
    public static final String localVideoSelectClause = videoSelectPlainClause;

    /**
     * The filter runs on each joined row, so a file passes if any one of its tag rows matches;
     * GROUP BY a.fs_id then collapses the matches to one row per file.
     */
    public static final String baseJoinQuery = " SELECT * FROM cloud_image_files as a  INNER JOIN image_tag_table as b  ON a.fs_id = b.fs_id WHERE "
            + selectedFilterClause + " GROUP BY a.fs_id";

    /**
     * Second pass over the grouped rows: a category-3 row stays only when fgid is null or
     * is_optimal is 1, while every category-1 row that passed baseJoinQuery stays.
     */
    public static final String selectedQuery = "(SELECT *  FROM (" + baseJoinQuery
            + ") WHERE (file_category = 3 AND ((fgid is null) OR (fgid is not null  AND is_optimal = 1))) OR file_category = 1)";

    /**
     * 精选数据的过滤视图
     */
    public static final String createSelectedFilterView = "CREATE VIEW IF NOT EXISTS album_selected_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration FROM "
            + selectedQuery;

    /**
     * 精选数据+本地照片/视频过滤
     */
    public static final String localMediaFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE (file_category = 3 AND ((fgid is null) OR (fgid is not null  AND is_optimal = 1))) OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE "
            + localMediaSelectClause + ")";

    /**
     * View over localMediaFilterSubquery: selected cloud rows plus local rows passing
     * localMediaSelectClause, whose local image test uses mgid and is_optimal in place of fgid.
     */
    public static final String createSelectedLocalMediaFilterView = "CREATE VIEW IF NOT EXISTS album_selected_local_media_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localMediaFilterSubquery;

    /**
     * 精选数据+本地照片过滤
     */
    public static final String localImageFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE (file_category = 3 AND ((fgid is null) OR (fgid is not null  AND is_optimal = 1))) OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE  ( file_category = 3 AND (file_name LIKE '%JPG'  OR file_name LIKE '%JPEG'  OR file_name LIKE '%LIVP'  OR file_name LIKE '%HEIC' ) AND file_size > 409600 AND image_width >= 1000 AND image_height >= 1000 AND ( tag_id = 1000 OR tag_id = 506 OR tag_id = 507 OR tag_id = 501 OR tag_id = 504 OR tag_id = 513 OR tag_id = 509 OR tag_id = 508 OR tag_id = 503 OR tag_id = 21 OR tag_id = 100 OR tag_id = 801 OR tag_id = 1002 OR tag_id = 200 OR tag_id = 1101) AND date_taken != 0) AND ((mgid is null) OR (mgid is not null  AND is_optimal = 1)))";

    /**
     * Its local half repeats the category-3 part of localMediaSelectClause inline, without the
     * video branch, so only category-3 local rows join the selected cloud rows; a change to the
     * shared image conditions has to be copied to both places.
     */
    public static final String createSelectedLocalImageFilterView = "CREATE VIEW IF NOT EXISTS album_selected_local_image_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localImageFilterSubquery;

    /**
     * 精选数据+本地视频过滤
     */
    public static final String localVideoFilterSubquery = "(SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,'' AS local_url,0 AS backup_state,'' AS thumbnail_url,'' AS suffix_name,0 AS tag_id FROM ("
            + baseJoinQuery
            + ") WHERE (file_category = 3 AND ((fgid is null) OR (fgid is not null  AND is_optimal = 1))) OR file_category = 1 UNION SELECT _id,NULL ,NULL ,NULL ,NULL ,NULL ,day,month,year,0 ,0 ,NULL ,date_taken,client_ctime,NULL ,NULL ,0 ,file_name,NULL ,NULL ,NULL ,file_size,'' ,image_width,image_height,NULL ,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM local_media_files WHERE "
            + localVideoSelectClause + ")";

    /**
     * The local half uses localVideoSelectClause, which is videoSelectPlainClause, so local
     * category-1 rows with tag_id 1100, a positive duration under lifeVideoTime and a nonzero
     * date_taken are added to the full selected cloud set.
     */
    public static final String createSelectedLocalVideoFilterView = "CREATE VIEW IF NOT EXISTS album_selected_local_video_filter AS SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,client_ctime,client_mtime,file_md5,state,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path,file_category,duration,local_url,backup_state,thumbnail_url,suffix_name,tag_id FROM "
            + localVideoFilterSubquery;
}
