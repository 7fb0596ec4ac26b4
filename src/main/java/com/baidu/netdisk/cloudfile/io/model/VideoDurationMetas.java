/*
 * Carries metadata for one video file, with fields filled from JSON through Gson names and moved
 * between Android components as a Parcel. writeToParcel and the Parcel constructor form a pair
 * that must list the same fields in the same order. The nested Thumbs is written as a parcelable,
 * so its own CREATOR rebuilds it on read. The nested Thumbs keeps its own write and read pair, so
 * changes to its fields stay inside it.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoDurationMetas implements Parcelable {

    private static final String TAG = VideoDurationMetas.class.getSimpleName();

    /**
     * 视频时长
     */
    public String duration;

    /**
     * 视频的下载地址
     */
    public String dlink;

    /**
     * 文件大小
     */
    public String size;

    public String md5;

    /**
     * 缩略图的路径
     */
    public Thumbs thumbs;
    /**
     * Left at 0 when server_ctime is absent from the JSON, since a long field has no other
     * default.
     */
    @SerializedName("server_ctime")
    public long serverCtime;
    /**
     * Starts at -1, so a Gson parse that goes through the no-argument constructor keeps -1 when
     * play_source is missing. An explicit 0 in the JSON is kept as 0.
     */
    @SerializedName("play_source")
    public int playModel = -1;

    protected VideoDurationMetas() {
    }

    /**
     * Field order here must mirror writeToParcel exactly: four strings, the nested parcelable, a
     * long, then an int.
     */
    protected VideoDurationMetas(Parcel in) {
        duration = in.readString();
        dlink = in.readString();
        size = in.readString();
        md5 = in.readString();
        // Uses the nested Thumbs class loader; writeParcelable stores the class name, so a null
        // thumbs round-trips as null.
        thumbs = in.readParcelable(Thumbs.class.getClassLoader());
        serverCtime = in.readLong();
        playModel = in.readInt();
    }

    public static final Creator<VideoDurationMetas> CREATOR = new Creator<VideoDurationMetas>() {
        @Override
        public VideoDurationMetas createFromParcel(Parcel in) {
            return new VideoDurationMetas(in);
        }

        @Override
        public VideoDurationMetas[] newArray(int size) {
            return new VideoDurationMetas[size];
        }
    };

    @Override
    public String toString() {
        // Prints thumbs through the nested class's toString, so all four picture fields show; a
        // null thumbs prints as null.
        return "VideoDurationMetas{"
                + "duration='" + duration + '\''
                + ", dlink='" + dlink + '\''
                + ", size='" + size + '\''
                + ", md5='" + md5 + '\''
                + ", thumbs=" + thumbs
                + ", serverCtime=" + serverCtime
                + ", playModel=" + playModel
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(duration);
        dest.writeString(dlink);
        dest.writeString(size);
        dest.writeString(md5);
        // Passing flags through hands the nested Thumbs the same write flags, though its
        // writeToParcel does not use them.
        dest.writeParcelable(thumbs, flags);
        dest.writeLong(serverCtime);
        dest.writeInt(playModel);
    }

    /**
     * Nested type distinct from the top-level Thumbs model; JSON keys url1, url2, url3 map to
     * small, middle and large pictures here.
     */
    public static class Thumbs implements Parcelable {

        @SerializedName("icon")
        public String icon;
        @SerializedName("url1")
        public String smallPic;
        @SerializedName("url2")
        public String middlePic;
        @SerializedName("url3")
        public String largePic;


        @Override
        public String toString() {
            return "Thumbs{"
                    + "icon='" + icon + '\''
                    + ", smallPic='" + smallPic + '\''
                    + ", middlePic='" + middlePic + '\''
                    + ", largePic='" + largePic + '\''
                    + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes icon first, unlike the top-level Thumbs, which writes it last; the Parcel
         * constructor below reads in this same order, so the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeString(smallPic);
            dest.writeString(middlePic);
            dest.writeString(largePic);
        }

        public Thumbs() {
        }

        protected Thumbs(Parcel in) {
            icon = in.readString();
            smallPic = in.readString();
            middlePic = in.readString();
            largePic = in.readString();
        }

        /**
         * readParcelable in the outer Parcel constructor finds this field through the class name
         * that writeParcelable stored.
         */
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
    }
}
