/*
 * A response body that Gson fills from JSON using the SerializedName keys, carrying a request id
 * and a VideoMedia. It is also Parcelable, so it can be passed through Android Parcels. Parceling
 * writes errno, requestId and the nested media in one order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.baidu.netdisk.tv.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetVideoMediaInfoResponse extends BaseResponse implements Parcelable {
    private static final String TAG = "GetVideoMediaInfoResponse";

    @SerializedName("request_id")
    public long requestId;
    @SerializedName("info")
    public VideoMedia videoMediaInfo;

    /**
     * Reads must mirror writeToParcel field for field; swapping any two reads would misread every
     * later value.
     */
    public GetVideoMediaInfoResponse(Parcel in) {
        errno = in.readInt();
        requestId = in.readLong();
        // Using VideoMedia's class loader lets the nested object's CREATOR be found when
        // unparceling.
        videoMediaInfo = in.readParcelable(VideoMedia.class.getClassLoader());
    }

    public final static Creator<GetVideoMediaInfoResponse> CREATOR = new Creator<GetVideoMediaInfoResponse>() {

        public GetVideoMediaInfoResponse createFromParcelOf(Parcel source) {
            return new GetVideoMediaInfoResponse(source);
        }

        public GetVideoMediaInfoResponse[] newArrayOf(int size) {
            return new GetVideoMediaInfoResponse[size];
        }

        @Override
        public GetVideoMediaInfoResponse createFromParcel(Parcel source) {
            return createFromParcelOf(source);
        }

        @Override
        public GetVideoMediaInfoResponse[] newArray(int size) {
            return newArrayOf(size);
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeLong(requestId);
        dest.writeParcelable(videoMediaInfo, 0);

    }

    @Override
    public String toString() {
        // errno is left out of this text, though it is parceled.
        return "GetVideoMediaInfoResponse{" +
                "requestId=" + requestId +
                ", videoMediaInfo=" + videoMediaInfo +
                '}';
    }

    public int describeContents() {
        return 0;
    }
}
