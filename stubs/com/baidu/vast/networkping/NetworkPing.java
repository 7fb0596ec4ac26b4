// Stand-in for the player SDK (com.baidu.vast.networkping.NetworkPing): rates a host by the time a
// TCP connection to it takes, on a worker thread; the score is the time in milliseconds, or "-1"
// when the host cannot be reached.
package com.baidu.vast.networkping;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkPing {
    static final int TIMEOUT_MS = 3000;

    public interface IPingResultListener {
        void onPingResult(String mode, String score);
    }

    private final Context context;

    public NetworkPing(Context context) {
        this.context = context;
    }

    public void pingHostName(final int mode, final int netType, final String host,
            final IPingResultListener listener) {
        new Thread(() -> {
            String score = "-1";
            if (host != null && !host.isEmpty()) {
                String name = host;
                int port = 80;
                int colon = host.lastIndexOf(':');
                if (colon > 0 && host.indexOf(':') == colon) {
                    name = host.substring(0, colon);
                    try {
                        port = Integer.parseInt(host.substring(colon + 1));
                    } catch (NumberFormatException ignored) {
                        // default port
                    }
                }
                long start = System.nanoTime();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(name, port), TIMEOUT_MS);
                    score = String.valueOf((System.nanoTime() - start) / 1_000_000L);
                } catch (IOException | IllegalArgumentException ignored) {
                    // unreachable
                }
            }
            if (listener != null) {
                listener.onPingResult(String.valueOf(mode), score);
            }
        }, "vast-ping").start();
    }
}
