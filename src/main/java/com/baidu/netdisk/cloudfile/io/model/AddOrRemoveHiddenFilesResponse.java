/*
 * Hide/unhide result that Gson fills and that can also cross process boundaries as a Parcelable.
 * Only errno and success are parcelled.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置/取消隐藏文件的应答：成功的 fs_id 列表
 */
public class AddOrRemoveHiddenFilesResponse extends BaseResponse implements Parcelable {
    public List<Long> success;

    public AddOrRemoveHiddenFilesResponse() {
    }

    /**
     * The fields are read in the order writeToParcel writes them: errno, then the list. A null
     * success list arrives as an empty list, because readList adds nothing to the fresh ArrayList.
     */
    protected AddOrRemoveHiddenFilesResponse(Parcel in) {
        errno = in.readInt();
        success = new ArrayList<Long>();
        in.readList(success, Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeList(success);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel needs a public static field named exactly CREATOR to rebuild this type.
     */
    public static final Creator<AddOrRemoveHiddenFilesResponse> CREATOR = new Creator<AddOrRemoveHiddenFilesResponse>() {
        @Override
        public AddOrRemoveHiddenFilesResponse createFromParcel(Parcel in) {
            return new AddOrRemoveHiddenFilesResponse(in);
        }

        @Override
        public AddOrRemoveHiddenFilesResponse[] newArray(int size) {
            return new AddOrRemoveHiddenFilesResponse[size];
        }
    };
}
