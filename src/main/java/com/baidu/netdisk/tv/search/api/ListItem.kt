/*
 * Holds one file entry that Gson parses from the JSON keys named in @SerializedName, converts it
 * to a CloudFile, and passes it through a Parcel. toCloudFile renames several fields on the way:
 * fs_id becomes id, share becomes property, and flag_bit becomes wpFile. writeToParcel and
 * CREATOR.createFromParcel must write and read the fields in exactly the same order and types,
 * because Parcel data carries no field names.
 */
package com.baidu.netdisk.tv.search.api

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.google.gson.annotations.SerializedName

data class ListItem(
    @SerializedName("category") val category: Int,
    @SerializedName("extent_tinyint1") val extentTiny: Int,
    @SerializedName("fs_id") val fsId: Long,
    @SerializedName("isdir") val isDir: Int,
    @SerializedName("local_ctime") val localCTime: Long,
    @SerializedName("local_mtime") val localMTime: Long,
    @SerializedName("md5") val md5: String,
    @SerializedName("path") val path: String,
    @SerializedName("size") val size: Long,
    @SerializedName("server_filename") val serverFilename: String,
    @SerializedName("server_ctime") val serverCTime: Long,
    @SerializedName("server_mtime") val serverMTime: Long,
    @SerializedName("share") val share: Int,
    @SerializedName("status") val fileStatus: Int,
    @SerializedName("flag_bit") val flagBit: Int,
) : Parcelable {

    /**
     * Builds a new CloudFile by plain field copies; no value is checked or converted, so an
     * unexpected category or status passes through as is.
     */
    fun toCloudFile(): CloudFile {
        val cloudFile = CloudFile()
        cloudFile.category = category
        cloudFile.extentTiny = extentTiny
        cloudFile.id = fsId
        cloudFile.isDir = isDir
        cloudFile.localCTime = localCTime
        cloudFile.localMTime = localMTime
        cloudFile.md5 = md5
        cloudFile.path = path
        cloudFile.size = size
        cloudFile.filename = serverFilename
        cloudFile.serverCTime = serverCTime
        cloudFile.serverMTime = serverMTime
        cloudFile.property = share
        cloudFile.mFileStatus = fileStatus
        cloudFile.wpFile = flagBit
        return cloudFile
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel format: each write is matched by position to a read in
     * createFromParcel, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(category)
        dest.writeInt(extentTiny)
        dest.writeLong(fsId)
        dest.writeInt(isDir)
        dest.writeLong(localCTime)
        dest.writeLong(localMTime)
        dest.writeString(md5)
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeString(serverFilename)
        dest.writeLong(serverCTime)
        dest.writeLong(serverMTime)
        dest.writeInt(share)
        dest.writeInt(fileStatus)
        dest.writeInt(flagBit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListItem> = object : Parcelable.Creator<ListItem> {
            // Reads in the same order that writeToParcel wrote; the three strings are asserted
            // non-null with !!, so a parcel holding a null string throws NullPointerException
            // here.
            override fun createFromParcel(source: Parcel): ListItem {
                return ListItem(
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readString()!!,
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<ListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
