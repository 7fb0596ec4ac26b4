/*
 * Carries an array of CloudFile metas and can travel in a Parcel, where only the info array is
 * written.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;

import java.util.Arrays;

public class GetMetaResponse extends BaseResponse implements Parcelable {

	public CloudFile[] info;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("'errno':").append(errno);
		// Leaves out the info key when info is null; for example, errno 0 with no info gives
		// {'errno':0}.
		sb.append(info == null ? "" : ", 'info':" + Arrays.toString(info));
		sb.append("}");
		return sb.toString();
	}

	public GetMetaResponse() {
		super();
	}

	public GetMetaResponse(Parcel in) {
		// readArray 返回 Object[]，需要复制为 CloudFile[]
		Object[] array = in.readArray(CloudFile.class.getClassLoader());
		// A null array leaves info null.
		if (array != null) {
			info = Arrays.copyOf(array, array.length, CloudFile[].class);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only info, so errno and the other inherited fields are not carried across the
		// parcel.
		dest.writeArray(info);
	}

	public static final Parcelable.Creator<GetMetaResponse> CREATOR = new Creator<GetMetaResponse>() {

		@Override
		public GetMetaResponse createFromParcel(Parcel source) {
			return new GetMetaResponse(source);
		}

		@Override
		public GetMetaResponse[] newArray(int size) {
			return new GetMetaResponse[size];
		}

	};
}
