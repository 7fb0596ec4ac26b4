/*
 * Holds album settings returned by the server after an album is set up (a file limit, a folder
 * limit and three feature switches) and lets them pass between Android components as a Parcelable.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 开通相册的情况下，初始化相册后，从此服务器返回的数据中获取相关的信息
 */
public class AlbumConfigureInformation extends BaseResponse implements Parcelable {


    /**
     * 图片文件夹内可建立的图片数目
     */
    @SerializedName("maxFileNum")
    public int maxFileNum;
    /**
     * 选中的相册的个数
     */
    @SerializedName("maxDirNum")
    public int maxDirNum;
    @SerializedName("newversion")
    public boolean newVersion;
    /**
     * 是否展示图片文件层次设置功能
     */
    @SerializedName("showDepth")
    public boolean isShowDepth;
    /**
     * 是否有新的打印功能
     */
    @SerializedName("hasNewPrint")
    public boolean hasNewPrint;

    /**
     * 数据序列化
     */
    public static final Creator<AlbumConfigureInformation> CREATOR = new Creator<AlbumConfigureInformation>() {
        @Override
        public AlbumConfigureInformation createFromParcel(Parcel in) {
            return new AlbumConfigureInformation(in);
        }

        @Override
        public AlbumConfigureInformation[] newArray(int size) {
            return new AlbumConfigureInformation[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, two ints then three bytes;
     * reordering one side without the other shifts every later value.
     */
    protected AlbumConfigureInformation(Parcel in) {
        maxFileNum = in.readInt();
        maxDirNum = in.readInt();
        // Booleans travel as single bytes: any nonzero byte reads as true, matching the 1 or 0
        // written below.
        newVersion = in.readByte() != 0;
        isShowDepth = in.readByte() != 0;
        hasNewPrint = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxFileNum);
        dest.writeInt(maxDirNum);
        dest.writeByte((byte) (newVersion ? 1 : 0));
        dest.writeByte((byte) (isShowDepth ? 1 : 0));
        dest.writeByte((byte) (hasNewPrint ? 1 : 0));
    }

}
