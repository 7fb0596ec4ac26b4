/*
 * Writes a long JSON string through one FileStringStore and reads it through a second one on the
 * same folder, so the read goes through a store that did not do the write.
 */
package com.bralatec.library.objectpersistence.persistence

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A string that StringRepository stored is read back from its file by the store of the next start. */
@RunWith(RobolectricTestRunner::class)
class FileStringStoreTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun storedChineseTextOverOneKilobyteReadsBackWhole() {
        val dir = tmp.newFolder("app_peanut_objectpersistence")
        val key = "stringCache-jsonCache-tv_search_area-false"
        // Four Chinese characters repeated 100 times make 400 characters, 1,200 bytes in UTF-8,
        // past one kilobyte with the JSON around them.
        val json = "{\"tip\":\"" + "网盘视频".repeat(100) + "\"}"
        assertEquals(0, FileStringStore(dir).putString(key, json))

        // the next start builds a fresh store on the same folder, which reads the file
        assertEquals(0 to json, FileStringStore(dir).getString(key))
    }
}
