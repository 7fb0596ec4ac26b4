/*
 * Builds the provider URI for the joined file-and-classification query and lists the
 * classfication_record columns; the built path, content/classfication_file_union, is the path the
 * provider registers as code 1001.
 */
package com.baidu.netdisk.fileclassfication.db

import android.net.Uri
import android.provider.BaseColumns

import com.baidu.netdisk.kernel.architecture.data.BaseContract

class ClassficationContract :BaseContract{
    fun buildUnionUri(path:String,bduss:String?):Uri = ClassficationUris.getClassficationContentUri()
            .buildUpon().appendPath("classfication_file_union").appendQueryParameter("bduss",Uri.encode(bduss))
            .appendQueryParameter("is_notify","true").build()

    interface Query{
        companion object {
            private val PROJECTION: Array<String> = arrayOf(BaseColumns._ID,"type",
                    "collection_name","cover_fsid","cover_path","display_name")
        }
    }
}
