/*
 * Drives the app's reporting paths against a local server run by the ServedDrive rule and checks
 * what reaches it. An activation report must leave a key stored in AppConfig and be posted to the
 * user-report endpoint. Kept statistics are then sent as one upload whose data array ends with the
 * newest record. Framework events and a job-cost statistic go out through the UBC upload, and a
 * served p2p config flips the independent-process flag once the amis task fetches it. Each
 * asynchronous step is awaited by polling.
 */
package com.baidu.netdisk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.netdisk.StatisticReporter;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.framework.StatisticData;
import com.baidu.netdisk.framework.StatisticReporterKt;
import com.baidu.netdisk.statistics.activation.ActivationReporter;
import com.baidu.netdisk.tv.p2p.config.P2pConfig;
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry;
import com.baidu.netdisk.tv.servicecontext.bizinterface.IAmisService;
import com.baidu.netdisk.ubc.StisticsLogic;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.ServedDrive;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activation report, the kept statistics and the framework's statistics (through UBC) reach the server
 * replacement (the activation's answer is stored); the remote config that the server serves is stored and
 * read by its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {

    @Rule
    public ServedDrive drive = new ServedDrive("7", false);

    @Test
    public void activationAndStatisticsReachTheServer() throws Exception {
        ActivationReporter.report("ANDROID_ACTIVE_FRONTDESK", true, null);
        // A non-empty stored net_param_sk shows that the activation's answer was handled, so the
        // posted list is read only after that.
        waitFor(() -> !AppConfig.getInstance().getString("net_param_sk", "").isEmpty());
        List<Map<String, String>> activations = drive.server.posted("/api/report/user");
        assertEquals("ANDROID_ACTIVE_FRONTDESK", activations.get(0).get("action"));

        // the page report of the app's start, then the alarm's send of all kept statistics
        OldStatisticsReporter.reportOld("app_active");
        StatisticsSendManager.sendStatistics();
        waitFor(() -> !drive.server.posted("/api/statistics/upload").isEmpty());
        Map<String, String> upload = drive.server.posted("/api/statistics/upload").get(0);
        assertEquals("new_stats", upload.get("key"));
        // The data field is a JSON array of kept records; the record reportOld added last is
        // expected at its end, so earlier kept records may come before it.
        JSONArray records = new JSONArray(upload.get("data"));
        assertEquals("app_active", records.getJSONObject(records.length() - 1).getString("key"));
        assertFalse(drive.server.unanswered().contains("/api/statistics/upload"));
    }

    @Test
    public void frameworkStatisticsReachTheServer() throws Exception {
        // A framework event goes in through StatisticReporterKt and a job-cost statistic through
        // StatisticReporter; upload() is then called to push them.
        StatisticReporterKt.report(new StatisticData("5146", "main", "total", "yanfa", "framework_event", "",
                new JSONObject()));
        StatisticReporter.INSTANCE.sendStatistic("job_cost", new JSONObject());
        StisticsLogic.INSTANCE.upload();
        // The two events may arrive in one upload or in separate ones, so each is searched for
        // across every posted UBC upload by its quoted value in the data text.
        waitFor(() -> drive.server.posted("/api/ubc/upload").stream()
                .anyMatch(upload -> upload.get("data").contains("\"value\":\"framework_event\"")));
        waitFor(() -> drive.server.posted("/api/ubc/upload").stream()
                .anyMatch(upload -> upload.get("data").contains("\"value\":\"job_cost\"")));
    }

    @Test
    public void servedConfigIsStoredAndRead() throws Exception {
        // The served config sets p2p_library_switch to 2, which the assertions expect to make
        // isIndependentProcess true once the config is fetched; before the fetch it reads false.
        drive.server.putConfig("p2p_config_area", "{\"cfg_version\":3,\"cfg_list\":[{\"cfg_version\":3,"
                + "\"node_key\":\"p2p\",\"node_name\":\"p2p\",\"p2p_library_switch\":2}]}");
        assertFalse(P2pConfig.isIndependentProcess());

        IAmisService amis = (IAmisService) ServiceRegistry.INSTANCE.getServices().get("amis_list");
        amis.startAmisTask(RuntimeEnvironment.getApplication(), true, "", 0);
        waitFor(P2pConfig::isIndependentProcess);
        // Starting the amis task is expected to fetch the system config exactly once.
        assertEquals(1, drive.server.posted("/api/getsyscfg").size());
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, then asserts the condition, so a timeout
     * fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
