/*
 * Holds one notice message: its id, create and update times, type, title, content, jump URL,
 * status and subtype. Gson fills it from the JSON keys, or it is rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must list the nine fields in the same order and with the same
 * types, or each later field is read from the wrong bytes.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetVipOverdueInfoBean implements Parcelable {
    private static final String TAG = "VipOverdueInfoResponse";


    /**
     * 消息id
     */
    @SerializedName(value = "msg_id")
    public long msgId;


    /**
     * 消息创建时间
     */
    @SerializedName(value = "msg_ctime")
    public long msgCtime;

    /**
     * 消息更新时间
     */
    @SerializedName(value = "msg_mtime")
    public long msgMtime;

    /**
     * 消息类型
     */
    @SerializedName(value = "type")
    public int type;

    /**
     * 消息标题
     */
    @SerializedName(value = "title")
    public String title;

    /**
     * 消息内容
     */
    @SerializedName(value = "content")
    public String content;

    /**
     * 跳转url
     */
    @SerializedName(value = "url")
    public String url;

    /**
     * 消息状态
     */
    @SerializedName(value = "status")
    public int status;

    /**
     * 消息子类型
     */
    @SerializedName(value = "childType")
    public String childType;

    /**
     * Reads three longs, then type, three strings, status and childType, exactly as writeToParcel
     * writes them; a new field has to go in at the same position in both methods.
     */
    public GetVipOverdueInfoBean(Parcel source) {
        msgId = source.readLong();
        msgCtime = source.readLong();
        msgMtime = source.readLong();
        type = source.readInt();
        title = source.readString();
        content = source.readString();
        url = source.readString();
        status = source.readInt();
        childType = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeLong(msgCtime);
        dest.writeLong(msgMtime);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeString(childType);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, for example when
     * GetVipOverdueInfoResponse reads its records back with readArrayList.
     */
    public static final Creator<GetVipOverdueInfoBean> CREATOR
            = new Creator<GetVipOverdueInfoBean>() {

        @Override
        public GetVipOverdueInfoBean createFromParcel(Parcel source) {
            return new GetVipOverdueInfoBean(source);
        }

        @Override
        public GetVipOverdueInfoBean[] newArray(int size) {
            return new GetVipOverdueInfoBean[size];
        }
    };
}
