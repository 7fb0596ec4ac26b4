package com.baidu.netdisk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.base.storage.config.ServerConfigKey;
import com.baidu.netdisk.base.storage.config.StorageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values put into AppConfig are readable at once, reach the preferences file on commit, and a server config stored there is parsed by StorageConfig. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void setUp() {
        AppContextHolder.applicationContext = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void storesAndReadsBack() {
        AppConfig config = AppConfig.getInstance();
        config.putString("last_list_path", "/movies");
        config.putInt("account_level", 2);
        config.putBoolean("diff_result", true);
        assertEquals("/movies", config.getString("last_list_path"));
        assertTrue(config.commit());

        Application app = ApplicationProvider.getApplicationContext();
        SharedPreferences file = app.getSharedPreferences("netdisk_app_config", Context.MODE_PRIVATE);
        assertEquals("/movies", file.getString("last_list_path", null));
        assertEquals(2, file.getInt("account_level", 0));

        config.remove("diff_result");
        assertFalse(config.has("diff_result"));
        assertTrue(config.getBoolean("diff_result", true));
        config.commit();
        assertFalse(file.contains("diff_result"));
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
}
