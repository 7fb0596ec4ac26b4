/*
 * Copies the title, notice text, redirect URL and message type out of a UserNoticeBean into a
 * parcelable value that the network layer hands back to its callers.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Function: 由网络层返回给外界的参数
 */

public class OverdueInfoReturnBean implements Parcelable {
    public String mTitle;

    public String mNotice;

    public String mRedirectUrl;

    public int mMsgType;

    public OverdueInfoReturnBean(UserNoticeBean userNoticeBean) {
        // A null bean is accepted and yields an object with three null strings and mMsgType 0.
        if (userNoticeBean != null) {
            mTitle = userNoticeBean.mTitle;
            mNotice = userNoticeBean.mNotice;
            mRedirectUrl = userNoticeBean.mRedirectUrl;
            mMsgType = userNoticeBean.mMsgType;
        }

    }

    /**
     * Reads the four fields in the order writeToParcel writes them: three strings, then the int.
     */
    private OverdueInfoReturnBean(Parcel in) {
        mTitle = in.readString();
        mNotice = in.readString();
        mRedirectUrl = in.readString();
        mMsgType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mNotice);
        dest.writeString(mRedirectUrl);
        dest.writeInt(mMsgType);
    }

    public static final Creator<OverdueInfoReturnBean> CREATOR
            = new Creator<OverdueInfoReturnBean>() {
        @Override
        public OverdueInfoReturnBean createFromParcel(Parcel in) {
            return new OverdueInfoReturnBean(in);
        }

        @Override
        public OverdueInfoReturnBean[] newArray(int size) {
            return new OverdueInfoReturnBean[size];
        }
    };
}
