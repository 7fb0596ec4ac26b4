/*
 * Checks the cache management service reached through ServiceRegistry. The test reinstalls
 * CacheManagementModule, registers three businesses and writes a file of known size into each
 * one's cache path. The measured size arrives in the setCleanProgressCallback handler, which then
 * starts cacheFullClean. A latch released by the clean's callback holds the test until both steps
 * are done, and then the freed size, the deleted files and the unknown business's null path are
 * checked.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The personal center's clear-cache entry: measures the cache the video, audio and image businesses
 * wrote, then deletes it (the size it reports is what the entry shows as freed).
 */
@RunWith(RobolectricTestRunner::class)
class CacheCleaningTest {

    @Test
    fun clearCacheMeasuresAndDeletesTheBusinessCaches() {
        // Removing the entry first means the service fetched below is the one this install
        // registers, not one left in the shared registry by another test.
        ServiceRegistry.getServices().remove("cache_management")
        CacheManagementModule().install()
        val service = ServiceRegistry.getServices()["cache_management"] as ICacheManagementService
        // Sizes of 3000, 2000 and 1000 bytes add up to the 6000 the freed size is checked against.
        val written = listOf("video" to 3000, "audio" to 2000, "glide_image" to 1000).map { (biz, size) ->
            service.registerCacheBusiness(biz)
            File(service.getCachePath(biz)!!, "$biz.part").apply { writeBytes(ByteArray(size)) }
        }

        val done = CountDownLatch(1)
        var freed = -1L
        var cleaned = false
        // As PersonalCenterFragment's cache_clean entry does: measure, then clean everything.
        service.setCleanProgressCallback { size ->
            freed = size
            service.cacheFullClean { ok ->
                cleaned = ok
                done.countDown()
            }
        }
        // The callbacks may run on other threads, so the test waits on the latch rather than on
        // the looper; false after 20 s fails the test.
        assertTrue(done.await(20, TimeUnit.SECONDS))

        assertTrue(cleaned)
        // Directories count their own length too, so the measured size is at least the files' bytes.
        assertTrue("freed $freed", freed >= 6000)
        written.forEach { assertFalse(it.path, it.exists()) }
        assertEquals(null, service.getCachePath("unknown"))
    }
}
