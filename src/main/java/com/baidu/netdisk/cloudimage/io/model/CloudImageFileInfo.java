/*
 * Holds one cloud image file's metadata as Gson reads it from JSON: times, path, location, size,
 * md5, tags, points of interest and several state ints. Most fields are public and are read
 * directly. The getters add some logic: width and height fall back to 0, the taken time is chosen
 * from several fields, and the base name is cached. The location getters write null back into
 * their field, so after a getter has run, the raw field and toString see the cleaned value.
 */
package com.baidu.netdisk.cloudimage.io.model;

import android.text.TextUtils;

import com.baidu.netdisk.utils.path.PathUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudImageFileInfo {

    @SerializedName("local_ctime")
    public long localCTime;

    @SerializedName("ctime")
    public long createTime;

    @SerializedName("local_mtime")
    public long localMTime;

    @SerializedName("mtime")
    public long modifyTime;

    @SerializedName("server_ctime")
    public long serverCTime;

    @SerializedName("server_mtime")
    public long serverMTime;

    /**
     * Filled from the "isdelete" key. isDelete() combines it with the separate "_isdelete" field
     * further down.
     */
    @SerializedName("isdelete")
    private int isDeleteFlag;

    @SerializedName("path")
    public String path;

    @SerializedName("date_taken")
    public long dateTaken;

    @SerializedName("duration")
    public long duration;

    /**
     * Mapped from "dateTaken", unlike dateTaken, which comes from "date_taken". getTakenTime
     * prefers this one when it is non-zero.
     */
    @SerializedName("dateTaken")
    public long mDateTaken;

    /**
     * When day is 0, getTakenTime returns 0 whatever the timestamps hold.
     */
    @SerializedName("year")
    public int mYear;

    @SerializedName("month")
    public int mMonth;

    @SerializedName("day")
    public int mDay;

    @SerializedName("country")
    public String country;

    /**
     * The location parts below are private and are read through getters that turn "other" or an
     * empty string into null.
     */
    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("street")
    private String street;

    @SerializedName("district")
    private String district;

    @SerializedName("formatted_address")
    public String formattedAddress;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * May be absent from the JSON, in which case getWidth and getHeight report 0.
     */
    @SerializedName("resolution")
    public Resolution resolution;

    @SerializedName("orientation")
    public String orientation;

    @SerializedName("md5")
    public String md5;

    @SerializedName("recovery")
    public int recovery;

    @SerializedName("from_type")
    public String fromType;

    @SerializedName("category")
    public int category;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Reads the raw fields, not the getters, so a location shows "other" until one of its
        // getters has replaced it with null.
        sb.append("fsid=").append(fsId)
            .append(" isdelete=").append(isDelete)
            .append(" year=").append(mYear)
            .append(" month=").append(mMonth)
            .append(" day=").append(mDay)
            .append(" country=").append(country)
            .append(" province=").append(province)
            .append(" city=").append(city)
            .append(" disctrict=").append(district)
            .append(" street=").append(street)
            .append(" datetaken=").append(mDateTaken)
            .append(" fgid=").append(groupFsid)
            .append(" isOptimal=").append(isOptimal);
        return sb.toString();
    }

    public int getWidth() {
        if (resolution == null) {
            return 0;
        } else {
            return resolution.width;
        }
    }

    public int getHeight() {
        if (null == resolution) {
            return 0;
        } else {
            return resolution.height;
        }
    }

    /**
     * Example: day=0 gives 0. With day=5, mDateTaken=0 and dateTaken=1700, it gives 1700. With
     * mDateTaken=1800, it gives 1800.
     */
    public long getTakenTime() {
        if (mDay == 0) {
            return 0;
        } else if (mDateTaken != 0) {
            return mDateTaken;
        }
        return dateTaken;
    }

    /**
     * Cache filled lazily by getPathBaseName.
     */
    private String pathBaseName;

    public String getPathBaseName() {
        // The base name is computed only while the cache is empty. If path changes after the first
        // call, the old base name is still returned.
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pathBaseName)) {
            pathBaseName = PathUtils.getBaseName(path);
        }
        return pathBaseName;
    }

    /**
     * A null value is returned as is. "other" or "" is replaced by null and stored back, so later
     * calls and toString also see null.
     */
    public String getCountry() {
        if (country == null) {
            return country;
        }
        if ("other".equals(country) || TextUtils.isEmpty(country)) {
            country = null;
        }
        return country;
    }

    /**
     * Uses the same "other"/empty-to-null rule as getCountry, and it also writes back into the
     * field.
     */
    public String getProvince() {
        if (province == null) {
            return province;
        }
        if ("other".equals(province) || TextUtils.isEmpty(province)) {
            province = null;
        }
        return province;
    }

    /**
     * Uses the same normalization as getCountry.
     */
    public String getCity() {
        if (city == null) {
            return city;
        }
        if ("other".equals(city) || TextUtils.isEmpty(city)) {
            city = null;
        }
        return city;
    }

    /**
     * Uses the same normalization as getCountry.
     */
    public String getStreet() {
        if (street == null) {
            return street;
        }
        if ("other".equals(street) || TextUtils.isEmpty(street)) {
            street = null;

        }
        return street;
    }

    /**
     * Uses the same normalization as getCountry.
     */
    public String getDistrict() {
        if (district == null) {
            return district;
        }

        if ("other".equals(district) || TextUtils.isEmpty(district)) {
            district = null;

        }
        return district;
    }

    /**
     * True if either flag is non-zero. For example, isdelete=0 with _isdelete=1 gives true.
     */
    public boolean isDelete() {
        return isDelete != 0 || isDeleteFlag != 0;
    }

    public long getLocalCTime() {
        return localCTime;
    }

    public long getServerCTime() {
        return serverCTime;
    }

    // isdelete为0表示未删除, 非0表示已删除
    @SerializedName("_isdelete")
    private int isDelete;

    public int deleteState;

    public int extraState;

    // 是否已经优化
    public int isOptimal;

    public int optimalState;

    /**
     * Shown as "fsid" by toString.
     */
    @SerializedName("fs_id")
    public long fsId;

    public long getFsId() {
        return fsId;
    }
    
    /**
     * Kept as a String, unlike fsId, and can be replaced through setGroupFsid.
     */
    @SerializedName("group_fsid")
    public String groupFsid;

    @SerializedName("size")
    public long size;

    @SerializedName("server_filename")
    public String filename;

    @SerializedName("face_info")
    public String faceInfo;

    @SerializedName("tags")
    public ArrayList<ImageTag> tags;

    @SerializedName("poi")
    public List<PoiResponse> poiList;

    @SerializedName("action_year")
    public int actionYear;

    @SerializedName("action_month")
    public int actionMonth;

    @SerializedName("action_day")
    public int actionDay;

    @SerializedName("action_type")
    public int actionType;

    /** The folder the file lies in, with its closing slash: "/a/" for "/a/b.jpg". */
    public String getParentPath() {
        return PathUtils.getParentPath(path);
    }

    public void setGroupFsid(final String groupFsid) {
        this.groupFsid = groupFsid;
    }

    public void setIsOptimal(final int isOptimal) {
        this.isOptimal = isOptimal;
    }
    
}
