/*
 * Checks that UBCStatistics events reach an upload endpoint. A JDK HttpServer on a free local port
 * stands behind ServerAddress.PROPERTY and keeps the last request body. The test enables
 * StisticsLogic, sets a uid, reports one event and uploads. It then decodes the form's data field
 * as a JSON array and checks the last event's id, value and uid.
 */
package com.baidu.netdisk.ubc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.netdisk.base.network.ServerAddress;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recorded UBC event is uploaded to the statistics server that the setting names. */
@RunWith(RobolectricTestRunner.class)
public class UbcUploadTest {

    private HttpServer server;
    /**
     * An AtomicReference, because the handler runs on the server's own thread and the test reads
     * the body from another.
     */
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ubc/upload", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                // The body is read fully before answering, so the stored form is complete.
                is.transferTo(in);
            }
            // Each request replaces the stored body, so only the latest upload is checked.
            body.set(in.toString(StandardCharsets.UTF_8.name()));
            byte[] answer = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            // The content length matches the bytes written, so the client sees a complete
            // response.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The server's real port is read back after start, because port 0 was asked for.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared before stopping, so nothing later resolves to the closed port.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop(0);
    }

    @Test
    public void eventReachesTheServer() throws Exception {
        StisticsLogic.INSTANCE.setEnabled(true);
        StisticsLogic.INSTANCE.setUid("42");
        UBCStatistics.reportEvent("3763", "home", "clk", "videoplayer", "beisu_clktwo", "");
        // The body is read right after upload returns, so the request has already reached the
        // handler by then.
        StisticsLogic.INSTANCE.upload();

        String form = body.get();
        // Prints the form on failure, or "null" if no request arrived.
        assertTrue(String.valueOf(form), form != null && form.startsWith("data="));
        // The value after "data=" is percent-decoded, then parsed as an array of events.
        JSONArray events = new JSONArray(Uri.decode(form.substring("data=".length())));
        // Takes the last element, so earlier events in the same batch do not matter.
        JSONObject event = events.getJSONObject(events.length() - 1);
        assertEquals("3763", event.getString("id"));
        assertEquals("beisu_clktwo", event.getString("value"));
        assertEquals("42", event.getString("uid"));
    }
}
