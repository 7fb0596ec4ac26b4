/*
 * Carries one user record from the cloud as public fields and implements Android's Parcelable so
 * it can be passed through Intents and Binder calls. writeToParcel writes the twenty fields in a
 * fixed sequence, and the Parcel constructor replays readFromParcel in that same sequence. CREATOR
 * is what the framework uses to rebuild single instances and arrays.
 */
package com.baidu.netdisk.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云端返回的用户好友信息
 *
 */
public class CloudUserInfoBean implements Parcelable {

    /**
     * Leaves every field at its Java default (0 or null) for callers that fill fields by hand.
     */
    public CloudUserInfoBean() {

    }

    /**
     * Used by CREATOR; reading starts at the Parcel's current position, so the Parcel must already
     * sit at this object's first value.
     */
    public CloudUserInfoBean(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {

        // 0 declares that no special contents such as file descriptors are flattened into the
        // Parcel.
        return 0;
    }

    /**
     * Reads must mirror writeToParcel type by type and position by position, because Parcel values
     * carry no names. Swapping two reads, or adding a field on only one side, shifts every later
     * value; for example, a stray readString before mUK would make the long be read from the wrong
     * bytes.
     */
    private void readFromParcel(Parcel in) {
        mUK = in.readLong();
        mUName = in.readString();
        mNickName = in.readString();
        mDisplayName = in.readString();
        mPriorityName = in.readString();

        mIntro = in.readString();
        mRemark = in.readString();

        mAvatarUrl = in.readString();
        mFollowFlag = in.readInt();
        mBlackFlag = in.readInt();
        mFollowSource = in.readString();

        mThird = in.readString();
        mSecureMobil = in.readString();
        mSecureEmail = in.readString();
        mType = in.readString();

        mWanpanUser = in.readInt();
        mInput = in.readString();

        mWidgetUrl = in.readString();
        mWidgetId = in.readInt();
        mUserLabel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Starts with the long mUK, then strings and ints interleaved exactly as readFromParcel
        // expects them; writeString accepts null and readString gives it back as null.
        dest.writeLong(mUK);
        dest.writeString(mUName);
        dest.writeString(mNickName);
        dest.writeString(mDisplayName);
        dest.writeString(mPriorityName);

        dest.writeString(mIntro);
        dest.writeString(mRemark);

        dest.writeString(mAvatarUrl);
        dest.writeInt(mFollowFlag);
        dest.writeInt(mBlackFlag);
        dest.writeString(mFollowSource);

        dest.writeString(mThird);
        dest.writeString(mSecureMobil);
        dest.writeString(mSecureEmail);
        dest.writeString(mType);

        dest.writeInt(mWanpanUser);
        dest.writeString(mInput);

        dest.writeString(mWidgetUrl);
        dest.writeInt(mWidgetId);
        dest.writeInt(mUserLabel);
    }

    /**
     * Required static field; the Parcelable framework looks it up by this name to create instances
     * and arrays.
     */
    public static final Parcelable.Creator<CloudUserInfoBean> CREATOR = new Parcelable.Creator<CloudUserInfoBean>() {

        @Override
        public CloudUserInfoBean[] newArray(int size) {
            return new CloudUserInfoBean[size];
        }

        @Override
        public CloudUserInfoBean createFromParcel(Parcel source) {
            return new CloudUserInfoBean(source);
        }
    };

    public long mUK;
    public String mUName;
    public String mNickName;
    public String mDisplayName;
    public String mPriorityName;
    public String mIntro;
    public String mRemark;
    public String mAvatarUrl;
    public int mFollowFlag;
    public int mBlackFlag;
    public String mFollowSource;
    public String mThird;
    public String mSecureMobil;
    public String mSecureEmail;
    public String mType;
    public int mWanpanUser;
    public String mInput;
    public String mWidgetUrl;
    public int mWidgetId;
    public int mUserLabel;
}
