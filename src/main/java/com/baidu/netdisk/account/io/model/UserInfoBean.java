/*
 * Holds one user's profile as Gson fills it from JSON, and carries it between Android components
 * as a Parcelable. The query methods compare the raw flag, type and source fields with the private
 * constants, so callers never test those numbers and strings directly. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. toCloudUserInfoBean copies the
 * profile fields into a CloudUserInfoBean.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.netdisk.account.model.CloudUserInfoBean;
import com.baidu.netdisk.account.model.PersonalInfoBanInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息bean
 */
public class UserInfoBean implements Parcelable {
    
    /**
     * Codes the query methods compare with parsed fields: FOLLOW_ values with getFollowSource(),
     * TYPE_ strings with mType, and the flag values with mFollowFlag and mBlackFlag.
     */
    private static final int FOLLOW_NORMAL = 0;
    private static final int FOLLOW_CONTACTS = 1;
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_MAIL = "mail";
    private static final String TYPE_CONTACTS = "contacts";
    private static final String TYPE_UNAME = "uname";
    private static final int IS_FOLLOW = 1;
    private static final int IS_BLACK = 1;
    private static final String TAG = "UserInfoBean";

    /**
     * True only when follow_flag is exactly 1; any other value, including 0 when the key is
     * absent, means not followed.
     */
    public boolean isFollow() {
        return mFollowFlag == IS_FOLLOW;
    }

    /**
     * Only 2 counts here; IS_FRIEND_SINGLE (1) and the default 0 both give false.
     */
    public boolean isBothFriend() {
        return mIsFriend == IS_FRIEND_BOTH;
    }

    public boolean isBlack() {
        return mBlackFlag == IS_BLACK;
    }

    /**
     * Calling equals on the constant keeps these type checks false, not throwing, when mType is
     * null.
     */
    public boolean isPhoneType() {
        return TYPE_PHONE.equals(mType);
    }

    public boolean isMailType() {
        return TYPE_MAIL.equals(mType);
    }

    public boolean isContactsType() {
        return TYPE_CONTACTS.equals(mType);
    }

    /**
     * True when any one signal points at contacts: follow source 1, or a type of phone, mail or
     * contacts. getFollowSource() runs first, so a non-numeric follow_source throws before the
     * type checks.
     */
    public boolean isFromContacts() {
        return getFollowSource() == FOLLOW_CONTACTS || isPhoneType() || isMailType() || isContactsType();
    }

    /**
     * Picks the first non-empty of remark, nick name and uname, e.g. remark "" and nick name "lee"
     * gives "lee"; uname is returned as is, so the result can still be null or empty.
     */
    public String getName() {
        if (!TextUtils.isEmpty(mRemark)) {
            return mRemark;
        }
        if (!TextUtils.isEmpty(mNickName)) {
            return mNickName;
        }

        return mUName;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getUName() {
        return mUName;
    }

    /**
     * Null or empty follow_source means normal following (0); anything else is parsed as an int,
     * so a value such as "abc" throws NumberFormatException.
     */
    public int getFollowSource() {
        if (TextUtils.isEmpty(mFollowSource)) {
            return FOLLOW_NORMAL;
        }

        return Integer.parseInt(mFollowSource);
    }

    @SerializedName("uk")
    public long mUK;

    @SerializedName("uname")
    public String mUName;

    @SerializedName("nick_name")
    public String mNickName;

    @SerializedName("display_name")
    public String mDisplayName;

    @SerializedName("priority_name")
    public String mPriorityName;

    @SerializedName("intro")
    public String mIntro;

    @SerializedName("remark")
    public String mRemark;

    @SerializedName("avatar_url")
    public String mAvatarUrl;

    @SerializedName("follow_flag")
    public int mFollowFlag;

    @SerializedName("black_flag")
    public int mBlackFlag;

    @SerializedName("follow_source")
    public String mFollowSource;

    @SerializedName("third")
    public String mThird;

    @SerializedName("securemobil")
    public String mSecureMobil;

    @SerializedName("secureemail")
    public String mSecureEmail;

    @SerializedName("type")
    public String mType;

    @SerializedName("wangpan_user")
    public int mWanpanUser;

    @SerializedName("input")
    public String mInput;

    @SerializedName("vip_type")
    public int mVipType;
    
    /**
     * Gson runs the no-arg constructor, so this IS_FRIEND_NO default survives when isFriend is
     * missing from the JSON.
     */
    @SerializedName("isFriend")
    public int mIsFriend = IS_FRIEND_NO;

    @SerializedName("vip_level")
    public int mVipLevel;

    @SerializedName("ban_info")
    public PersonalInfoBanInfo banInfo;

    public static final int VIP_TYPE_SVIP = 2;
    public static final int VIP_TYPE_VIP = 1;
    public static final int VIP_TYPE_NORMAL = 0;
    public static final int VIP_TYPE_OFFICIAL = 5;

    public static final int IS_FRIEND_NO = 0;
    public static final int IS_FRIEND_SINGLE = 1;
    public static final int IS_FRIEND_BOTH = 2;

    public UserInfoBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing a field in one method
     * without the other misaligns every later read.
     */
    public UserInfoBean(Parcel in) {
        this.mUK = in.readLong();
        this.mUName = in.readString();
        this.mNickName = in.readString();
        this.mDisplayName = in.readString();
        this.mPriorityName = in.readString();
        this.mIntro = in.readString();
        this.mRemark = in.readString();
        this.mAvatarUrl = in.readString();
        this.mFollowFlag = in.readInt();
        this.mBlackFlag = in.readInt();
        this.mFollowSource = in.readString();
        this.mThird = in.readString();
        this.mSecureMobil = in.readString();
        this.mSecureEmail = in.readString();
        this.mType = in.readString();
        this.mWanpanUser = in.readInt();
        this.mInput = in.readString();
        this.mVipType = in.readInt();
        this.mIsFriend = in.readInt();
        this.mVipLevel = in.readInt();
        // The PersonalInfoBanInfo class loader lets the nested Parcelable be rebuilt; a null
        // written out comes back as null.
        this.banInfo = in.readParcelable(PersonalInfoBanInfo.class.getClassLoader());
    }
    
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {

        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(mVipType);
        dest.writeInt(mIsFriend);
        dest.writeInt(mVipLevel);
        // banInfo may be null; writeParcelable records the null so the reader stays in step.
        dest.writeParcelable(banInfo, 0);
    }

    /**
     * Sets only the profile fields on a new CloudUserInfoBean; mVipType, mIsFriend, mVipLevel and
     * banInfo are not set, and the String values are shared references.
     */
    public CloudUserInfoBean toCloudUserInfoBean() {
        CloudUserInfoBean bean = new CloudUserInfoBean();
        bean.mUK = mUK;
        bean.mUName = mUName;
        bean.mNickName = mNickName;
        bean.mDisplayName = mDisplayName;
        bean.mPriorityName = mPriorityName;
        bean.mIntro = mIntro;
        bean.mRemark = mRemark;
        bean.mAvatarUrl = mAvatarUrl;
        bean.mFollowFlag = mFollowFlag;
        bean.mBlackFlag = mBlackFlag;
        bean.mFollowSource = mFollowSource;
        bean.mThird = mThird;
        
        bean.mSecureMobil = mSecureMobil;
        bean.mSecureEmail = mSecureEmail;
        bean.mType = mType;
        bean.mWanpanUser = mWanpanUser;
        bean.mInput = mInput;
        
        return bean;
    }

    public PersonalInfoBanInfo getPersonalInfoBanInfo() {
        return banInfo;
    }
}
