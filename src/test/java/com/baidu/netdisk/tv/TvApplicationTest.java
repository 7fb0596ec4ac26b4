/*
 * Robolectric builds the Application named in the manifest, and this test checks only what its
 * start leaves behind: registered services and the router's home route.
 */
package com.baidu.netdisk.tv;

import static org.junit.Assert.assertTrue;

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry;
import com.lanbevo.RubikRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as the start command starts it: the Application named in the manifest has
 * initialised the router and put its modules' services into the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class TvApplicationTest {

    @Test
    public void startRegistersModulesAndRouter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TvApplication);
        assertTrue(ServiceRegistry.services.containsKey("ui_framework"));
        assertTrue(ServiceRegistry.services.containsKey("amis_list"));
        // Only asks whether a route is registered for the home URI, so no activity is started.
        assertTrue(RubikRouter.INSTANCE.canHandle("netdisk://com.baidu.netdisk.tv.home"));
    }
}
