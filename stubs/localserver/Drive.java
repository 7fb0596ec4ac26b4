/*
 * Local stand-in for the app's cloud servers: the drive, a folder of real files.
 * Drive path "/" is the folder; "/a/b.mp4" is folder/a/b.mp4. Every answer about a file is read from the
 * file itself (name, size, times, content md5); fs_id is a stable number derived from the drive path.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Drive {

    static final int CATEGORY_VIDEO = 1;
    static final int CATEGORY_AUDIO = 2;
    static final int CATEGORY_IMAGE = 3;
    static final int CATEGORY_DOC = 4;
    static final int CATEGORY_APP = 5;
    static final int CATEGORY_OTHER = 6;
    static final int CATEGORY_BT = 7;

    private static final Map<String, Integer> CATEGORIES = new HashMap<>();

    static {
        for (String e : "mp4 m4v mkv avi mov wmv flv rmvb rm 3gp ts mpg mpeg webm m3u8 vob f4v asf".split(" ")) {
            CATEGORIES.put(e, CATEGORY_VIDEO);
        }
        for (String e : "mp3 wav flac aac m4a ogg wma ape amr opus".split(" ")) {
            CATEGORIES.put(e, CATEGORY_AUDIO);
        }
        for (String e : "jpg jpeg png gif bmp webp heic heif tif tiff".split(" ")) {
            CATEGORIES.put(e, CATEGORY_IMAGE);
        }
        for (String e : "txt doc docx xls xlsx ppt pptx pdf rtf csv md epub srt ass vtt".split(" ")) {
            CATEGORIES.put(e, CATEGORY_DOC);
        }
        for (String e : "apk exe dmg ipa msi".split(" ")) {
            CATEGORIES.put(e, CATEGORY_APP);
        }
        CATEGORIES.put("torrent", CATEGORY_BT);
    }

    final File root;

    /** fs_id to drive path, filled as paths are seen. */
    private final Map<Long, String> idToPath = new ConcurrentHashMap<>();

    /** content md5 cache: drive path -> "size:mtime:md5". */
    private final Map<String, String> md5Cache = new ConcurrentHashMap<>();

    Drive(File root) {
        this.root = root.getAbsoluteFile();
    }

    /** The file of a drive path, or null when the path leaves the folder. */
    File file(String drivePath) {
        if (drivePath == null || drivePath.isEmpty()) {
            drivePath = "/";
        }
        String normalized = normalize(drivePath);
        if (normalized == null) {
            return null;
        }
        return "/".equals(normalized) ? root : new File(root, normalized.substring(1));
    }

    /** "/a/./b/" -> "/a/b"; null when ".." leaves the root. */
    static String normalize(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.replace('\\', '/').split("/")) {
            if (p.isEmpty() || ".".equals(p)) {
                continue;
            }
            if ("..".equals(p)) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.remove(parts.size() - 1);
            } else {
                parts.add(p);
            }
        }
        return "/" + String.join("/", parts);
    }

    String drivePath(File f) {
        String rel = root.toPath().relativize(f.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/');
        return rel.isEmpty() ? "/" : "/" + rel;
    }

    /** Stable positive fs_id of a drive path. */
    long fsId(String drivePath) {
        // fs_id here is a hash of the drive path, so a moved or renamed file gets a new id and the
        // old id then resolves to no file or to another one, whereas the server assigns an fs_id
        // to the file itself and keeps it across a rename.
        String p = normalize(drivePath);
        byte[] d = digest(p.getBytes(StandardCharsets.UTF_8));
        long id = 0;
        for (int i = 0; i < 6; i++) {
            id = (id << 8) | (d[i] & 0xff);
        }
        id = (id & 0x1fffffffffffL) + 1;
        idToPath.put(id, p);
        return id;
    }

    /** The drive path of an fs_id: known ids first, else a walk of the folder. */
    String pathOf(long fsId) {
        String p = idToPath.get(fsId);
        if (p != null) {
            return p;
        }
        for (File f : walk(root)) {
            if (fsId(drivePath(f)) == fsId) {
                return drivePath(f);
            }
        }
        return null;
    }

    /** Every file and folder below dir (not dir itself), depth first. */
    List<File> walk(File dir) {
        List<File> out = new ArrayList<>();
        File[] children = sorted(dir.listFiles());
        for (File c : children) {
            if (c.isHidden()) {
                continue;
            }
            out.add(c);
            if (c.isDirectory()) {
                out.addAll(walk(c));
            }
        }
        return out;
    }

    static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparing(File::getName));
        return files;
    }

    /** The children of a folder in the app's order: order = name | time | size, desc flips. */
    List<File> list(File dir, String order, boolean desc, boolean foldersOnly) {
        List<File> out = new ArrayList<>();
        for (File c : sorted(dir.listFiles())) {
            if (c.isHidden() || (foldersOnly && !c.isDirectory())) {
                continue;
            }
            out.add(c);
        }
        Comparator<File> cmp;
        if ("time".equals(order)) {
            cmp = Comparator.comparingLong(File::lastModified);
        } else if ("size".equals(order)) {
            cmp = Comparator.comparingLong(f -> f.isDirectory() ? 0 : f.length());
        } else {
            cmp = Comparator.comparing(f -> f.getName().toLowerCase(Locale.ROOT));
        }
        if (desc) {
            cmp = cmp.reversed();
        }
        // folders first, as the server lists them
        out.sort(Comparator.<File>comparingInt(f -> f.isDirectory() ? 0 : 1).thenComparing(cmp));
        return out;
    }

    /** Files whose name holds every word of key (case-insensitive), below dir. */
    List<File> search(File dir, String key, boolean recursive, int category) {
        List<File> out = new ArrayList<>();
        String[] words = key == null ? new String[0] : key.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<File> candidates = recursive ? walk(dir) : Arrays.asList(sorted(dir.listFiles()));
        for (File f : candidates) {
            if (f.isHidden()) {
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String w : words) {
                if (!w.isEmpty() && !name.contains(w)) {
                    match = false;
                    break;
                }
            }
            if (match && (category <= 0 || category(f) == category)) {
                out.add(f);
            }
        }
        return out;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static int category(File f) {
        if (f.isDirectory()) {
            return CATEGORY_OTHER;
        }
        Integer c = CATEGORIES.get(extension(f.getName()));
        return c == null ? CATEGORY_OTHER : c;
    }

    /** md5 of the content (hex, lower case), cached by size and time. */
    String md5(File f) {
        if (f.isDirectory()) {
            return "";
        }
        String key = drivePath(f);
        String stamp = f.length() + ":" + f.lastModified() + ":";
        String cached = md5Cache.get(key);
        if (cached != null && cached.startsWith(stamp)) {
            return cached.substring(stamp.length());
        }
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            String hex = hex(md.digest());
            md5Cache.put(key, stamp + hex);
            return hex;
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static byte[] digest(byte[] in) {
        try {
            return MessageDigest.getInstance("MD5").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file's meta in the server's shape (the fields of the app's CloudFile and search ListItem). */
    JsonObject meta(File f, String baseUrl, boolean dlink) {
        String path = drivePath(f);
        JsonObject o = new JsonObject();
        long seconds = f.lastModified() / 1000;
        boolean dir = f.isDirectory();
        o.addProperty("fs_id", fsId(path));
        o.addProperty("path", path);
        o.addProperty("server_filename", "/".equals(path) ? "" : f.getName());
        o.addProperty("size", dir ? 0 : f.length());
        o.addProperty("isdir", dir ? 1 : 0);
        o.addProperty("category", category(f));
        o.addProperty("md5", md5(f));
        // Every time field takes the file's modification time in whole seconds, whereas the server
        // keeps creation, modification and local times apart, so here they always match, even for
        // a file changed after it was made.
        o.addProperty("server_mtime", seconds);
        o.addProperty("server_ctime", seconds);
        o.addProperty("server_atime", seconds);
        o.addProperty("local_mtime", seconds);
        o.addProperty("local_ctime", seconds);
        o.addProperty("ctime", seconds);
        o.addProperty("mtime", seconds);
        o.addProperty("share", 0);
        o.addProperty("isdelete", 0);
        o.addProperty("status", 0);
        o.addProperty("flag_bit", 0);
        o.addProperty("extent_tinyint1", 0);
        o.addProperty("unlist", 0);
        o.addProperty("oper_id", 0);
        if (dir) {
            File[] children = f.listFiles();
            int count = 0;
            boolean subdir = false;
            if (children != null) {
                for (File c : children) {
                    if (!c.isHidden()) {
                        count++;
                        subdir |= c.isDirectory();
                    }
                }
            }
            o.addProperty("dir_empty", subdir ? 0 : 1);
            o.addProperty("empty", count == 0 ? 1 : 0);
        }
        int cat = category(f);
        if (!dir && (cat == CATEGORY_IMAGE || cat == CATEGORY_VIDEO)) {
            JsonObject thumbs = new JsonObject();
            thumbs.addProperty("icon", thumbnailUrl(baseUrl, path, "c60_u60"));
            thumbs.addProperty("url1", thumbnailUrl(baseUrl, path, "c140_u90"));
            thumbs.addProperty("url2", thumbnailUrl(baseUrl, path, "c360_u270"));
            thumbs.addProperty("url3", thumbnailUrl(baseUrl, path, "c850_u580"));
            o.add("thumbs", thumbs);
        }
        if (!dir && cat == CATEGORY_IMAGE) {
            int[] wh = Media.imageSize(f);
            if (wh != null) {
                o.addProperty("resolution", "width:" + wh[0] + ",height:" + wh[1]);
            }
        }
        if (!dir && dlink) {
            o.addProperty("dlink", baseUrl + "/rest/2.0/pcs/file?method=download&path=" + DriveServer.encode(path));
        }
        return o;
    }

    static String thumbnailUrl(String baseUrl, String path, String size) {
        return baseUrl + "/rest/2.0/pcs/thumbnail?method=generate&path=" + DriveServer.encode(path)
                + "&quality=80&size=" + size;
    }

    JsonArray metas(List<File> files, String baseUrl, boolean dlink) {
        JsonArray a = new JsonArray();
        for (File f : files) {
            a.add(meta(f, baseUrl, dlink));
        }
        return a;
    }

    /** Every file and folder below the root with its state ("size:mtime"), for diffs. */
    Map<String, String> snapshot() {
        Map<String, String> m = new HashMap<>();
        for (File f : walk(root)) {
            m.put(drivePath(f), (f.isDirectory() ? "d" : f.length()) + ":" + f.lastModified());
        }
        return Collections.unmodifiableMap(m);
    }
}
