/*
 * The Parcelable carries no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parcel round trip yields a fresh empty instance.
 */
package com.baidu.netdisk.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "ban_info" block of the user info: the personal info (avatar, name) the server has banned.
 */
public class PersonalInfoBanInfo implements Parcelable {

    public PersonalInfoBanInfo() {
    }

    protected PersonalInfoBanInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static factory the Parcelable contract requires; it builds single instances
     * from a Parcel and sized arrays filled with nulls.
     */
    public static final Creator<PersonalInfoBanInfo> CREATOR = new Creator<PersonalInfoBanInfo>() {
        @Override
        public PersonalInfoBanInfo createFromParcel(Parcel in) {
            return new PersonalInfoBanInfo(in);
        }

        @Override
        public PersonalInfoBanInfo[] newArray(int size) {
            return new PersonalInfoBanInfo[size];
        }
    };
}
