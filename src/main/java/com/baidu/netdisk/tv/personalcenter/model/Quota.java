/*
 * Holds a storage quota read from a JSON response, with Gson filling each field from its
 * serialized name, and carries the same values across Parcel boundaries. The Parcel constructor
 * reads total, used, sboxTotal, sboxUsed, recmdVip and recycleStatus in the same order
 * writeToParcel writes them, so any field added or moved must change in both places.
 */
package com.baidu.netdisk.tv.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class Quota extends BaseResponse implements Parcelable {
    // 空间总量
    @SerializedName("total")
    public long total;

    // 已使用量
    @SerializedName("used")
    public long used;

    @SerializedName("sbox_total")
    public long sboxTotal;

    @SerializedName("sbox_used")
    public long sboxUsed;

    @SerializedName("recmd_vip")
    public String recmdVip;

    @SerializedName("recyclestatus")
    public int recycleStatus = -1;

    public Quota() {
    }

    /**
     * Reads values in the exact order writeToParcel wrote them; a mismatch would shift every later
     * field.
     */
    public Quota(Parcel in) {
        total = in.readLong();
        used = in.readLong();
        sboxTotal = in.readLong();
        sboxUsed = in.readLong();
        recmdVip = in.readString();
        recycleStatus = in.readInt();
    }

    public static final Creator<Quota> CREATOR = new Creator<Quota>() {
        @Override
        public Quota createFromParcel(Parcel in) {
            return new Quota(in);
        }

        @Override
        public Quota[] newArray(int size) {
            return new Quota[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("'errno':" + errno);
        sb.append(", ").append("'total':" + total);
        sb.append(", ").append("'used':" + used);
        sb.append(",").append("sbox_total" + sboxTotal);
        sb.append(",").append("recmd_vip" + recmdVip);
        sb.append(",").append("recyclestatus" + recycleStatus);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(total);
        dest.writeLong(used);
        dest.writeLong(sboxTotal);
        dest.writeLong(sboxUsed);
        dest.writeString(recmdVip);
        dest.writeInt(recycleStatus);
    }
}
