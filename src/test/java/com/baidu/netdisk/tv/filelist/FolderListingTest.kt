package com.baidu.netdisk.tv.filelist

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.db.cursor.CursorListLoader
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.sort.config.PersistentSortConfig
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * A served folder is listed into the app's file provider the way the folder list's job does it,
 * and the list loader returns it in the order of the chosen sort.
 */
@RunWith(RobolectricTestRunner::class)
class FolderListingTest {

    @get:Rule
    val drive = ServedDrive()

    @Before
    fun setUp() {
        drive.file("small.txt", ByteArray(10))
        drive.file("large.txt", ByteArray(300))
        drive.file("middle.txt", ByteArray(100))
        File(drive.drive, "movies").mkdirs()
    }

    private fun listRoot(sortType: Int, sortOrder: Int): List<String> {
        val bduss = AccountUtils.getInstance().bduss
        val sortConfig = PersistentSortConfig("sort_config_file_list").apply {
            setSortType(sortType)
            setSortOrder(sortOrder)
        }
        val loader = CursorListLoader(ApplicationProvider.getApplicationContext<Application>(),
            CloudFileContract.Files.getDirectoryImageUnionUri("/", bduss), null, null, null,
            FileListSortConverter(sortConfig).buildOrderBy(), CloudFile.FACTORY)
        val cursor = loader.loadInBackground()!!
        val names = ArrayList<String>()
        while (cursor.moveToNext()) {
            names.add(cursor.currentItem().filename)
        }
        cursor.close()
        return names
    }

    @Test
    fun servedFolderIsListedInTheChosenOrder() {
        val bduss = AccountUtils.getInstance().bduss
        val parser = DirectoryFileListParser(bduss, false, CloudFileContract.Files.getFilesUri(bduss),
            CloudFileContract.RefreshFiles.getRefreshUri(bduss))
        @Suppress("UNCHECKED_CAST")
        val count = CloudFileApi(bduss, AccountUtils.getInstance().uid)
            .getDirectoryCount("/", 0, 1000, "name", false, true, parser as IApiResultParseable<Int>)
        assertEquals(4, count)

        // Sort by size: folders first, then ascending; the other order reverses the files.
        assertEquals(listOf("movies", "small.txt", "middle.txt", "large.txt"), listRoot(3, 1))
        assertEquals(listOf("movies", "large.txt", "middle.txt", "small.txt"), listRoot(3, 2))
    }
}
