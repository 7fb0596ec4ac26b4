/*
 * Top-level body of a recent-activity response: paging cursor, counts, added and listed records,
 * deleted ids and a has-more flag. Gson fills it, and it is passed across Parcels. writeToParcel
 * and the Parcel constructor cover only the fields declared in this class. requestId, errorCode,
 * errorMsg and anything inherited from BaseResponse are not written, so they hold defaults after a
 * round trip.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 文件历史动态相关记录的响应集合。
 * 
 */
public class RecentRecordResponse extends RestResponse implements Parcelable {
    /** Callback data when recently used cursor id. */
    @SerializedName("next_cursor")
    public String cursor;

    /** Callback data when recently used display count. */
    @SerializedName("displaycount")
    public long displaycount;
    
    /** Callback data when recently used total detail count. */
    @SerializedName("detailcount")
    public long detailCount;

    /** Callback data when recently used add list. */
    @SerializedName("addlist")
    public ArrayList<RecentFileResponse> mAddList;
    
    /** Callback data when recently used detail list. */
    @SerializedName("list")
    public ArrayList<RecentFileResponse> mDetailList;

    /** Callback data when recently used delete list. */
    @SerializedName("dellist")
    public String[] dellList;

    /** Callback data when recently used has more value. */
    @SerializedName("hasmore")
    public int hasmore;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; each list goes through writeList,
        // which writes every record through its own writeToParcel.
        dest.writeString(cursor);
        dest.writeLong(displaycount);
        dest.writeLong(detailCount);
        dest.writeList(mAddList);
        dest.writeList(mDetailList);
        dest.writeStringArray(dellList);
        dest.writeInt(hasmore);
    }

    public RecentRecordResponse(Parcel in) {
        cursor = in.readString();
        displaycount = in.readLong();
        detailCount = in.readLong();
        // The RecentFileResponse class loader lets readArrayList resolve
        // RecentFileResponse.CREATOR for each record.
        mAddList = in.readArrayList(RecentFileResponse.class.getClassLoader());
        mDetailList = in.readArrayList(RecentFileResponse.class.getClassLoader());
        // createStringArray returns null when a null array was written, so an absent dellist stays
        // null.
        dellList = in.createStringArray();
        hasmore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator whose Object-returning methods hand off to the typed parseRecord and
     * createRecordArray helpers.
     */
    public static final Creator<RecentRecordResponse> CREATOR = new Creator() {
        public RecentRecordResponse parseRecord(Parcel source) {
            return new RecentRecordResponse(source);
        }

        public RecentRecordResponse[] createRecordArray(int size) {
            return new RecentRecordResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseRecord(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createRecordArray(size);
        }
    };
}
