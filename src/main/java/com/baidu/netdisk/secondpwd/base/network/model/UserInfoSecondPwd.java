/*
 * Holds second-password user info that Gson decodes from the server's JSON and that moves between
 * components as a Parcelable. Some JSON keys differ from the field names, such as mobi for mobile
 * and useface for faceIdInit. Only the six fields declared here cross a Parcel; nothing inherited
 * from BaseResponse is written or read.
 */
package com.baidu.netdisk.secondpwd.base.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfoSecondPwd extends BaseResponse implements Parcelable {
    private static final String TAG = "UserInfoSecondPwd";

    @SerializedName("mail")
    public String mail;

    @SerializedName("mobi")
    public String mobile;

    @SerializedName("init")
    public int init;

    //私密保险箱目录
    @SerializedName("dir")
    public String safeBoxDir;

    //证件夹目录
    @SerializedName("cc_dir")
    public String cardPackageDir;

    @SerializedName("useface")
    public int faceIdInit;

    /**
     * Reads in exactly the order writeToParcel writes: mail, mobile, init, safeBoxDir,
     * cardPackageDir, faceIdInit. Adding a field means changing both methods in step.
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
        // Zero because the parcel carries only strings and ints, with no file descriptors.
        return 0;
    }

    public static final Creator<UserInfoSecondPwd> CREATOR = new Creator<UserInfoSecondPwd>() {
        @Override
        public UserInfoSecondPwd createFromParcel(Parcel in) {
            return new UserInfoSecondPwd(in);
        }

        @Override
        public UserInfoSecondPwd[] newArray(int size) {
            return new UserInfoSecondPwd[size];
        }
    };
}
