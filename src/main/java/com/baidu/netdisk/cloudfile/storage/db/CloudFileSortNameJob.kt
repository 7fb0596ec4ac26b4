/*
 * Binds the generic sort-name job to cloud files. Rows come from CloudFileProviderHelper for the
 * job's bduss, and updates go to that bduss's files URI under BaseContract.AUTHORITY. Names are
 * read from file_name, and the keys are written to file_sort_name.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.Cursor
import android.net.Uri
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.kernel.architecture.data.BaseContract
import com.baidu.netdisk.kernel.BaseApplication

class CloudFileSortNameJob(evidence: Evidence) : GenerateSortNameJob(evidence) {

    override fun queryCursor(): Cursor? {
        return CloudFileProviderHelper(evidence.bduss).queryAllCloudFiles()
    }

    override val filesUri: Uri
        get() = CloudFileContract.Files.getFilesUri(evidence.bduss)

    override val authority: String
        get() = BaseContract.AUTHORITY

    override fun onJobDone() {
        CloudFileServiceLauncher.startGenerateFileSortName(BaseApplication.mContext)
    }

    override val nameColumn: String
        get() = "file_name"

    override val sortNameColumn: String
        get() = "file_sort_name"

    /**
     * This value feeds the flag keys, giving for example sort_name_generatedcloud_file.
     */
    override fun type(): String {
        return "cloud_file"
    }
}
