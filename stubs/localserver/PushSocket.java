/*
 * Local stand-in for the app's long-connection (push) server, beside DriveServer.
 *
 * Speaks the wire of the app's socket layer (com.baidu.netdisk.socket: SocketDataWriter and HeartBeatManager
 * write it, PacketHeader and SocketDataReader read it) on 127.0.0.1: it takes the TV's secret-key packet (RSA
 * with this server's own key pair: the app encrypts with the key of its setting -Dnetdisk.socket.key, which
 * is publicKey() here), its login and its heartbeats, and answers each the way the client waits for; then it
 * pushes messages (DES with the TV's session key) to every TV logged in. The phone's cast goes through the
 * HTTP server (/cast/phone/push, /cast/phone/stop), which pushes cast.confirm_req and cast.stop here.
 *
 * The phone, for a run: -Dlocalserver.cast=PATH (a served file, e.g. /movies/a.mp4) has a phone cast that file
 * once a TV has logged in (after -Dlocalserver.cast.delay ms, default 1000) and stop it again
 * -Dlocalserver.cast.stop ms after the cast (unset: the cast goes on); -Dlocalserver.cast.bad=true pushes a bad
 * cast message (no session) first. PATH,PATH,... has one phone a path cast in turn (phone N: session run-cast-N,
 * device PhoneN), each -Dlocalserver.cast.delay ms after the one before; the last one's cast is the one stopped.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PushSocket implements AutoCloseable {

    /** The TV's packet types (the 2 bytes at 6 of its 20-byte header). */
    private static final int IN_LOGIN = 0;
    private static final int IN_HEARTBEAT = 1;
    private static final int IN_PUSH_ACK = 2;
    private static final int IN_SECRET_KEY = 3;

    /** This server's packet types (the 2 bytes at 4 of its 22-byte header). */
    private static final int OUT_PUSH = 0;
    private static final int OUT_HEARTBEAT = 1;
    private static final int OUT_RESPONSE = 2;

    /** Larger bodies are not packets of this wire: the connection is dropped. */
    private static final int MAX_BODY = 1 << 16;

    private final DriveServer server;
    private final ServerSocket listener;
    private final KeyPair keys;
    private final List<Tv> tvs = new CopyOnWriteArrayList<>();
    private final AtomicBoolean phoneCastDone = new AtomicBoolean();
    private final AtomicInteger packetId = new AtomicInteger();
    private volatile boolean closed;

    /** One TV on the long connection. */
    private final class Tv implements Runnable {
        final Socket socket;
        final OutputStream out;
        /** the DES session key the TV sent (8 characters, key and IV at once). */
        volatile String sessionKey;
        volatile boolean loggedIn;

        Tv(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[20];
                while (!closed) {
                    // id(4) version(2) type(2) magic(4) reserved(4) body length(4), little-endian
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    int type = h.getShort(6);
                    int length = h.getInt(16);
                    if (length < 0 || length > MAX_BODY) {
                        System.out.println("localserver: socket: not this wire (body length " + length + "), dropped");
                        return;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    handle(type, body);
                }
            } catch (IOException | GeneralSecurityException | RuntimeException e) {
                if (!closed && !socket.isClosed()) {
                    System.out.println("localserver: socket: TV gone: " + e);
                }
            } finally {
                tvs.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // gone already
                }
            }
        }

        private void handle(int type, byte[] body) throws IOException, GeneralSecurityException {
            if (type == IN_SECRET_KEY) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                JsonObject secret = JsonParser.parseString(new String(rsa.doFinal(body), StandardCharsets.UTF_8)).getAsJsonObject();
                sessionKey = secret.get("data").getAsString();
                JsonObject answer = new JsonObject();
                answer.addProperty("msgType", 2);
                send(OUT_RESPONSE, des(answer.toString()));
            } else if (type == IN_LOGIN) {
                // Any login is accepted: deviceId and uk are only read for the log line, and
                // nothing checks them against an account as a real push service would. A login
                // whose JSON lacks either field throws here and ends this TV's connection.
                JsonObject login = JsonParser.parseString(undes(body)).getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.addProperty("msgType", 8);
                // the heartbeat the client keeps: seconds between beats, from 30 up to 285 in steps of 30
                // after every 5 answered beats (HeartBeatManager's own defaults)
                answer.addProperty("maxHeart", 285);
                answer.addProperty("minHeart", 30);
                answer.addProperty("roll", 5);
                answer.addProperty("step", 30);
                send(OUT_RESPONSE, des(answer.toString()));
                loggedIn = true;
                System.out.println("localserver: socket: TV logged in, device " + login.get("deviceId").getAsString()
                        + ", uk " + login.get("uk").getAsString());
                phoneCastForRun();
            } else if (type == IN_HEARTBEAT) {
                send(OUT_HEARTBEAT, new byte[0]);
            } else if (type == IN_PUSH_ACK) {
                // Acknowledgements are only logged: nothing is resent when an ack never arrives,
                // and an ack without an "action" field throws and drops the TV.
                JsonObject ack = JsonParser.parseString(undes(body)).getAsJsonObject();
                System.out.println("localserver: socket: TV acknowledged push " + ack.get("action").getAsString());
            }
        }

        /** error(2) command(2) type(2) time(4) session(4) body length(4) id(4), little-endian; then the body. */
        void send(int type, byte[] body) throws IOException {
            ByteBuffer p = ByteBuffer.allocate(22 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            p.putShort((short) 0).putShort((short) 0).putShort((short) type)
                    .putInt((int) (System.currentTimeMillis() / 1000)).putInt(0).putInt(body.length)
                    .putInt(packetId.incrementAndGet()).put(body);
            // one write a packet: the client reads the header and then the body
            synchronized (out) {
                out.write(p.array());
                out.flush();
            }
        }

        byte[] des(String text) throws GeneralSecurityException {
            return des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        }

        String undes(byte[] data) throws GeneralSecurityException {
            return new String(des(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        }

        private Cipher des(int mode) throws GeneralSecurityException {
            byte[] key = sessionKey.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return c;
        }
    }

    PushSocket(DriveServer server, int port) throws IOException {
        this.server = server;
        try {
            // A new key pair is made at every start, so the publicKey() value given to the app as
            // -Dnetdisk.socket.key holds for this run only; a real server keeps a lasting key.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // The server listens on the loopback address only, with a backlog of 8, so only clients on
        // the same host can reach it, unlike the real public push server.
        listener = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "localserver-socket");
        accept.setDaemon(true);
        accept.start();
    }

    private void accept() {
        while (!closed) {
            try {
                Tv tv = new Tv(listener.accept());
                tvs.add(tv);
                Thread t = new Thread(tv, "localserver-socket-tv");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    System.out.println("localserver: socket: accept failed: " + e);
                }
            }
        }
    }

    /** e.g. 127.0.0.1:9000: the value for -Dnetdisk.socket. */
    public String address() {
        return "127.0.0.1:" + listener.getLocalPort();
    }

    /** This server's RSA public key (X.509, Base64): the value for -Dnetdisk.socket.key. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /**
     * Pushes a message (a JSON object with its "action") to every TV logged in, as the wire carries it:
     * {"msgType":5,"msg":"..."}; returns how many TVs it went to.
     */
    int push(JsonObject msg) {
        msg.addProperty("pushTime", System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.addProperty("msgType", 5);
        body.addProperty("msg", msg.toString());
        int sent = 0;
        for (Tv tv : tvs) {
            if (!tv.loggedIn) {
                continue;
            }
            try {
                tv.send(OUT_PUSH, tv.des(body.toString()));
                sent++;
            } catch (IOException | GeneralSecurityException e) {
                System.out.println("localserver: socket: push failed: " + e);
            }
        }
        System.out.println("localserver: socket: pushed " + msg.get("action").getAsString() + " to " + sent + " TV(s)");
        return sent;
    }

    /** The phones of a run (-Dlocalserver.cast): each casts its served file once, in turn; the last stops it if asked. */
    private void phoneCastForRun() {
        String paths = System.getProperty("localserver.cast", "");
        if (paths.isEmpty() || !phoneCastDone.compareAndSet(false, true)) {
            return;
        }
        long delay = Long.getLong("localserver.cast.delay", 1000L);
        long stop = Long.getLong("localserver.cast.stop", -1L);
        Thread phone = new Thread(() -> {
            try {
                Thread.sleep(delay);
                if (Boolean.getBoolean("localserver.cast.bad")) {
                    // a message the TV must refuse: a cast request without its session
                    JsonObject bad = new JsonObject();
                    bad.addProperty("action", "cast.confirm_req");
                    bad.add("cast", new JsonObject());
                    System.out.println("localserver: socket: a bad cast message (cast.confirm_req without session_id)");
                    push(bad);
                    Thread.sleep(500);
                }
                String session = null;
                String[] each = paths.split(",");
                for (int i = 0; i < each.length; i++) {
                    if (i > 0) {
                        Thread.sleep(delay);
                    }
                    String path = each[i].trim();
                    session = "run-cast-" + (i + 1);
                    String device = "Phone" + (each.length > 1 ? String.valueOf(i + 1) : "");
                    String fsids = URLEncoder.encode("[" + server.fsId(path) + "]", "UTF-8");
                    System.out.println("localserver: phone: " + device + " casts " + path + " (session " + session + ")");
                    phoneCall("/cast/phone/push?session_id=" + session + "&na_device_id=phone-" + (i + 1) + "&fsids=" + fsids
                            + "&media_type=video&from_device_name=" + device);
                }
                if (stop >= 0) {
                    Thread.sleep(stop);
                    System.out.println("localserver: phone: stops the cast (session " + session + ")");
                    phoneCall("/cast/phone/stop?session_id=" + session);
                }
            } catch (IOException | InterruptedException e) {
                System.out.println("localserver: phone: " + e);
            }
        }, "localserver-phone");
        phone.setDaemon(true);
        phone.start();
    }

    private void phoneCall(String pathAndQuery) throws IOException {
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            DriveServer.readAll(in);
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            listener.close();
        } catch (IOException ignored) {
            // closed already
        }
        for (Tv tv : tvs) {
            try {
                tv.socket.close();
            } catch (IOException ignored) {
                // gone already
            }
        }
    }
}
