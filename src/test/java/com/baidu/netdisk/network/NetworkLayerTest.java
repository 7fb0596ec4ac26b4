/*
 * Starts a local HTTP server on a free loopback port, points the app's server-address property at
 * it, then runs a quota request built by a tokened API subclass through NetworkTask with a
 * BaseResponse parser. The server's handler records the request URI and Cookie header into atomic
 * references. The test checks those alongside the parsed errno and errmsg. The server and property
 * are set in @Before and cleared in @After, so each test gets its own port and no leftover
 * address.
 */
package com.baidu.netdisk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.ServerAddress;
import com.baidu.netdisk.base.network.parser.ResponseParser;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.network.response.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An API request built by the app's API base class reaches the server that the setting names. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the atomic
     * reference; it stays null if the handler never ran, and the asserts below then fail with a
     * NullPointerException.
     */
    private final AtomicReference<String> seenUri = new AtomicReference<>();
    private final AtomicReference<String> seenCookie = new AtomicReference<>();

    /** The smallest API of the app's kind: one GET with a parameter, as the quota call makes it. */
    static class QuotaProbeApi extends TokenedNetworkApi {
        QuotaProbeApi() {
            // The first argument comes back in the Cookie header as BDUSS=bduss-1, which the test
            // checks.
            super("bduss-1", "42", new DefaultNetworkConfig());
        }

        NetworkRequest2[] quotaRequests() throws Exception {
            RequestParams params = new RequestParams();
            params.appendParam("checkrecycle", "1");
            // The URL names the production host; the address property set in startServer sends it
            // to the local server, so only the path and query reach the handler.
            return fetchGetWithFallback("https://pan.baidu.com/api/quota", params);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/quota", exchange -> {
            seenUri.set(exchange.getRequestURI().toString());
            seenCookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "{\"errno\":-6,\"errmsg\":\"user not exists\"}".getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the body, so the client reads the whole
            // answer.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start, so the actually bound port is known, and before any request is
        // built in the test.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared before stopping so later tests in the same JVM do not send to a stopped server.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop(0);
    }

    @Test
    public void requestGoesToTheSetServerAndItsAnswerIsParsed() throws Exception {
        NetworkRequest2[] requests = new QuotaProbeApi().quotaRequests();
        BaseResponse response = new NetworkTask<BaseResponse>()
                .execute(requests, new ResponseParser<>(BaseResponse.class));

        assertEquals(-6, response.errno);
        assertEquals("user not exists", response.errmsg);
        // The caller's checkrecycle parameter comes first and the base class appends bdstoken
        // after it.
        assertTrue(seenUri.get(), seenUri.get().startsWith("/api/quota?checkrecycle=1&bdstoken="));
        assertTrue(seenCookie.get(), seenCookie.get().contains("BDUSS=bduss-1"));
    }
}
