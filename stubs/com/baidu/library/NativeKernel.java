// Stand-in for the P2P SDK's native library (libjni-kernel, whose functions P2P's native methods are;
// the host binds them to this class): it starts, answers the parameters asked of it through the SDK's
// callback message, and its local HTTP server, the address players fetch through, is a small forwarder
// to the app's server (com.baidu.netdisk.base.network.ServerAddress): a request to 127.0.0.1:PORT goes
// on to the same path and query there and its answer comes back. No peers: all data is the server's.
package com.baidu.library;

import com.baidu.netdisk.base.network.ServerAddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeKernel {
    public static final String VERSION = "2.2.61.22";

    private static ServerSocket server;
    private static final List<String> forwarded = Collections.synchronizedList(new ArrayList<String>());

    private NativeKernel() {
    }

    /** The reply message the library sends for a parameter asked of it (CallbackParser's GET_PARAMETER). */
    public static String parameterReply(int key) {
        String value = key == Key.HTTP_SERVER_PORT.value ? String.valueOf(httpServerPort())
                : key == Key.SDK_VERSION.value ? VERSION : null;
        if (value == null) {
            return null;
        }
        return "{\"command\":\"" + CallbackParser.CallbackCommand.GET_PARAMETER.value + "\",\"key\":\"" + key
                + "\",\"value\":\"" + value + "\",\"error_code\":\"0\"}";
    }

    /** The local HTTP server's port; the server starts on first use and runs for the process. */
    public static synchronized int httpServerPort() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                Logger2.log("kernel http server failed: " + e);
                return 0;
            }
            Thread accept = new Thread(NativeKernel::acceptLoop, "p2p-kernel-http");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    /** Paths (with query) forwarded so far, in order. */
    public static List<String> forwarded() {
        synchronized (forwarded) {
            return new ArrayList<>(forwarded);
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> forward(socket), "p2p-kernel-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void forward(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            List<String[]> headers = new ArrayList<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.add(new String[] {line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
                }
            }
            OutputStream out = s.getOutputStream();
            String base = ServerAddress.get();
            if (parts.length < 2 || base == null) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            forwarded.add(parts[1]);
            Logger2.log("kernel http forwards " + parts[0] + " " + parts[1]);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + parts[1]).openConnection();
            connection.setRequestMethod(parts[0]);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            for (String[] header : headers) {
                if (!header[0].equalsIgnoreCase("Host") && !header[0].equalsIgnoreCase("Connection")) {
                    connection.addRequestProperty(header[0], header[1]);
                }
            }
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage() == null ? "" : connection.getResponseMessage()).append("\r\n");
            for (String name : new String[] {"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body != null && !parts[0].equals("HEAD")) {
                try (InputStream b = body) {
                    b.transferTo(out);
                }
            }
            out.flush();
        } catch (IOException e) {
            Logger2.log("kernel http forward failed: " + e);
        }
    }
}
