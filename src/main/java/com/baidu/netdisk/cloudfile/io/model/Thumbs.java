/*
 * Holds up to three thumbnail URLs and an icon string for a file and carries them through Android
 * Parcels. writeToParcel and the Parcel constructor must keep the same field order: url1, url2,
 * url3, icon. getLargeThumb picks the best available URL, while equals, hashCode and toString look
 * only at url1 and url3.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 缩略图
 */
public class Thumbs implements Parcelable {

    private static final String TAG = "Thumbs";

    public String url1;

    public String url2;

    public String url3;

    public String icon;

    public Thumbs() {

    }

    /**
     * Reads in the exact order writeToParcel writes; reordering either side shifts every field.
     */
    public Thumbs(Parcel in) {
        url1 = in.readString();
        url2 = in.readString();
        url3 = in.readString();
        icon = in.readString();
    }

    public static final Creator<Thumbs> CREATOR = new Creator<Thumbs>() {

        @Override
        public Thumbs createFromParcel(Parcel in) {
            return new Thumbs(in);
        }

        @Override
        public Thumbs[] newArray(int size) {
            return new Thumbs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 大缩略图
     *
     * @return 返回大缩略图
     */
    public String getLargeThumb() {
        // Prefers url3, then url2, then url1: with url3 empty and url2 set, url2 is returned. When
        // url3 and url2 are both null or empty, url1 comes back as is, even if it is null.
        String thumb = null;
        if (!TextUtils.isEmpty(url3)) {
            thumb = url3;

        } else if (!TextUtils.isEmpty(url2)) {
            thumb = url2;

        } else {
            thumb = url1;

        }
        return thumb;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only url1 and url3 feed the hash, matching equals, so two Thumbs that differ only in
        // url2 or icon hash alike and compare equal.
        result = prime * result + ((url1 == null) ? 0 : url1.hashCode());
        result = prime * result + ((url3 == null) ? 0 : url3.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
        // equals a plain Thumbs.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Thumbs other = (Thumbs) obj;
        if (url1 == null) {
            if (other.url1 != null) {
                return false;
            }
        } else if (!url1.equals(other.url1)) {
            return false;
        }
        if (url3 == null) {
            if (other.url3 != null) {
                return false;
            }
        } else if (!url3.equals(other.url3)) {
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(url3);
        dest.writeString(icon);
    }

    @Override
    public String toString() {
        return "Thumbs [url1=" + url1 + ", url3=" + url3 + "]";
    }
}
