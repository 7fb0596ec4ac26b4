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
        AppConfig.getInstance().putString(ServerConfigKey.getConfigKey(ServerConfigKey.ConfigType.CLOUD_IMAGE),
                "{\"cloud_image_enabled\":true,\"max_image_size\":1024,\"fallback_https_duration\":60}");
        AppConfig.getInstance().commit();

        StorageConfig storage = new StorageConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.CLOUD_IMAGE));
        assertTrue(storage.cloudImageEnabled);
        assertEquals(1024L, storage.maxImageSize);
        // the duration is raised to its lower bound of 1200 seconds
        assertEquals(1200L, storage.fallbackHttpsDuration);
    }

    @Test
    public void serverThumbnailPreloadLimitIsTaken() {
        AppConfig.getInstance().putString(ServerConfigKey.getConfigKey(ServerConfigKey.ConfigType.CLOUD_IMAGE),
                "{\"thumbnail_preload_limit\":500}");
        AppConfig.getInstance().commit();

        // the cloud-image provider's preload query takes this as its LIMIT
        StorageConfig storage = new StorageConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.CLOUD_IMAGE));
        assertEquals(500, storage.thumbnailPreloadLimit);
    }
}
