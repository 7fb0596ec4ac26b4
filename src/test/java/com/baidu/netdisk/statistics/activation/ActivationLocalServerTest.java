/*
 * Test against the local stand-in for the app's cloud servers: the activation report is kept by the server
 * and its answer (new or returning user) is read by the app's parser.
 */
package com.baidu.netdisk.statistics.activation;

import static org.junit.Assert.assertEquals;

import com.baidu.netdisk.base.network.ServerAddress;
import com.baidu.netdisk.statistics.activation.io.model.ReportUserResponse;

import java.io.File;

import localserver.DriveServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationLocalServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstActivationIsNewThenKnown() throws Exception {
        File drive = tmp.newFolder("drive");
        try (DriveServer server = DriveServer.start(drive, 0)) {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
            ActivationApi api = new ActivationApi("bduss-local", "42");
            ReportUserResponse first = api.reportUser("ANDROID_ACTIVE_FRONTDESK", "c1", null);
            ReportUserResponse again = api.reportUser("ANDROID_ACTIVE_FRONTDESK", "c1", null);
            assertEquals(1, first.isnew);
            assertEquals(0, again.isnew);
            assertEquals("ANDROID_ACTIVE_FRONTDESK", server.posted("/api/report/user").get(0).get("action"));
        } finally {
            System.clearProperty(ServerAddress.PROPERTY);
        }
    }
}
