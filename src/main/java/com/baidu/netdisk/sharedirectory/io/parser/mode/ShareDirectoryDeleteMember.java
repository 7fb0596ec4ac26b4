/*
 * Parcelable pair of a member uk and a delete-files flag, written to and rebuilt from an Android
 * Parcel. The constructor that takes a Parcel and CREATOR rebuild it, and writeToParcel writes the
 * two fields in the order that constructor reads them.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareDirectoryDeleteMember implements Parcelable {
    private static final String TAG = "ShareDirectoryDeleteMember";

    public long uk;

    public boolean isDeleteFiles;

    public ShareDirectoryDeleteMember(long uk, boolean isDeleteFiles) {
        this.uk = uk;
        this.isDeleteFiles = isDeleteFiles;
    }

    /**
     * Reads in the same order writeToParcel writes, the long first and then one byte; swapping the
     * order would misread both fields.
     */
    public ShareDirectoryDeleteMember(Parcel src) {
        this.uk = src.readLong();
        // The boolean travels as a byte: true is written as 1, and any nonzero byte reads back as
        // true.
        this.isDeleteFiles = src.readByte() != 0;
    }

    public static final Creator<ShareDirectoryDeleteMember> CREATOR = new Creator<ShareDirectoryDeleteMember>() {
        @Override
        public ShareDirectoryDeleteMember createFromParcel(Parcel source) {
            return new ShareDirectoryDeleteMember(source);
        }

        @Override
        public ShareDirectoryDeleteMember[] newArray(int size) {
            return new ShareDirectoryDeleteMember[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uk);
        dest.writeByte((byte) (isDeleteFiles ? 1 : 0));
    }
}
