/*
 * Supplies GenerateSortNameJob with the share-directory specifics: which rows still lack a sort
 * name, which URI, authority and columns to use, and what to start once a run ends.
 */
package com.baidu.netdisk.sharedirectory

import android.database.Cursor
import android.net.Uri
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.kernel.architecture.data.BaseContract
import com.baidu.netdisk.cloudfile.storage.db.GenerateSortNameJob
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract

class ShareDirectoryFileQuery(evidence: Evidence) : GenerateSortNameJob(evidence) {

    override fun queryCursor(): Cursor? {
        // Fetches at most 200 rows whose file_sort_name is still NULL, lowest _id first, so rows
        // filled by an earlier batch drop out of the next query.
        return BaseApplication.mContext.contentResolver.query(ShareDirectoryContract.Directories.buildServerPathRootUri(evidence.bduss), arrayOf("_id", "file_name"), "file_sort_name IS NULL", null, "_id ASC limit 200")
    }

    override val filesUri: Uri
        get() = ShareDirectoryContract.Directories.buildServerPathUri("null", evidence.bduss)

    override val authority: String
        get() = BaseContract.AUTHORITY

    override fun onJobDone() {
        // Hands control back to CloudFileServiceLauncher after each batch.
        CloudFileServiceLauncher.startGenerateShareFileSortName(BaseApplication.mContext)
    }

    override val nameColumn: String
        get() = "file_name"

    override val sortNameColumn: String
        get() = "file_sort_name"

    override fun type(): String {
        return "enterprise_share_sort_name_type"
    }
}
