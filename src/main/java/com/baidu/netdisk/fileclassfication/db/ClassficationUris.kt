package com.baidu.netdisk.fileclassfication.db

import android.content.ContentResolver
import android.net.Uri

import com.baidu.netdisk.kernel.architecture.data.BaseContract

object ClassficationUris {
    /**
     * Every uri in this feature hangs off the shared base authority.
     */
    private val BASE_CONTENT_URI = Uri.parse(
            ContentResolver.SCHEME_CONTENT + "://" + BaseContract.AUTHORITY)

    private val CLASSFICATION_RECORD_URI = BASE_CONTENT_URI.buildUpon().appendPath("classfication_record").build()
    private val CLASSFICATION_CONTENT_URI = CLASSFICATION_RECORD_URI.buildUpon().appendPath("content").build()

    fun getClassficationContentUri():Uri{
        return CLASSFICATION_CONTENT_URI
    }

}
