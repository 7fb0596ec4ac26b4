/*
 * Local stand-in for the app's cloud servers: the file paths (listing, metadata, search, category lists,
 * the cloud-file diffs, download, quota), all answered from the served folder.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class FileApis {

    private final DriveServer server;
    private final Drive drive;

    /** diff cursors: cursor -> the folder's state when the cursor was handed out. */
    private final Map<String, Map<String, String>> cursors = new ConcurrentHashMap<>();
    private final AtomicLong cursorSeq = new AtomicLong();

    /** fs_ids hidden from the category lists (xpan multimedia sethidden). */
    private final java.util.Set<Long> hidden = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());

    private FileApis(DriveServer server) {
        this.server = server;
        this.drive = server.drive;
    }

    static void register(DriveServer s) {
        FileApis f = new FileApis(s);
        s.on("/api/list", f::list);
        s.on("/api/filemetas", f::filemetas);
        s.on("/api/search", f::search);
        s.on("/api/tvsearch", f::tvsearch);
        s.on("/api/categorylist", f::categorylist);
        s.on("/api/filediff", f::filediff);
        s.on("/api/batch/filediff", f::batchFilediff);
        s.on("/api/cloudimage/diff", f::cloudImageDiff);
        s.on("/richsearch/content/diff", f::filediff);
        s.on("/rest/2.0/pcs/file", f::download);
        s.on("/api/quota", f::quota);
        s.on("/api/refreshquota", f::quota);
        s.on("/api/collection/type", f::collectionTypes);
        s.on("/rest/2.0/xpan/multimedia#sethidden", f::setHidden);
        s.on("/api/crossquota", f::crossQuota);
        s.on("/api/collection/listbytype", f::collectionsOfType);
    }

    private String base() {
        return server.baseUrl();
    }

    /** /api/list: dir, start, limit, order (name|time|size), desc, folder=1 (folders only). */
    private DriveServer.Reply list(DriveServer.Req r) {
        String dir = r.get("dir", "/");
        File f = drive.file(dir);
        if (f == null || !f.isDirectory()) {
            return DriveServer.notFound(dir);
        }
        List<File> all = drive.list(f, r.get("order", "name"), r.has("desc") && !"0".equals(r.get("desc")),
                "1".equals(r.get("folder")));
        int start = Math.max(0, r.getInt("start", 0));
        int limit = r.getInt("limit", 1000);
        if (r.has("page") && r.has("num")) {
            limit = r.getInt("num", 1000);
            start = (Math.max(1, r.getInt("page", 1)) - 1) * limit;
        }
        List<File> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, limit)));
        JsonObject o = new JsonObject();
        o.addProperty("guid", 0);
        o.addProperty("guid_info", "");
        o.addProperty("has_more", start + page.size() < all.size() ? 1 : 0);
        return DriveServer.json(o, "list", drive.metas(page, base(), "1".equals(r.get("dlink"))));
    }

    /** /api/filemetas: target (JSON array of paths) or fsids (JSON array of fs_ids); dlink=1. */
    private DriveServer.Reply filemetas(DriveServer.Req r) {
        boolean dlink = "1".equals(r.get("dlink"));
        JsonArray info = new JsonArray();
        int missing = 0;
        for (String p : paths(r)) {
            File f = p == null ? null : drive.file(p);
            if (f == null || !f.exists()) {
                missing++;
                continue;
            }
            info.add(drive.meta(f, base(), dlink));
        }
        JsonObject o = new JsonObject();
        if (info.size() == 0 && missing > 0) {
            o.addProperty("errno", 12);
        }
        return DriveServer.json(o, "info", info);
    }

    /** The drive paths a request names: target / path (paths) or fsids / fs_ids / fsid (ids). */
    List<String> paths(DriveServer.Req r) {
        List<String> out = new ArrayList<>();
        for (String key : new String[]{"target", "path", "paths", "filelist"}) {
            for (String v : values(r.get(key))) {
                out.add(v);
            }
        }
        for (String key : new String[]{"fsids", "fs_ids", "fsid", "fs_id"}) {
            for (String v : values(r.get(key))) {
                try {
                    out.add(drive.pathOf(Long.parseLong(v.trim())));
                } catch (NumberFormatException e) {
                    out.add(null);
                }
            }
        }
        return out;
    }

    /** A JSON array of strings/numbers, or one plain value. */
    static List<String> values(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        String t = raw.trim();
        if (t.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        JsonObject o = e.getAsJsonObject();
                        JsonElement v = o.has("path") ? o.get("path") : o.get("fs_id");
                        if (v != null) {
                            out.add(v.getAsString());
                        }
                    } else {
                        out.add(e.getAsString());
                    }
                }
                return out;
            } catch (RuntimeException e) {
                // not JSON: taken as one value
            }
        }
        out.add(t);
        return out;
    }

    /** /api/search: key, dir, category, recursion, page, num. */
    private DriveServer.Reply search(DriveServer.Req r) {
        String dir = r.get("dir", "/");
        File f = drive.file(dir);
        if (f == null || !f.isDirectory()) {
            return DriveServer.notFound(dir);
        }
        List<File> hits = drive.search(f, r.get("key", r.get("query", "")), r.has("recursion") && !"0".equals(r.get("recursion")),
                r.getInt("category", 0));
        int num = r.getInt("num", 1000);
        int page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(hits.size(), (page - 1) * num);
        List<File> part = hits.subList(from, Math.min(hits.size(), from + num));
        JsonObject o = new JsonObject();
        o.addProperty("has_more", from + part.size() < hits.size() ? 1 : 0);
        return DriveServer.json(o, "list", drive.metas(part, base(), false));
    }

    /** /api/tvsearch: term, limit; the whole drive, by name. Answer: data {list, count, has_more}. */
    private DriveServer.Reply tvsearch(DriveServer.Req r) {
        List<File> hits = drive.search(drive.root, r.get("term", r.get("key", "")), true, r.getInt("category", 0));
        int limit = r.getInt("limit", 100);
        List<File> part = hits.subList(0, Math.min(hits.size(), Math.max(0, limit)));
        JsonObject data = new JsonObject();
        data.add("list", drive.metas(part, base(), false));
        data.addProperty("count", hits.size());
        data.addProperty("has_more", part.size() < hits.size() ? 1 : 0);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /** /api/categorylist: category, page, num, order, desc; every file of the category in the drive. */
    private DriveServer.Reply categorylist(DriveServer.Req r) {
        int category = r.getInt("category", 0);
        List<File> hits = new ArrayList<>();
        for (File f : drive.walk(drive.root)) {
            if (!f.isDirectory() && (category <= 0 || Drive.category(f) == category)
                    && hidden.contains(drive.fsId(drive.drivePath(f))) == "1".equals(r.get("hidden"))) {
                hits.add(f);
            }
        }
        String order = r.get("order", "time");
        boolean desc = r.has("desc") && !"0".equals(r.get("desc"));
        java.util.Comparator<File> cmp = "name".equals(order)
                ? java.util.Comparator.comparing(File::getName)
                : "size".equals(order) ? java.util.Comparator.comparingLong(File::length)
                : java.util.Comparator.comparingLong(File::lastModified);
        hits.sort(desc ? cmp.reversed() : cmp);
        int num = r.getInt("num", 1000);
        int page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(hits.size(), (page - 1) * num);
        List<File> part = hits.subList(from, Math.min(hits.size(), from + num));
        JsonArray metas = drive.metas(part, base(), false);
        JsonObject o = new JsonObject();
        o.add("list", metas);
        o.addProperty("has_more", from + part.size() < hits.size() ? 1 : 0);
        return DriveServer.json(o, "info", metas);
    }

    /**
     * The diff since a cursor: "null" (or one this server never gave) = everything, reset; else the files
     * added or changed since and the ones removed (isdelete 1). entries: path -> meta.
     */
    private JsonObject diff(String cursor) {
        Map<String, String> before = cursor == null ? null : cursors.get(cursor);
        Map<String, String> now = drive.snapshot();
        JsonObject entries = new JsonObject();
        for (Map.Entry<String, String> e : now.entrySet()) {
            if (before == null || !e.getValue().equals(before.get(e.getKey()))) {
                File f = drive.file(e.getKey());
                entries.add(e.getKey(), drive.meta(f, base(), false));
            }
        }
        if (before != null) {
            for (String path : before.keySet()) {
                if (!now.containsKey(path)) {
                    JsonObject gone = new JsonObject();
                    gone.addProperty("fs_id", drive.fsId(path));
                    gone.addProperty("path", path);
                    gone.addProperty("isdelete", 1);
                    gone.addProperty("isdir", before.get(path).startsWith("d:") ? 1 : 0);
                    gone.addProperty("server_filename", path.substring(path.lastIndexOf('/') + 1));
                    gone.addProperty("category", Drive.category(new File(path)));
                    gone.addProperty("md5", "");
                    gone.addProperty("size", 0);
                    entries.add(path, gone);
                }
            }
        }
        String next = "c" + cursorSeq.incrementAndGet() + "_" + Long.toHexString(System.currentTimeMillis());
        cursors.put(next, now);
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.add("entries", entries);
        o.addProperty("cursor", next);
        o.addProperty("has_more", false);
        o.addProperty("reset", before == null);
        o.addProperty("request_id", System.nanoTime() & 0xffffffffL);
        return o;
    }

    /**
     * /api/cloudimage/diff: type=image|video, cursor; the same diff as /api/filediff, of the served images
     * (category 3) or videos (category 1) only, as list[meta] (removed ones with isdelete 1); reset 0.
     */
    private DriveServer.Reply cloudImageDiff(DriveServer.Req r) {
        int category = "video".equals(r.get("type", "image")) ? Drive.CATEGORY_VIDEO : Drive.CATEGORY_IMAGE;
        String cursor = r.get("cursor");
        JsonObject d = diff("null".equals(cursor) || "".equals(cursor) ? null : cursor);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> e : d.getAsJsonObject("entries").entrySet()) {
            JsonObject meta = e.getValue().getAsJsonObject();
            boolean dir = meta.has("isdir") && meta.get("isdir").getAsInt() == 1;
            if (!dir && meta.has("category") && meta.get("category").getAsInt() == category) {
                list.add(meta);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("reset", 0);
        o.add("list", list);
        o.add("cursor", d.get("cursor"));
        o.addProperty("has_more", false);
        return DriveServer.json(o);
    }

    /** /api/filediff: cursor. */
    private DriveServer.Reply filediff(DriveServer.Req r) {
        return DriveServer.json(diff(r.get("cursor")));
    }

    /** /api/batch/filediff: cursor; the diff as chunks: a line with the hex length, then the JSON line; "0" ends. */
    private DriveServer.Reply batchFilediff(DriveServer.Req r) {
        String body = DriveServer.GSON.toJson(diff(r.get("cursor")));
        int length = body.getBytes(StandardCharsets.UTF_8).length;
        String chunked = String.format("%04x", length) + "\n" + body + "\n0\n";
        return DriveServer.text(200, "text/plain; charset=utf-8", chunked);
    }

    /** /rest/2.0/pcs/file: method=download|locatedownload|meta, path; download answers Range requests. */
    private DriveServer.Reply download(DriveServer.Req r) throws IOException {
        String path = r.get("path", "");
        File f = drive.file(path);
        if (f == null || !f.isFile()) {
            return DriveServer.error(404, 31066, "file does not exist: " + path);
        }
        String method = r.get("method", "download");
        if ("locatedownload".equals(method)) {
            JsonObject o = new JsonObject();
            JsonArray urls = new JsonArray();
            JsonObject u = new JsonObject();
            u.addProperty("url", base() + "/rest/2.0/pcs/file?method=download&path=" + DriveServer.encode(path));
            urls.add(u);
            o.add("urls", urls);
            return DriveServer.json(o);
        }
        if ("meta".equals(method)) {
            JsonArray list = new JsonArray();
            list.add(drive.meta(f, base(), true));
            return DriveServer.json(new JsonObject(), "list", list);
        }
        return Media.fileRange(f, r.range, Media.contentType(f));
    }

    /** /api/quota: used is the size of the served folder, total the size of the disk it is on. */
    private DriveServer.Reply quota(DriveServer.Req r) throws IOException {
        long used = 0;
        for (File f : drive.walk(drive.root)) {
            if (f.isFile()) {
                used += f.length();
            }
        }
        long total = Files.getFileStore(drive.root.toPath()).getTotalSpace();
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("used", used);
        o.addProperty("free", Math.max(0, total - used));
        o.addProperty("expire", false);
        o.addProperty("sbox_total", 0);
        o.addProperty("sbox_used", 0);
        o.addProperty("recmd_vip", 0);
        o.addProperty("recyclestatus", 0);
        return DriveServer.json(o);
    }

    /**
     * /rest/2.0/xpan/multimedia?method=sethidden: flag 1 hides, 0 shows again; fs_ids (JSON array or comma
     * list). Hidden files leave /api/categorylist (which lists only them with hidden=1). success = the
     * fs_ids of served files that were changed.
     */
    private DriveServer.Reply setHidden(DriveServer.Req r) {
        boolean hide = "1".equals(r.get("flag"));
        JsonArray done = new JsonArray();
        String raw = r.get("fs_ids", "");
        List<String> ids = raw.trim().startsWith("[") ? values(raw) : java.util.Arrays.asList(raw.split(","));
        for (String id : ids) {
            try {
                long fsid = Long.parseLong(id.trim());
                String path = drive.pathOf(fsid);
                if (path != null && drive.file(path).isFile() && (hide ? hidden.add(fsid) : hidden.remove(fsid))) {
                    done.add(fsid);
                }
            } catch (NumberFormatException ignored) {
                // not an fs_id
            }
        }
        return DriveServer.json(new JsonObject(), "success", done);
    }

    /** /api/crossquota: whether the served files take more than the disk holds, and by how much. */
    private DriveServer.Reply crossQuota(DriveServer.Req r) throws IOException {
        long used = 0;
        for (File f : drive.walk(drive.root)) {
            if (f.isFile()) {
                used += f.length();
            }
        }
        long total = Files.getFileStore(drive.root.toPath()).getTotalSpace();
        JsonObject o = new JsonObject();
        o.addProperty("is_overrun", used > total ? 1 : 0);
        o.addProperty("overrun_size", Math.max(0, used - total));
        return DriveServer.json(o);
    }

    /** The top-level folders holding files of the category somewhere below: the collection types, 1.. in name order. */
    private List<File> collectionRoots(int category) {
        List<File> out = new ArrayList<>();
        for (File top : Drive.sorted(drive.root.listFiles())) {
            if (top.isDirectory() && !top.isHidden() && !holders(top, category).isEmpty()) {
                out.add(top);
            }
        }
        return out;
    }

    /** The folders at or below dir that directly hold a file of the category. */
    private List<File> holders(File dir, int category) {
        List<File> out = new ArrayList<>();
        List<File> dirs = new ArrayList<>();
        dirs.add(dir);
        for (File f : drive.walk(dir)) {
            if (f.isDirectory()) {
                dirs.add(f);
            }
        }
        for (File d : dirs) {
            if (firstOf(d, category) != null) {
                out.add(d);
            }
        }
        return out;
    }

    private static File firstOf(File dir, int category) {
        for (File f : Drive.sorted(dir.listFiles())) {
            if (f.isFile() && !f.isHidden() && Drive.category(f) == category) {
                return f;
            }
        }
        return null;
    }

    /** /api/collection/type: category; data.list = [{type, type_name}], one a top-level folder holding such files. */
    private DriveServer.Reply collectionTypes(DriveServer.Req r) {
        int category = r.getInt("category", Drive.CATEGORY_VIDEO);
        JsonArray list = new JsonArray();
        int type = 0;
        for (File top : collectionRoots(category)) {
            JsonObject t = new JsonObject();
            t.addProperty("type", ++type);
            t.addProperty("type_name", top.getName());
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    /**
     * /api/collection/listbytype: category, type, start; data.list = the folders of that type holding such
     * files ({collection_name: folder path, display_name, cover_fsid, cover_path}), 100 a page, has_more.
     */
    private DriveServer.Reply collectionsOfType(DriveServer.Req r) {
        int category = r.getInt("category", Drive.CATEGORY_VIDEO);
        int type = r.getInt("type", 0);
        List<File> roots = collectionRoots(category);
        List<File> folders = type >= 1 && type <= roots.size() ? holders(roots.get(type - 1), category) : new ArrayList<>();
        int start = Math.max(0, r.getInt("start", 0));
        int limit = r.getInt("limit", 100);
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(folders.size(), start + limit); i++) {
            File d = folders.get(i);
            File cover = firstOf(d, category);
            JsonObject o = new JsonObject();
            o.addProperty("collection_name", drive.drivePath(d));
            o.addProperty("display_name", d.getName());
            o.addProperty("cover_fsid", String.valueOf(drive.fsId(drive.drivePath(cover))));
            o.addProperty("cover_path", drive.drivePath(cover));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", start + limit < folders.size());
        data.add("list", list);
        return DriveServer.json(new JsonObject(), "data", data);
    }

    static InputStream open(File f) throws IOException {
        return new FileInputStream(f);
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
