/*
 * Pins the text that formatFileSize and formatSizeShort give for byte counts at the byte,
 * kilobyte, megabyte, gigabyte and terabyte steps, all counted in powers of 1024.
 */
package com.baidu.netdisk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sizes that the quota bar and the file list show. */
@RunWith(RobolectricTestRunner.class)
public class FileSizeUtilsTest {

    @Test
    public void formatsEachUnitAtItsThreshold() {
        assertEquals("10B", FileSizeUtils.formatFileSize(10));
        assertEquals("1.00KB", FileSizeUtils.formatFileSize(1024));
        // 1024 × 1024 + 512 × 1024 is 1,572,864 bytes, 1.5 MB.
        assertEquals("1.50MB", FileSizeUtils.formatFileSize(1024 * 1024 + 512 * 1024));
        assertEquals("1G", FileSizeUtils.formatSizeShort(1024L * 1024 * 1024 + 1));
        assertEquals("10.0T", FileSizeUtils.formatSizeShort(1024L * 1024 * 1024 * 1024 * 10));
    }
}
