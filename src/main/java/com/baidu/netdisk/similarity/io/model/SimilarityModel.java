/*
 * Carries one file's similarity data across Android Parcels: its md5, gid, an optimal flag, the
 * original and compressed paths, and a creation time. writeToParcel and the private Parcel
 * constructor must keep the same field order, and CREATOR sends every Parcel read through that
 * constructor.
 */
package com.baidu.netdisk.similarity.io.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimilarityModel implements Parcelable {
    private String filemd5 = "";
    private String gid = "";
    int isOptimal;
    private String originPath = "";
    private String compressPath = "";
    private Long createTime;

    /**
     * Reads in exactly the order writeToParcel writes, so a model written with a null createTime
     * comes back with 0L, not null.
     */
    private SimilarityModel(Parcel in) {
        filemd5 = in.readString();
        gid = in.readString();
        isOptimal = in.readInt();
        originPath = in.readString();
        compressPath = in.readString();
        createTime = in.readLong();
    }

    /**
     * Leaves the other string fields at "" and createTime null, so getCreateTime returns null
     * until it is set.
     */
    public SimilarityModel(String filemd5) {
        this.filemd5 = filemd5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filemd5);
        dest.writeString(this.gid);
        dest.writeInt(this.isOptimal);
        dest.writeString(this.originPath);
        dest.writeString(this.compressPath);
        // createTime is unset for models built from a file md5 only
        dest.writeLong(this.createTime != null ? this.createTime : 0L);
    }

    /**
     * The two overridden methods only forward to the helper methods declared above them, which
     * build a new model from the Parcel or an empty array of the given size.
     */
    public static final Creator<SimilarityModel> CREATOR = new Creator<SimilarityModel>() {

        public SimilarityModel[] newSimilarityArray(int size) {
            return new SimilarityModel[size];
        }

        public SimilarityModel newSimilarityFromParcel(Parcel in) {
            return new SimilarityModel(in);
        }

        @Override
        public SimilarityModel createFromParcel(Parcel source) {
            return newSimilarityFromParcel(source);
        }


        @Override
        public SimilarityModel[] newArray(int size) {
            return newSimilarityArray(size);
        }
    };


    public String getFilemd5() {
        return filemd5;
    }


    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }


    public String getGid() {
        return gid;
    }


    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getIsOptimal() {
        return isOptimal;
    }

    public void setIsOptimal(int isOptimal) {
        this.isOptimal = isOptimal;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
