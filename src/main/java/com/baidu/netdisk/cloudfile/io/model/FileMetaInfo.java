/*
 * Carries a file's size, modification time and directory flag between Android components: CREATOR
 * rebuilds an instance by reading a parcel in the order writeToParcel filled it.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only size, mtime and isdir are parcelled.
 */
public class FileMetaInfo implements Parcelable {

	private static final String TAG = "FileMetaInfo";

	public long size;
	public long mtime;
	public int isdir;

	/**
	 * This must read fields in the same order writeToParcel writes them: size, mtime, then isdir.
	 */
	public FileMetaInfo(Parcel in) {
		size = in.readLong();
		mtime = in.readLong();
		isdir = in.readInt();
	}

	public static final Parcelable.Creator<FileMetaInfo> CREATOR = new Creator<FileMetaInfo>() {

		@Override
		public FileMetaInfo createFromParcel(Parcel source) {
			return new FileMetaInfo(source);
		}

		@Override
		public FileMetaInfo[] newArray(int size) {
			// The array's slots start out null, and the parcel framework fills them.
			return new FileMetaInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(size);
		dest.writeLong(mtime);
		dest.writeInt(isdir);
	}

	@Override
	public String toString() {
		// Builds a JSON-like text with single quotes, for example size 10, mtime 5 and isdir 0
		// give {'size':10, 'mtime':5, 'isdir':0}.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("'size':").append(size);
		sb.append(", 'mtime':").append(mtime);
		sb.append(", 'isdir':").append(isdir);
		sb.append("}");
		return sb.toString();
	}

}
