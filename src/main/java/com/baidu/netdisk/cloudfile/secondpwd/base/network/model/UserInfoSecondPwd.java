/*
 * Holds the second-password user info that the server returns. Gson fills the public fields from
 * the JSON keys named in their SerializedName annotations, and the Parcelable methods let the
 * object pass between Android components.
 */
package com.baidu.netdisk.cloudfile.secondpwd.base.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfoSecondPwd extends BaseResponse implements Parcelable {

    private static final String TAG = "UserInfoSecondPwd";

    /**
     * 邮箱
     */
    @SerializedName("mail")
    public String mail;
    /**
     * 手机号
     */
    @SerializedName("mobi")
    public String mobile;
    /**
     * 是否获得二级密码
     */
    @SerializedName("init")
    public int init;
    /**
     * 保险箱路径
     */
    @SerializedName("dir")
    public String safeBoxDir;
    /**
     * 卡包路径
     */
    @SerializedName("cc_dir")
    public String cardPackageDir;
    /**
     * 是否激活人脸功能
     */
    @SerializedName("useface")
    public int faceIdInit;

    /**
     * Parcelable requires this static field to be named CREATOR; it rebuilds each instance through
     * the Parcel constructor.
     */
    public final static Creator<UserInfoSecondPwd> CREATOR = new Creator<UserInfoSecondPwd>() {

        @Override
        public UserInfoSecondPwd createFromParcel(Parcel in) {
            return new UserInfoSecondPwd(in);
        }

        @Override
        public UserInfoSecondPwd[] newArray(int size) {
            return new UserInfoSecondPwd[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later value, so for example an int would be read from a string slot.
     */
    public UserInfoSecondPwd(Parcel in) {
        mail = in.readString();
        mobile = in.readString();
        init = in.readInt();
        safeBoxDir = in.readString();
        cardPackageDir = in.readString();
        faceIdInit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mail);
        dest.writeString(mobile);
        dest.writeInt(init);
        dest.writeString(safeBoxDir);
        dest.writeString(cardPackageDir);
        dest.writeInt(faceIdInit);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

}
