/*
 * Holds a detail entry's thumbnail icon and three url strings. Gson reads it, and it is written to
 * a Parcel as four strings in a fixed order.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class Thumbs implements Parcelable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("url1")
    public String url1;

    @SerializedName("url2")
    public String url2;

    @SerializedName("url3")
    public String url3;


    /**
     * Reads icon, url1, url2 and url3 in the order writeToParcel writes them. The class has no
     * no-arg constructor, so Gson creates instances without running any constructor.
     */
    protected Thumbs(Parcel in) {
        icon = in.readString();
        url1 = in.readString();
        url2 = in.readString();
        url3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(url3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * RecentFileDetailResponse finds this Creator through readParcelable; its raw methods hand off
     * to the typed helpers.
     */
    public static final Creator<Thumbs> CREATOR = new Creator() {
        public Thumbs parseThumbs(Parcel source) {
            return new Thumbs(source);
        }

        public Thumbs[] createThumbsArray(int size) {
            return new Thumbs[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseThumbs(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createThumbsArray(size);
        }
    };
}
