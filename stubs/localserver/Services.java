/*
 * Local stand-in for the app's cloud servers: the paths besides the files. Recent records (kept as they are
 * reported), cstore (a real key-value store), remote config (areas kept in the served folder's .config/
 * folder: one AREA_KEY.json a config area, its file time its version), user config, statistics and
 * activation (kept as posted), cast sessions and reports (the phone's cast and stop pushed to the TV over
 * PushSocket), subtitle and super-resolution queries, account checks. Membership lives in Membership.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Services {

    /** One reported recent record. */
    private static final class Recent {
        final long seq;
        final String opId;
        final int type;
        final int category;
        final String path;
        final long opTime;
        final long viewTime;

        Recent(long seq, String opId, int type, int category, String path, long opTime, long viewTime) {
            this.seq = seq;
            this.opId = opId;
            this.type = type;
            this.category = category;
            this.path = path;
            this.opTime = opTime;
            this.viewTime = viewTime;
        }
    }

    private final DriveServer server;
    private final Drive drive;
    private final AtomicLong seq = new AtomicLong();

    /** user -> recent records, newest last; one record a file (a new report replaces the older). */
    private final Map<String, List<Recent>> recents = new ConcurrentHashMap<>();
    /** user -> op_ids removed (file gone or replaced), with the seq they were removed at. */
    private final Map<String, Map<String, Long>> removedRecents = new ConcurrentHashMap<>();

    /** cstore: identity -> {data, status, ctime}. */
    private final Map<String, JsonObject> cstore = new ConcurrentHashMap<>();

    /** user config: user -> key -> value. */
    private final Map<String, Map<String, JsonElement>> userConfig = new ConcurrentHashMap<>();

    /** report/user: the users (uid + action) seen before. */
    private final Set<String> reportedUsers = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** registered devices: device_id -> {device_token, device_type, device_addr, bound_to}. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** cast sessions: session_id -> session. */
    private final Map<String, JsonObject> castSessions = new ConcurrentHashMap<>();

    /** AI subtitle applications: fsid -> time applied. */
    private final Map<String, Long> subtitleApplied = new ConcurrentHashMap<>();

    private Services(DriveServer server) {
        this.server = server;
        this.drive = server.drive;
    }

    static void register(DriveServer s) {
        Services v = new Services(s);
        s.on("/recent/report", v::recentReport);
        s.on("/recent/list", r -> v.recentList(r, false));
        s.on("/recent/listv2", r -> v.recentList(r, true));
        s.on("/recent/diff", v::recentDiff);
        s.on("/api/cstore/set", v::cstoreSet);
        s.on("/api/cstore/get", v::cstoreGet);
        s.on("/api/getsyscfg", v::getsyscfg);
        s.on("/api/usercfg", v::usercfg);
        s.on("/api/report/user", v::reportUser);
        s.on("/api/device/activate", v::accepted);
        s.on("/api/stats/report", v::accepted);
        s.on("/api/statistics/upload", v::accepted);
        s.on("/api/ubc/upload", v::accepted);
        s.on("/api/log/report/file", v::accepted);
        s.on("/ablog/entry", v::accepted);
        s.on("/rest/2.0/pcs/adx", v::accepted);
        s.on("/api/cloudmessage", v::cloudMessage);
        s.on("/rest/2.0/netdisk/timestamp", v::timestamp);
        s.on("/cast/tv/report", v::castReport);
        s.on("/cast/all/session/get", v::castSession);
        s.on("/cast/tv/playlist", v::castPlaylist);
        s.on("/cast/phone/push", v::castPush);
        s.on("/cast/phone/stop", v::castStop);
        s.on("/richsearch/autosubtitle/common", v::autoSubtitle);
        s.on("/api/video/superquery", v::superQuery);
        s.on("/api/device/checklogout", v::checkLogout);
        s.on("/api/auth/check", v::authCheck);
        s.on("/api/plugin/get", v::pluginGet);
        s.on("/api/user/getinfo", v::userInfo);
        s.on("/rest/2.0/dss/device#register", v::deviceRegister);
        s.on("/rest/2.0/dss/device#bind", v::deviceBind);
        s.on("/rest/2.0/dss/device#unbind", v::deviceBind);
        s.on("/rest/2.0/dss/device#ckreg", v::deviceCheck);
        s.on("/rest/2.0/dss/device#version", v::deviceCheck);
        s.on("/rest/2.0/dss/collaborativepush#report", v::deviceCheck);
        s.on("/localserver/posted", v::postedList);
        Membership.register(s, v);
    }

    // ---- recent records

    /** /recent/report: detail = JSON array of {type, category, fs_id | path, op_time, view_time}. */
    private DriveServer.Reply recentReport(DriveServer.Req r) {
        String user = r.user();
        JsonArray detail;
        try {
            detail = JsonParser.parseString(r.get("detail", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return DriveServer.error(200, 2, "detail is not a JSON array");
        }
        List<Recent> list = recents.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>()));
        Map<String, Long> removed = removedRecents.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        int kept = 0;
        for (JsonElement e : detail) {
            JsonObject o = e.getAsJsonObject();
            String path = o.has("path") ? o.get("path").getAsString() : null;
            if (path == null && o.has("fs_id")) {
                path = drive.pathOf(o.get("fs_id").getAsLong());
            }
            File f = path == null ? null : drive.file(path);
            if (f == null || !f.exists()) {
                continue;
            }
            path = drive.drivePath(f);
            long now = seq.incrementAndGet();
            synchronized (list) {
                for (java.util.Iterator<Recent> it = list.iterator(); it.hasNext(); ) {
                    Recent old = it.next();
                    if (old.path.equals(path)) {
                        removed.put(old.opId, now);
                        it.remove();
                    }
                }
                list.add(new Recent(now, "op" + now, o.has("type") ? o.get("type").getAsInt() : 0,
                        o.has("category") ? o.get("category").getAsInt() : Drive.category(f), path,
                        o.has("op_time") ? o.get("op_time").getAsLong() : System.currentTimeMillis() / 1000,
                        o.has("view_time") ? o.get("view_time").getAsLong() : 0));
            }
            kept++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", kept);
        return DriveServer.json(out);
    }

    /** One record in the answer's shape; null when its file is gone. */
    private JsonObject recentJson(Recent rec) {
        File f = drive.file(rec.path);
        if (f == null || !f.exists()) {
            return null;
        }
        JsonObject o = new JsonObject();
        int cat = Drive.category(f);
        o.addProperty("type", rec.type);
        o.addProperty("op_id", rec.opId);
        o.addProperty("clienttype", "");
        o.addProperty("channel", "");
        o.addProperty("ctime", rec.opTime);
        o.addProperty("mtime", rec.opTime);
        o.addProperty("total_num", 1);
        o.addProperty("video_num", cat == Drive.CATEGORY_VIDEO ? 1 : 0);
        o.addProperty("picture_num", cat == Drive.CATEGORY_IMAGE ? 1 : 0);
        o.addProperty("audio_num", cat == Drive.CATEGORY_AUDIO ? 1 : 0);
        o.addProperty("pending", 0);
        o.addProperty("needmore", 0);
        JsonArray fsids = new JsonArray();
        fsids.add(drive.fsId(rec.path));
        o.add("fsids", fsids);
        JsonArray views = new JsonArray();
        views.add(rec.viewTime);
        o.add("view_time", views);
        JsonObject meta = drive.meta(f, server.baseUrl(), false);
        if (cat == Drive.CATEGORY_VIDEO || cat == Drive.CATEGORY_AUDIO) {
            meta.addProperty("duration", (long) Math.ceil(Media.duration(f)));
        }
        JsonArray detail = new JsonArray();
        detail.add(meta);
        o.add("detail", detail);
        o.addProperty("extra_info", "");
        return o;
    }

    private List<JsonObject> recentJsons(String user, long after) {
        List<Recent> list = recents.getOrDefault(user, Collections.emptyList());
        List<Recent> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        Collections.reverse(copy);
        List<JsonObject> out = new ArrayList<>();
        for (Recent rec : copy) {
            if (rec.seq > after) {
                JsonObject o = recentJson(rec);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** /recent/list (need_detail) and /recent/listv2 (limit, cursor): the records, newest first. */
    private DriveServer.Reply recentList(DriveServer.Req r, boolean v2) {
        List<JsonObject> all = recentJsons(r.user(), 0);
        int limit = r.getInt("limit", all.size());
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(limit, all.size()); i++) {
            JsonObject o = all.get(i);
            if (!v2 && "0".equals(r.get("need_detail"))) {
                o.remove("detail");
            }
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("next_cursor", String.valueOf(seq.get()));
        out.addProperty("displaycount", list.size());
        out.addProperty("detailcount", list.size());
        out.addProperty("hasmore", limit < all.size() ? 1 : 0);
        return DriveServer.json(out, "list", list);
    }

    /** /recent/diff: cursor; the records added since it (addlist) and the op_ids removed (dellist). */
    private DriveServer.Reply recentDiff(DriveServer.Req r) {
        String user = r.user();
        long after = r.getLong("cursor", 0);
        JsonArray add = new JsonArray();
        for (JsonObject o : recentJsons(user, after)) {
            add.add(o);
        }
        JsonArray del = new JsonArray();
        for (Map.Entry<String, Long> e : removedRecents.getOrDefault(user, Collections.emptyMap()).entrySet()) {
            if (e.getValue() > after) {
                del.add(e.getKey());
            }
        }
        List<Recent> list = recents.getOrDefault(user, Collections.emptyList());
        synchronized (list) {
            for (Recent rec : list) {
                File f = drive.file(rec.path);
                if (f == null || !f.exists()) {
                    del.add(rec.opId);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("next_cursor", String.valueOf(seq.get()));
        out.addProperty("hasmore", 0);
        out.add("addlist", add);
        out.add("dellist", del);
        out.addProperty("displaycount", add.size());
        return DriveServer.json(out);
    }

    // ---- cstore

    /** /api/cstore/set: data -> a new identity (status 0); identity + status (+ data) updates one. */
    private DriveServer.Reply cstoreSet(DriveServer.Req r) {
        String identity = r.get("identity");
        JsonObject item;
        if (identity != null && cstore.containsKey(identity)) {
            item = cstore.get(identity);
        } else {
            if (!r.has("data")) {
                return DriveServer.error(200, 2, "data missing");
            }
            identity = UUID.randomUUID().toString().replace("-", "");
            item = new JsonObject();
            item.addProperty("status", 0);
            item.addProperty("ctime", System.currentTimeMillis() / 1000);
            item.addProperty("uid", r.user());
            cstore.put(identity, item);
        }
        if (r.has("data")) {
            item.addProperty("data", r.get("data"));
        }
        if (r.has("status")) {
            item.addProperty("status", r.getInt("status", 0));
        }
        item.addProperty("mtime", System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("identity", identity);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /** /api/cstore/get: identity, type=status (the status) or anything else (the data and status). */
    private DriveServer.Reply cstoreGet(DriveServer.Req r) {
        JsonObject item = cstore.get(r.get("identity", ""));
        if (item == null) {
            return DriveServer.error(200, -9, "no such identity");
        }
        JsonObject data = new JsonObject();
        data.add("status", item.get("status"));
        if (!"status".equals(r.get("type"))) {
            data.add("data", item.get("data"));
        }
        return DriveServer.json(new JsonObject(), "data", data);
    }

    // ---- remote config

    File configDir() {
        return new File(drive.root, ".config");
    }

    /** The stored area, or null; cfg_version is its file time (seconds) unless the file gives one. */
    JsonObject area(String key) {
        File f = new File(configDir(), key + ".json");
        if (!f.isFile() || key.contains("/") || key.contains("..")) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                return null;
            }
            JsonObject o = e.getAsJsonObject();
            if (!o.has("cfg_version")) {
                o.addProperty("cfg_version", f.lastModified() / 1000);
            }
            return o;
        } catch (IOException | RuntimeException ex) {
            return null;
        }
    }

    /**
     * /api/getsyscfg: cfg_category_keys = JSON array of {cfg_category_key, cfg_version} (or of keys);
     * answers each stored area newer than the version asked, under its key.
     */
    private DriveServer.Reply getsyscfg(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        JsonArray keys;
        try {
            keys = JsonParser.parseString(r.get("cfg_category_keys", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return DriveServer.error(200, 2, "cfg_category_keys is not a JSON array");
        }
        for (JsonElement k : keys) {
            String key;
            long version = -1;
            if (k.isJsonObject()) {
                key = k.getAsJsonObject().get("cfg_category_key").getAsString();
                if (k.getAsJsonObject().has("cfg_version")) {
                    version = k.getAsJsonObject().get("cfg_version").getAsLong();
                }
            } else {
                key = k.getAsString();
            }
            JsonObject area = area(key);
            if (area != null && (version <= 0 || area.get("cfg_version").getAsLong() > version)) {
                out.add(key, area);
            }
        }
        return DriveServer.json(out);
    }

    /** /api/usercfg: method=set with cfg_list = JSON object (key -> value) stores; else cfg_category_keys reads. */
    private DriveServer.Reply usercfg(DriveServer.Req r) {
        Map<String, JsonElement> mine = userConfig.computeIfAbsent(r.user(), k -> new ConcurrentHashMap<>());
        JsonObject out = new JsonObject();
        if ("set".equals(r.get("method"))) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("cfg_list", "{}")).getAsJsonObject().entrySet()) {
                    mine.put(e.getKey(), e.getValue());
                    out.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException e) {
                return DriveServer.error(200, 2, "cfg_list is not a JSON object");
            }
            return DriveServer.json(out);
        }
        for (String key : FileApis.values(r.get("cfg_category_keys"))) {
            if (mine.containsKey(key)) {
                out.add(key, mine.get(key));
            }
        }
        return DriveServer.json(out);
    }

    // ---- statistics and activation

    /** Paths that take reports: kept (see DriveServer.posted) and acknowledged. */
    private DriveServer.Reply accepted(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", 0);
        out.addProperty("received", server.posted(r.path).size());
        return DriveServer.json(out);
    }

    /**
     * /api/report/user: action; isnew is 1 the first time this user reports this action; uinfo is a token
     * of the user and the action.
     */
    private DriveServer.Reply reportUser(DriveServer.Req r) {
        String key = r.user() + "|" + r.get("action", "");
        boolean first = reportedUsers.add(key);
        JsonObject out = new JsonObject();
        out.addProperty("isnew", first ? 1 : 0);
        out.addProperty("uinfo", Drive.hex(Drive.digest(key.getBytes(StandardCharsets.UTF_8))));
        return DriveServer.json(out);
    }

    /** /api/cloudmessage: the messages kept in .config/cloudmessage.json, else none. */
    private DriveServer.Reply cloudMessage(DriveServer.Req r) {
        JsonObject area = area("cloudmessage");
        return DriveServer.json(area == null ? new JsonObject() : area);
    }

    /** /rest/2.0/netdisk/timestamp: this machine's time. */
    private DriveServer.Reply timestamp(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return DriveServer.json(out);
    }

    // ---- casting

    /**
     * /cast/phone/push (the phone's side, which is not in this app): session_id, na_device_id, fsids (JSON
     * array), media_type, from_device_name, start_position: opens or replaces a cast session; is_preempt = 1 (and
     * preempted_from_device_name) while another session is PLAYING.
     */
    private DriveServer.Reply castPush(DriveServer.Req r) {
        String id = r.get("session_id", UUID.randomUUID().toString());
        JsonObject s = new JsonObject();
        s.addProperty("session_id", id);
        s.addProperty("na_device_id", r.get("na_device_id", ""));
        s.addProperty("from_device_name", r.get("from_device_name", ""));
        s.addProperty("media_type", r.get("media_type", "video"));
        s.addProperty("state", "PENDING");
        s.addProperty("state_version", 1);
        s.addProperty("last_cmd_seq", 0);
        // A push while another session plays preempts it: the TV asks its user before replacing.
        JsonObject playing = null;
        for (JsonObject other : castSessions.values()) {
            synchronized (other) {
                if (!other.get("session_id").getAsString().equals(id) && "PLAYING".equals(other.get("state").getAsString())) {
                    playing = other;
                }
            }
        }
        s.addProperty("is_preempt", playing == null ? 0 : 1);
        if (playing != null) {
            s.addProperty("preempted_from_device_name", playing.get("from_device_name").getAsString());
        }
        s.addProperty("start_position", r.getLong("start_position", 0));
        JsonArray list = new JsonArray();
        for (String fsid : FileApis.values(r.get("fsids"))) {
            list.add(fsid);
        }
        s.add("fsids", list);
        JsonObject playState = new JsonObject();
        playState.addProperty("fsid", list.size() > 0 ? list.get(0).getAsString() : "");
        playState.addProperty("media_type", r.get("media_type", "video"));
        playState.addProperty("start_position", r.getLong("start_position", 0));
        s.add("play_state", playState);
        castSessions.put(id, s);
        // the server asks the TV over its long connection
        pushCast("cast.confirm_req", id, null);
        JsonObject data = new JsonObject();
        data.addProperty("session_id", id);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /**
     * /cast/phone/stop (the phone's side): session_id, close_reason (default phone_exit): closes the session and
     * pushes cast.stop to the TV.
     */
    private DriveServer.Reply castStop(DriveServer.Req r) {
        String id = r.get("session_id", "");
        JsonObject s = castSessions.get(id);
        if (s == null) {
            return DriveServer.error(200, -9, "no such session");
        }
        String reason = r.get("close_reason", "phone_exit");
        synchronized (s) {
            s.addProperty("state", "CLOSED");
            s.addProperty("close_reason", reason);
            s.addProperty("state_version", s.get("state_version").getAsLong() + 1);
        }
        pushCast("cast.stop", id, reason);
        return DriveServer.json(new JsonObject());
    }

    /** {"action":ACTION,"cast":{"session_id":..,"close_reason":..}} to the TVs on the long connection, if any. */
    private void pushCast(String action, String sessionId, String closeReason) {
        PushSocket socket = server.socket();
        if (socket == null) {
            return;
        }
        JsonObject cast = new JsonObject();
        cast.addProperty("session_id", sessionId);
        if (closeReason != null) {
            cast.addProperty("close_reason", closeReason);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("action", action);
        msg.add("cast", cast);
        socket.push(msg);
    }

    /**
     * /cast/tv/report (form): event = confirm | change | progress | state | exit | error, session_id,
     * position, duration, and per event accept / reject_reason, changed (JSON), play_state (JSON), exit_type,
     * error_code. Kept (server.posted), and the session follows it: confirm accept=1 -> PLAYING, accept=0 or
     * exit -> CLOSED (close_reason), change/state/progress -> its play_state. Answer data: state,
     * state_version, close_reason, na_online (1 while the session is open).
     */
    private DriveServer.Reply castReport(DriveServer.Req r) {
        JsonObject s = castSessions.get(r.get("session_id", ""));
        JsonObject data = new JsonObject();
        if (s == null) {
            data.addProperty("na_online", 0);
            return DriveServer.json(new JsonObject(), "data", data);
        }
        synchronized (s) {
            JsonObject play = s.getAsJsonObject("play_state");
            String event = r.get("event", "");
            if (r.has("position")) {
                play.addProperty("position", r.getLong("position", 0));
            }
            if (r.has("duration") && r.getLong("duration", 0) > 0) {
                play.addProperty("duration", r.getLong("duration", 0));
            }
            if ("confirm".equals(event)) {
                if ("1".equals(r.get("accept"))) {
                    s.addProperty("state", "PLAYING");
                } else {
                    s.addProperty("state", "CLOSED");
                    s.addProperty("close_reason", r.get("reject_reason", "rejected"));
                }
            } else if ("exit".equals(event)) {
                s.addProperty("state", "CLOSED");
                s.addProperty("close_reason", r.get("exit_type", "exit"));
            } else if ("change".equals(event) || "state".equals(event)) {
                String json = r.get("change".equals(event) ? "changed" : "play_state", "{}");
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                        play.add(e.getKey(), e.getValue());
                    }
                } catch (RuntimeException ex) {
                    return DriveServer.error(200, 2, "not a JSON object: " + json);
                }
            } else if ("error".equals(event)) {
                s.addProperty("last_error_code", r.get("error_code", ""));
            }
            if (r.has("last_cmd_seq")) {
                s.addProperty("last_cmd_seq", r.getLong("last_cmd_seq", 0));
            }
            long version = s.get("state_version").getAsLong() + 1;
            s.addProperty("state_version", version);
            data.addProperty("state", s.get("state").getAsString());
            data.addProperty("state_version", version);
            if (s.has("close_reason")) {
                data.add("close_reason", s.get("close_reason"));
            }
            data.addProperty("na_online", "CLOSED".equals(s.get("state").getAsString()) ? 0 : 1);
            if (!"progress".equals(event)) {
                System.out.println("localserver: cast " + r.get("session_id") + ": TV reports " + event
                        + (r.has("accept") ? " accept=" + r.get("accept") : "") + (r.has("exit_type") ? " exit_type=" + r.get("exit_type") : "")
                        + (r.has("changed") ? " changed=" + r.get("changed") : "") + ", position " + r.get("position", "0")
                        + "s, session " + s.get("state").getAsString());
            }
        }
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /** /cast/all/session/get: session_id; data.list = [the session]. */
    private DriveServer.Reply castSession(DriveServer.Req r) {
        JsonObject s = castSessions.get(r.get("session_id", ""));
        if (s == null) {
            return DriveServer.error(200, -9, "no such session");
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (s) {
            list.add(s.deepCopy());
            System.out.println("localserver: cast " + r.get("session_id") + ": TV reads the session, "
                    + s.get("state").getAsString());
        }
        data.add("list", list);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /** /cast/tv/playlist: session_id, device_id; data.list = the session's files, playlist_key. */
    private DriveServer.Reply castPlaylist(DriveServer.Req r) {
        JsonObject s = castSessions.get(r.get("session_id", ""));
        if (s == null) {
            return DriveServer.error(200, -9, "no such session");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("fsids")) {
            String path = null;
            try {
                path = drive.pathOf(Long.parseLong(id.getAsString()));
            } catch (NumberFormatException ignored) {
                // not a drive file
            }
            File f = path == null ? null : drive.file(path);
            if (f == null || !f.isFile()) {
                continue;
            }
            JsonObject item = drive.meta(f, server.baseUrl(), false);
            item.addProperty("fsid", id.getAsString());
            item.addProperty("is_external_link", 0);
            item.addProperty("duration", (long) Math.ceil(Media.duration(f)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("playlist_key", s.get("session_id").getAsString() + ":" + s.get("state_version").getAsLong());
        return DriveServer.json(new JsonObject(), "data", data);
    }

    // ---- video extras

    /**
     * /richsearch/autosubtitle/common: method=query|apply, fsid. Subtitles are not generated here: a
     * subtitle is done (current_status 300) when a .srt/.vtt/.ass file lies beside the video; an applied one
     * without it stays in progress (200); else not started (100). has_record: applied before; residue_count:
     * free applications left, 0 since no account is a member here.
     */
    private DriveServer.Reply autoSubtitle(DriveServer.Req r) {
        String fsid = r.get("fsid", "");
        String method = r.get("method", "query");
        String path = null;
        try {
            path = drive.pathOf(Long.parseLong(fsid));
        } catch (NumberFormatException ignored) {
            // no such file
        }
        File f = path == null ? null : drive.file(path);
        if (f == null || !f.isFile()) {
            return DriveServer.error(200, -9, "no such file");
        }
        if ("apply".equals(method)) {
            subtitleApplied.putIfAbsent(fsid, System.currentTimeMillis() / 1000);
        }
        File sub = Media.subtitle(f);
        JsonObject status = new JsonObject();
        status.addProperty("current_status", sub != null ? 300 : subtitleApplied.containsKey(fsid) ? 200 : 100);
        status.addProperty("residue_count", 0);
        status.addProperty("has_record", subtitleApplied.containsKey(fsid) ? 1 : 0);
        JsonObject res = new JsonObject();
        res.addProperty("method", method);
        res.addProperty("roi_status", 0);
        res.add("subtitle_status", status);
        res.addProperty("user_type", 0);
        return DriveServer.json(new JsonObject(), "res", res);
    }

    /**
     * /api/video/superquery: filelist = JSON array of {src_fsid, path, ...}. A video can be shown in super
     * resolution when it is a served MP4 whose height is below 1080.
     */
    private DriveServer.Reply superQuery(DriveServer.Req r) {
        JsonArray data = new JsonArray();
        JsonArray files;
        try {
            files = JsonParser.parseString(r.get("filelist", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return DriveServer.error(200, 2, "filelist is not a JSON array");
        }
        for (JsonElement e : files) {
            JsonObject in = e.getAsJsonObject();
            String path = in.has("path") ? in.get("path").getAsString() : null;
            String fsid = in.has("src_fsid") ? in.get("src_fsid").getAsString() : null;
            if (path == null && fsid != null) {
                try {
                    path = drive.pathOf(Long.parseLong(fsid));
                } catch (NumberFormatException ignored) {
                    // unknown
                }
            }
            File f = path == null ? null : drive.file(path);
            int[] wh = f == null || !f.isFile() ? null : Media.videoSize(f);
            JsonObject o = new JsonObject();
            o.addProperty("src_fsid", fsid != null ? fsid : f == null ? "" : String.valueOf(drive.fsId(path)));
            o.addProperty("is_super", wh != null && wh[1] < 1080 ? 1 : 0);
            data.add(o);
        }
        return DriveServer.json(new JsonObject(), "data", data);
    }

    // ---- account checks

    /** /api/device/checklogout: the device is never forced out here (data.logout 0). */
    private DriveServer.Reply checkLogout(DriveServer.Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("logout", 0);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /** /api/auth/check: real-name certification is not kept here, so flag 0 (not certified). */
    private DriveServer.Reply authCheck(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("flag", 0);
        return DriveServer.json(out);
    }

    /** /api/plugin/get: the plugins kept in .config/plugins.json (result), else none. */
    private DriveServer.Reply pluginGet(DriveServer.Req r) {
        JsonObject area = area("plugins");
        JsonObject out = new JsonObject();
        out.add("result", area != null && area.has("result") ? area.get("result") : new JsonArray());
        out.add("droplist", area != null && area.has("droplist") ? area.get("droplist") : new JsonArray());
        out.addProperty("modifytime", area != null ? area.get("cfg_version").getAsLong() : 0);
        return DriveServer.json(out);
    }

    /**
     * /api/user/getinfo: records = [the signed-in user]. The sign-in stand-in derives the session from the
     * account name that sapi.standin.account (env SAPI_STANDIN_ACCOUNT) gives; when this server is told the
     * same name and the session is that name's, the name is answered; uk is the uid the app sends.
     */
    private DriveServer.Reply userInfo(DriveServer.Req r) {
        String name = System.getProperty("sapi.standin.account");
        if (name == null || name.trim().isEmpty()) {
            name = System.getenv("SAPI_STANDIN_ACCOUNT");
        }
        String bduss = r.cookies.containsKey("BDUSS") ? r.cookies.get("BDUSS") : r.get("bduss", "");
        String digest = null;
        if (name != null && !name.trim().isEmpty()) {
            name = name.trim();
            try {
                digest = Drive.hex(java.security.MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8)));
            } catch (java.security.NoSuchAlgorithmException e) {
                digest = null;
            }
        }
        boolean known = digest != null && ("local-" + digest).equals(bduss);
        JsonObject u = new JsonObject();
        String uk = r.get("uid", known ? String.valueOf(Long.parseLong(digest.substring(0, 12), 16)) : "0");
        u.addProperty("uk", Long.parseLong(uk.matches("\\d+") ? uk : "0"));
        u.addProperty("uname", known ? name : "");
        u.addProperty("nick_name", known ? name : "");
        u.addProperty("display_name", known ? name : "");
        u.addProperty("avatar_url", "");
        u.addProperty("intro", "");
        u.addProperty("type", 0);
        u.addProperty("wangpan_user", 1);
        u.addProperty("vip_type", 0);
        u.addProperty("vip_level", 0);
        JsonArray records = new JsonArray();
        records.add(u);
        return DriveServer.json(new JsonObject(), "records", records);
    }

    /**
     * /rest/2.0/dss/device?method=register: type, device_type, device_addr, register_code; the same device
     * (type + address) always gets the same device_id; device_token is new at each registration.
     */
    private DriveServer.Reply deviceRegister(DriveServer.Req r) {
        String key = r.get("device_type", "") + "|" + r.get("device_addr", "");
        String id = Drive.hex(Drive.digest(key.getBytes(StandardCharsets.UTF_8))).substring(0, 20);
        JsonObject d = new JsonObject();
        d.addProperty("device_token", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("device_type", r.get("device_type", ""));
        d.addProperty("device_addr", r.get("device_addr", ""));
        devices.put(id, d);
        JsonObject out = new JsonObject();
        out.addProperty("error_code", 0);
        out.addProperty("device_id", id);
        out.add("device_token", d.get("device_token"));
        return DriveServer.json(out);
    }

    /** method=bind | unbind: device_id, device_token (must be the registered one). */
    private DriveServer.Reply deviceBind(DriveServer.Req r) {
        JsonObject d = devices.get(r.get("device_id", ""));
        JsonObject out = new JsonObject();
        if (d == null || !d.get("device_token").getAsString().equals(r.get("device_token", ""))) {
            out.addProperty("error_code", 31601);
            out.addProperty("errno", 31601);
            out.addProperty("errmsg", "device not registered or token mismatch");
            return DriveServer.json(out);
        }
        if ("bind".equals(r.get("method"))) {
            d.addProperty("bound_to", r.user());
        } else {
            d.remove("bound_to");
        }
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    /** method=ckreg (device_id known?), method=version, collaborativepush report: kept, error_code 0. */
    private DriveServer.Reply deviceCheck(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        boolean unknown = "ckreg".equals(r.get("method")) && r.has("device_id") && !devices.containsKey(r.get("device_id"));
        out.addProperty("error_code", unknown ? 31601 : 0);
        if (unknown) {
            out.addProperty("errno", 31601);
        }
        return DriveServer.json(out);
    }

    /** /localserver/posted: path; what this server received on that path (for a README run). */
    private DriveServer.Reply postedList(DriveServer.Req r) {
        return DriveServer.json(new JsonObject(), "list", DriveServer.GSON.toJsonTree(server.posted(r.get("path", ""))));
    }

    static Map<String, String> ordered() {
        return new LinkedHashMap<>();
    }

    static Set<String> set() {
        return new HashSet<>();
    }
}
