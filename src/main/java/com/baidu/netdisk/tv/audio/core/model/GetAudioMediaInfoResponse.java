/*
 * Server response for an audio media-info request. Gson fills requestId and the nested AudioMedia
 * under "info", and errno comes from BaseResponse. For Parcel transport the fields are written as
 * errno, requestId, then the nested media, and the Parcel constructor reads them back in that same
 * order.
 */
package com.baidu.netdisk.tv.audio.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetAudioMediaInfoResponse extends BaseResponse implements Parcelable {
    private static final String TAG = "GetAudioMediaInfoResponse";

    @SerializedName("request_id")
    public long requestId;

    @SerializedName("info")
    public AudioMedia audioMediaInfo;
    /* 不要删除，方法被反射使用*/
    public static final Creator<GetAudioMediaInfoResponse> CREATOR = new Creator<GetAudioMediaInfoResponse>() {
        @Override
        public GetAudioMediaInfoResponse createFromParcel(Parcel in) {
            return new GetAudioMediaInfoResponse(in);
        }

        @Override
        public GetAudioMediaInfoResponse[] newArray(int size) {
            return new GetAudioMediaInfoResponse[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: int errno, long requestId, then the nested
     * parcelable.
     */
    public GetAudioMediaInfoResponse(Parcel in) {
        errno = in.readInt();
        requestId = in.readLong();
        // Uses AudioMedia's class loader so its CREATOR can be resolved. A null info written by
        // writeParcelable comes back as null.
        audioMediaInfo = in.readParcelable(AudioMedia.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeLong(requestId);
        // Writes the nested media with flags 0 instead of forwarding the incoming flags.
        dest.writeParcelable(audioMediaInfo, 0);
    }

    @Override
    public String toString() {
        return "GetAudioMediaInfoResponse{" +
                "requestId=" + requestId +
                ", audioMediaInfo=" + audioMediaInfo +
                '}';
    }
}
