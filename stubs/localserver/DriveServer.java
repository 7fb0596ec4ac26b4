/*
 * Local stand-in for the app's cloud servers.
 *
 * One HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that serves a folder of real files as the
 * drive and answers the paths the app calls, in the shapes the app's parsers read. Everything is computed from
 * the folder and from the state it keeps (recent records reported, cstore values, statistics posted).
 * Sign-in is the sign-in stand-in's: the session cookie and params the app sends are accepted as they come.
 * Membership answers are always unpaid; no account is ever VIP.
 *
 * Start:  java -cp CLASSPATH localserver.DriveServer FOLDER [PORT [SOCKET_PORT]]
 * Tests:  DriveServer s = DriveServer.start(folder, 0); System.setProperty("netdisk.server", s.baseUrl()); ... s.stop();
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriveServer implements AutoCloseable {

    /** One request as the handlers see it. */
    static final class Req {
        final String path;
        final String httpMethod;
        /** query and form parameters together (form last, so it wins). */
        final Map<String, String> params;
        final Map<String, String> cookies;
        final byte[] body;
        /** the Range header, or null. */
        final String range;

        Req(String path, String httpMethod, Map<String, String> params, Map<String, String> cookies, byte[] body,
                String range) {
            this.path = path;
            this.httpMethod = httpMethod;
            this.params = params;
            this.cookies = cookies;
            this.body = body;
            this.range = range;
        }

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        long getLong(String name, long def) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        /** The account of the request: a hash of the session (BDUSS cookie, else bduss param), else "". */
        String user() {
            String bduss = cookies.get("BDUSS");
            if (bduss == null) {
                bduss = params.get("bduss");
            }
            return bduss == null ? "" : Drive.hex(Drive.digest(bduss.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        }
    }

    /** An answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final InputStream stream;
        final long length;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.stream = null;
            this.length = body.length;
        }

        Reply(int status, String contentType, InputStream stream, long length) {
            this.status = status;
            this.contentType = contentType;
            this.body = null;
            this.stream = stream;
            this.length = length;
        }
    }

    interface Handler {
        Reply handle(Req req) throws IOException;
    }

    /** At most this many requests are kept a path (the oldest go first). */
    static final int KEPT_PER_PATH = 1000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Drive drive;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final List<String> unanswered = new CopyOnWriteArrayList<>();
    /** the long-connection listener (casting pushes), once started. */
    private volatile PushSocket socket;

    private DriveServer(File folder, int port) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("not a folder: " + folder);
        }
        drive = new Drive(folder);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        FileApis.register(this);
        Media.register(this);
        Services.register(this);
    }

    /** Starts a server on folder; port 0 takes a free port. Listens on 127.0.0.1 only. */
    public static DriveServer start(File folder, int port) throws IOException {
        DriveServer s = new DriveServer(folder, port);
        s.http.start();
        return s;
    }

    /** e.g. http://127.0.0.1:8080 (no trailing slash): the value for -Dnetdisk.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public File folder() {
        return drive.root;
    }

    /** The fs_id this server gives a drive path (e.g. "/movies/a.mp4"). */
    public long fsId(String drivePath) {
        return drive.fsId(drivePath);
    }

    /** The parameters (query and form) of the requests received on path (the last 1000), oldest first. */
    public List<Map<String, String>> posted(String path) {
        List<Map<String, String>> l = received.get(path);
        return l == null ? Collections.<Map<String, String>>emptyList() : Collections.unmodifiableList(l);
    }

    /**
     * Keeps a remote-config area (what /api/getsyscfg answers under key), as FOLDER/.config/KEY.json;
     * json is the area's object, e.g. {"cfg_version":1,"cfg_list":[...]}.
     */
    public void putConfig(String key, String json) throws IOException {
        File dir = new File(drive.root, ".config");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        java.nio.file.Files.write(new File(dir, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Paths asked for that this server does not answer (each once, with its query). */
    public List<String> unanswered() {
        return Collections.unmodifiableList(unanswered);
    }

    /**
     * Starts the long-connection listener beside the HTTP server (port 0 = a free one): point the app at it with
     * -Dnetdisk.socket=socket.address() and -Dnetdisk.socket.key=socket.publicKey().
     */
    public synchronized PushSocket startSocket(int port) throws IOException {
        if (socket == null) {
            socket = new PushSocket(this, port);
        }
        return socket;
    }

    /** The long-connection listener, or null when none was started. */
    PushSocket socket() {
        return socket;
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    /** Registers a handler for a path, or for "path#method" (the method query parameter). */
    void on(String key, Handler h) {
        handlers.put(key, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> cookies = new LinkedHashMap<>();
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String c : header.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0) {
                            cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                        }
                    }
                }
            }
            Map<String, String> record = new LinkedHashMap<>(params);
            if (body.length > 0 && !(type == null || type.contains("x-www-form-urlencoded"))) {
                record.put("_body", new String(body, StandardCharsets.UTF_8));
            }
            List<Map<String, String>> kept = received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
            kept.add(Collections.unmodifiableMap(record));
            if (kept.size() > KEPT_PER_PATH) {
                kept.remove(0);
            }
            slowNetwork(path);
            Req req = new Req(path, ex.getRequestMethod(), params, cookies, body, ex.getRequestHeaders().getFirst("Range"));
            Handler h = handlers.get(path + "#" + params.get("method"));
            if (h == null) {
                h = handlers.get(path);
            }
            Reply reply;
            File asset = h == null ? assetFile(path) : null;
            if (asset != null) {
                reply = Media.fileRange(asset, req.range, java.net.URLConnection.guessContentTypeFromName(asset.getName()) == null
                        ? "application/octet-stream" : java.net.URLConnection.guessContentTypeFromName(asset.getName()));
            } else if (h == null) {
                String what = path + (params.containsKey("method") ? "?method=" + params.get("method") : "");
                if (!unanswered.contains(what)) {
                    unanswered.add(what);
                    System.err.println("localserver: not answered: " + what);
                }
                reply = error(404, -1, "not served here: " + what);
            } else {
                reply = h.handle(req);
            }
            send(ex, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, error(500, -1, String.valueOf(t)));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    /**
     * A slow network for a run: the paths that -Dlocalserver.slow names (comma-separated, e.g. /api/getsyscfg) are
     * answered -Dlocalserver.slow.delay ms late (default 2000); the others at once.
     */
    private static void slowNetwork(String path) {
        String paths = System.getProperty("localserver.slow", "");
        if (paths.isEmpty() || !java.util.Arrays.asList(paths.split("\\s*,\\s*")).contains(path)) {
            return;
        }
        try {
            Thread.sleep(Long.getLong("localserver.slow.delay", 2000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Static assets the app loads by URL (images, animations): FOLDER/.assets/PATH, or null. They are kept
     * apart from the drive, which the hidden folder is not part of.
     */
    private File assetFile(String path) {
        String p = Drive.normalize(path);
        if (p == null || "/".equals(p)) {
            return null;
        }
        File f = new File(new File(drive.root, ".assets"), p.substring(1));
        return f.isFile() ? f : null;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.length));
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, reply.length == 0 ? -1 : reply.length);
        if (reply.length == 0) {
            return;
        }
        try (OutputStream out = ex.getResponseBody()) {
            if (reply.body != null) {
                out.write(reply.body);
            } else {
                try (InputStream in = reply.stream) {
                    byte[] buf = new byte[65536];
                    long left = reply.length;
                    int n;
                    while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                        out.write(buf, 0, n);
                        left -= n;
                    }
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- answer helpers

    /** A JSON answer; errno 0 and a request_id are added when missing. */
    static Reply json(JsonObject o) {
        if (!o.has("errno")) {
            o.addProperty("errno", 0);
        }
        if (!o.has("request_id")) {
            o.addProperty("request_id", System.nanoTime() & 0xffffffffL);
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return json(o);
    }

    static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int status, int errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("error_code", errno);
        o.addProperty("errmsg", message);
        o.addProperty("error_msg", message);
        o.addProperty("show_msg", message);
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** errno -9: the file is not in the drive. */
    static Reply notFound(String path) {
        return error(200, -9, "no such file: " + path);
    }

    /** Starts the server on a folder and keeps it running: FOLDER [PORT] (default 8080) [SOCKET_PORT] (default free). */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java -cp CLASSPATH localserver.DriveServer FOLDER [PORT [SOCKET_PORT]]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        DriveServer s = start(new File(args[0]), port);
        PushSocket socket = s.startSocket(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("localserver: serving " + s.folder() + " at " + s.baseUrl()
                + "  (start the app with -Dnetdisk.server=" + s.baseUrl() + " -Dnetdisk.socket=" + socket.address()
                + " -Dnetdisk.socket.key=" + socket.publicKey() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        List<String> paths = new ArrayList<>(s.handlers.keySet());
        Collections.sort(paths);
        System.out.println("localserver: answers " + paths.size() + " paths");
    }
}
