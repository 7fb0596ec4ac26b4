/*
 * Overdue-notice reply with an error code, an error message and a records list, read by Gson and
 * writable to a Parcel. The list is written first, then the code and the message. The private
 * Parcel constructor reads them back in that order and is reached only through CREATOR.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * Function: 获取会员过期提示相关的响应bean
 */

public class GetVipOverdueInfoResponse extends BaseResponse implements Parcelable {
    private static final String TAG = "GetVipOverdueInforesponse";

    /**
     * 错误码
     */
    @SerializedName(value = "error_code")
    public int errorCode;

    /**
     * 错误信息
     */
    @SerializedName(value = "error_msg")
    public String errorMsg;

    @SerializedName(value = "records")
    public ArrayList<GetVipOverdueInfoBean> infoList;

    /**
     * Being private, this constructor is used only by CREATOR; the bean class loader lets
     * readArrayList rebuild each element through GetVipOverdueInfoBean.CREATOR.
     */
    private GetVipOverdueInfoResponse(Parcel source) {
        infoList = source.readArrayList(GetVipOverdueInfoBean.class.getClassLoader());
        errorCode = source.readInt();
        errorMsg = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // written with writeList so that readArrayList can read it back
        dest.writeList(infoList);
        // The code and then the message must follow the list, to match the read order in the
        // Parcel constructor.
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    public GetVipOverdueInfoResponse() {
        super();
    }
    public static final Creator<GetVipOverdueInfoResponse> CREATOR
            = new Creator<GetVipOverdueInfoResponse>() {

        @Override
        public GetVipOverdueInfoResponse createFromParcel(Parcel source) {
            return new GetVipOverdueInfoResponse(source);
        }

        @Override
        public GetVipOverdueInfoResponse[] newArray(int size) {
            return new GetVipOverdueInfoResponse[size];
        }
    };
}
