/*
 * Writes a cloud-image server config into AppConfig under the key its config type maps to, commits
 * it, and builds StorageConfig from the body read back for the same type. One test checks plain
 * fields and the lower bound on the HTTPS fallback duration; the other checks the thumbnail
 * preload limit.
 */
package com.baidu.netdisk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.base.storage.config.ServerConfigKey;
import com.baidu.netdisk.base.storage.config.StorageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server config stored in AppConfig is parsed by StorageConfig. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void setUp() {
        AppContextHolder.applicationContext = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void serverConfigIsParsedFromTheStore() {
        StorageConfig storage = storedCloudImageConfig(
                "{\"cloud_image_enabled\":true,\"max_image_size\":1024,\"fallback_https_duration\":60}");
        assertTrue(storage.cloudImageEnabled);
        assertEquals(1024L, storage.maxImageSize);
        // the duration is raised to its lower bound of 1200 seconds
        assertEquals(1200L, storage.fallbackHttpsDuration);
    }

    @Test
    public void serverThumbnailPreloadLimitIsTaken() {
        // the cloud-image provider's preload query takes this as its LIMIT
        StorageConfig storage = storedCloudImageConfig("{\"thumbnail_preload_limit\":500}");
        assertEquals(500, storage.thumbnailPreloadLimit);
    }

    /** Stores the cloud-image config as the server's config arrives and parses it back. */
    private static StorageConfig storedCloudImageConfig(String json) {
        AppConfig.getInstance().putString(ServerConfigKey.getConfigKey(ServerConfigKey.ConfigType.CLOUD_IMAGE), json);
        // Committed before the read, so the body looked up by type holds the value just put.
        AppConfig.getInstance().commit();
        // The key written above and this body lookup come from the same ConfigType, so the JSON
        // stored is the JSON the constructor parses.
        return new StorageConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.CLOUD_IMAGE));
    }
}
