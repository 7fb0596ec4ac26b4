/*
 * Local stand-in for the app's cloud servers: media paths. Thumbnails (the served image really scaled),
 * HLS streams of served videos and audio (a playlist whose segments are byte slices of the file, timed by
 * the duration read from the file), media info, subtitles beside a video, byte-range downloads.
 */
package localserver;

import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class Media {

    /** Target length of one HLS segment, seconds. */
    static final double SEGMENT_SECONDS = 10.0;

    private final DriveServer server;
    private final Drive drive;

    private Media(DriveServer server) {
        this.server = server;
        this.drive = server.drive;
    }

    static void register(DriveServer s) {
        System.setProperty("java.awt.headless", "true");
        Media m = new Media(s);
        s.on("/rest/2.0/pcs/thumbnail", m::thumbnail);
        s.on("/api/streaming", m::streaming);
        s.on("/share/streaming", m::streaming);
        s.on("/mbox/msg/streaming", m::streaming);
        s.on("/api/batch/streaming", m::batchStreaming);
        s.on("/api/mediainfo", m::mediainfo);
        s.on("/localserver/segment", m::segment);
    }

    // ---- thumbnails

    /** /rest/2.0/pcs/thumbnail: path, size=c{W}_u{H} (or width/height); a JPEG scaled to fit W x H. */
    private DriveServer.Reply thumbnail(DriveServer.Req r) throws IOException {
        String path = r.get("path", "");
        File f = drive.file(path);
        if (f == null || !f.isFile()) {
            return DriveServer.error(404, 31066, "file does not exist: " + path);
        }
        File source = Drive.category(f) == Drive.CATEGORY_IMAGE ? f : cover(f);
        BufferedImage image = source == null ? null : ImageIO.read(source);
        if (image == null) {
            return DriveServer.error(404, 31023, "no thumbnail for " + path);
        }
        int w = 0;
        int h = 0;
        String size = r.get("size", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("c(\\d+)_u(\\d+)").matcher(size);
        if (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        } else {
            w = r.getInt("width", 0);
            h = r.getInt("height", 0);
        }
        BufferedImage scaled = scale(image, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return new DriveServer.Reply(200, "image/jpeg", out.toByteArray());
    }

    /** An image beside a video or audio file: same name with an image extension, else cover/folder.jpg. */
    static File cover(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String stem = dot < 0 ? name : name.substring(0, dot);
        for (String ext : new String[]{"jpg", "jpeg", "png"}) {
            File c = new File(f.getParentFile(), stem + "." + ext);
            if (c.isFile()) {
                return c;
            }
        }
        for (String n : new String[]{"cover.jpg", "cover.png", "folder.jpg"}) {
            File c = new File(f.getParentFile(), n);
            if (c.isFile()) {
                return c;
            }
        }
        return null;
    }

    /** Scales to fit inside w x h keeping the aspect (never up); 0 = no bound. RGB for JPEG. */
    static BufferedImage scale(BufferedImage src, int w, int h) {
        double k = 1.0;
        if (w > 0) {
            k = Math.min(k, (double) w / src.getWidth());
        }
        if (h > 0) {
            k = Math.min(k, (double) h / src.getHeight());
        }
        int tw = Math.max(1, (int) Math.round(src.getWidth() * k));
        int th = Math.max(1, (int) Math.round(src.getHeight() * k));
        BufferedImage out = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, tw, th, null);
        g.dispose();
        return out;
    }

    /** Width and height of an image file without decoding it, or null. */
    static int[] imageSize(File f) {
        try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
            if (in == null) {
                return null;
            }
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // ---- streams

    /**
     * /api/streaming: path, type. M3U8_SUBTITLE_* answers the subtitle file beside the video; any other
     * type answers an HLS playlist of the file (video or audio) whose segments this server serves.
     */
    private DriveServer.Reply streaming(DriveServer.Req r) throws IOException {
        String path = r.get("path", "");
        File f = drive.file(path);
        if (f == null || !f.isFile()) {
            return DriveServer.error(404, 31066, "file does not exist: " + path);
        }
        String type = r.get("type", "");
        if (type.toUpperCase(Locale.ROOT).contains("SUBTITLE")) {
            File sub = subtitle(f);
            if (sub == null) {
                return DriveServer.error(404, 31341, "no subtitle for " + path);
            }
            return new DriveServer.Reply(200, "text/plain; charset=utf-8", java.nio.file.Files.readAllBytes(sub.toPath()));
        }
        int cat = Drive.category(f);
        if (cat != Drive.CATEGORY_VIDEO && cat != Drive.CATEGORY_AUDIO) {
            return DriveServer.error(400, 31304, "not a media file: " + path);
        }
        return DriveServer.text(200, "application/vnd.apple.mpegurl", playlist(f, path));
    }

    /**
     * /api/batch/streaming: path = JSON array of paths, type; the playlists one after the other as text,
     * each with a "#PATH:path" line after its header lines (before the first segment), as the preload job
     * splits them. Paths that are not served media are left out.
     */
    private DriveServer.Reply batchStreaming(DriveServer.Req r) {
        StringBuilder sb = new StringBuilder();
        for (String p : FileApis.values(r.get("path"))) {
            File f = drive.file(p);
            if (f == null || !f.isFile()) {
                continue;
            }
            int cat = Drive.category(f);
            if (cat != Drive.CATEGORY_VIDEO && cat != Drive.CATEGORY_AUDIO) {
                continue;
            }
            String list = playlist(f, drive.drivePath(f));
            int first = list.indexOf("#EXTINF");
            sb.append(list, 0, first).append("#PATH:").append(drive.drivePath(f)).append('\n').append(list.substring(first));
        }
        if (sb.length() == 0) {
            return DriveServer.error(404, 31066, "no media among the paths");
        }
        return DriveServer.text(200, "application/vnd.apple.mpegurl", sb.toString());
    }

    /** The HLS playlist: segments of SEGMENT_SECONDS, each a byte slice of the file in proportion to time. */
    String playlist(File f, String path) {
        double duration = duration(f);
        int count = Math.max(1, (int) Math.ceil(duration / SEGMENT_SECONDS));
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(Math.min(duration, SEGMENT_SECONDS))).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        double left = duration;
        for (int i = 0; i < count; i++) {
            double seg = Math.min(SEGMENT_SECONDS, left);
            left -= seg;
            sb.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n", seg));
            sb.append(server.baseUrl()).append("/localserver/segment?path=").append(DriveServer.encode(path))
                    .append("&i=").append(i).append("&n=").append(count).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    /** /localserver/segment: path, i, n; the i-th of n equal byte slices of the file. */
    private DriveServer.Reply segment(DriveServer.Req r) throws IOException {
        File f = drive.file(r.get("path", ""));
        if (f == null || !f.isFile()) {
            return DriveServer.error(404, -9, "no such file");
        }
        int n = Math.max(1, r.getInt("n", 1));
        int i = Math.min(n - 1, Math.max(0, r.getInt("i", 0)));
        long size = f.length();
        long from = size * i / n;
        long to = size * (i + 1) / n;
        InputStream in = new FileInputStream(f);
        long skipped = 0;
        while (skipped < from) {
            long k = in.skip(from - skipped);
            if (k <= 0) {
                break;
            }
            skipped += k;
        }
        return new DriveServer.Reply(200, "video/mp2t", in, to - from);
    }

    /** /api/mediainfo: path, type; the media's duration, size, md5, resolution, format and a download link. */
    private DriveServer.Reply mediainfo(DriveServer.Req r) {
        String path = r.get("path", "");
        File f = drive.file(path);
        if (f == null || !f.isFile()) {
            return DriveServer.notFound(path);
        }
        JsonObject info = new JsonObject();
        info.addProperty("duration", String.valueOf((long) Math.ceil(duration(f))));
        info.addProperty("size", String.valueOf(f.length()));
        info.addProperty("md5", drive.md5(f));
        info.addProperty("server_ctime", f.lastModified() / 1000);
        info.addProperty("dlink", server.baseUrl() + "/rest/2.0/pcs/file?method=download&path=" + DriveServer.encode(path));
        int[] wh = videoSize(f);
        info.addProperty("resolution", wh == null ? "" : "width:" + wh[0] + ",height:" + wh[1]);
        info.addProperty("format_name", Drive.extension(f.getName()));
        info.addProperty("play_source", 0);
        info.addProperty("adTime", 0);
        info.addProperty("ltime", 0);
        info.addProperty("adToken", "");
        info.addProperty("thirdtoken", "");
        return DriveServer.json(new JsonObject(), "info", info);
    }

    static File subtitle(File video) {
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        String stem = dot < 0 ? name : name.substring(0, dot);
        for (String ext : new String[]{"srt", "vtt", "ass"}) {
            File s = new File(video.getParentFile(), stem + "." + ext);
            if (s.isFile()) {
                return s;
            }
        }
        return null;
    }

    // ---- reading media files

    /**
     * Seconds: MP4/MOV from the movie header, MPEG-TS from its clock references, MP3 from the frame
     * bit rate, WAV from its header; else estimated from the size (2 Mbit/s video, 128 kbit/s audio).
     */
    static double duration(File f) {
        Double d = null;
        try {
            String ext = Drive.extension(f.getName());
            if (ext.matches("mp4|m4v|mov|3gp|m4a|f4v")) {
                d = mp4Duration(f);
            } else if (ext.matches("ts|m2ts|mts")) {
                d = tsDuration(f);
            } else if ("mp3".equals(ext)) {
                d = mp3Duration(f);
            } else if ("wav".equals(ext)) {
                d = wavDuration(f);
            }
        } catch (IOException | RuntimeException e) {
            d = null;
        }
        if (d == null || d <= 0) {
            double bitsPerSecond = Drive.category(f) == Drive.CATEGORY_AUDIO ? 128000 : 2000000;
            d = Math.max(1.0, f.length() * 8 / bitsPerSecond);
        }
        return d;
    }

    /** mvhd duration / timescale, found by walking the boxes (moov may be at the end). */
    static Double mp4Duration(File f) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            long moov = findBox(raf, 0, raf.length(), "moov");
            if (moov < 0) {
                return null;
            }
            long[] moovRange = boxPayload(raf, moov);
            long mvhd = findBox(raf, moovRange[0], moovRange[1], "mvhd");
            if (mvhd < 0) {
                return null;
            }
            long[] p = boxPayload(raf, mvhd);
            raf.seek(p[0]);
            int version = raf.readUnsignedByte();
            raf.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                raf.skipBytes(16);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readLong();
            } else {
                raf.skipBytes(8);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readInt() & 0xffffffffL;
            }
            return timescale == 0 ? null : (double) duration / timescale;
        }
    }

    /** The largest tkhd width x height of an MP4's tracks, or null. */
    static int[] videoSize(File f) {
        String ext = Drive.extension(f.getName());
        if (!ext.matches("mp4|m4v|mov|3gp|f4v")) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            long moov = findBox(raf, 0, raf.length(), "moov");
            if (moov < 0) {
                return null;
            }
            long[] mr = boxPayload(raf, moov);
            int[] best = null;
            long pos = mr[0];
            while (pos + 8 <= mr[1]) {
                long[] b = boxPayload(raf, pos);
                raf.seek(pos + 4);
                byte[] type = new byte[4];
                raf.readFully(type);
                if ("trak".equals(new String(type, StandardCharsets.US_ASCII))) {
                    long tkhd = findBox(raf, b[0], b[1], "tkhd");
                    if (tkhd >= 0) {
                        long[] p = boxPayload(raf, tkhd);
                        raf.seek(p[0]);
                        int version = raf.readUnsignedByte();
                        raf.seek(p[0] + (version == 1 ? 88 : 76));
                        int w = raf.readInt() >>> 16;
                        int h = raf.readInt() >>> 16;
                        if (w > 0 && h > 0 && (best == null || w * h > best[0] * best[1])) {
                            best = new int[]{w, h};
                        }
                    }
                }
                if (b[1] <= pos) {
                    break;
                }
                pos = b[1];
            }
            return best;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Offset of the first box of type within [from, to), or -1. */
    private static long findBox(RandomAccessFile raf, long from, long to, String type) throws IOException {
        long pos = from;
        byte[] t = new byte[4];
        while (pos + 8 <= to) {
            raf.seek(pos + 4);
            raf.readFully(t);
            if (type.equals(new String(t, StandardCharsets.US_ASCII))) {
                return pos;
            }
            long end = boxPayload(raf, pos)[1];
            if (end <= pos) {
                return -1;
            }
            pos = end;
        }
        return -1;
    }

    /** [payload start, box end] of the box at pos. */
    private static long[] boxPayload(RandomAccessFile raf, long pos) throws IOException {
        raf.seek(pos);
        long size = raf.readInt() & 0xffffffffL;
        long header = 8;
        if (size == 1) {
            raf.seek(pos + 8);
            size = raf.readLong();
            header = 16;
        } else if (size == 0) {
            size = raf.length() - pos;
        }
        return new long[]{pos + header, pos + size};
    }

    /** (last PCR - first PCR) / 90 kHz over the first and last megabyte. */
    static Double tsDuration(File f) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            long window = Math.min(raf.length(), 1 << 20);
            Long first = pcr(raf, 0, window, true);
            Long last = pcr(raf, Math.max(0, raf.length() - window), raf.length(), false);
            if (first == null || last == null || last <= first) {
                return null;
            }
            return (last - first) / 90000.0;
        }
    }

    private static Long pcr(RandomAccessFile raf, long from, long to, boolean firstOne) throws IOException {
        byte[] buf = new byte[(int) (to - from)];
        raf.seek(from);
        raf.readFully(buf);
        int sync = -1;
        for (int i = 0; i + 188 < buf.length; i++) {
            if (buf[i] == 0x47 && buf[i + 188] == 0x47) {
                sync = i;
                break;
            }
        }
        if (sync < 0) {
            return null;
        }
        Long found = null;
        for (int i = sync; i + 188 <= buf.length; i += 188) {
            if (buf[i] != 0x47) {
                continue;
            }
            int afc = (buf[i + 3] >> 4) & 3;
            if ((afc & 2) != 0 && (buf[i + 4] & 0xff) >= 7 && (buf[i + 5] & 0x10) != 0) {
                long base = ((buf[i + 6] & 0xffL) << 25) | ((buf[i + 7] & 0xffL) << 17) | ((buf[i + 8] & 0xffL) << 9)
                        | ((buf[i + 9] & 0xffL) << 1) | ((buf[i + 10] & 0xffL) >> 7);
                found = base;
                if (firstOne) {
                    return found;
                }
            }
        }
        return found;
    }

    private static final int[] MP3_KBPS_V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MP3_KBPS_V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    /** Audio bytes (after the ID3v2 tag) * 8 / the first frame's bit rate. */
    static Double mp3Duration(File f) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            long start = 0;
            byte[] h = new byte[10];
            raf.readFully(h);
            if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                start = 10 + (((h[6] & 0x7f) << 21) | ((h[7] & 0x7f) << 14) | ((h[8] & 0x7f) << 7) | (h[9] & 0x7f));
            }
            raf.seek(start);
            for (int i = 0; i < 65536 && raf.getFilePointer() + 4 <= raf.length(); i++) {
                long pos = raf.getFilePointer();
                int b0 = raf.readUnsignedByte();
                if (b0 != 0xff) {
                    continue;
                }
                int b1 = raf.readUnsignedByte();
                if ((b1 & 0xe0) != 0xe0) {
                    raf.seek(pos + 1);
                    continue;
                }
                int b2 = raf.readUnsignedByte();
                boolean v1 = ((b1 >> 3) & 3) == 3;
                int kbps = (v1 ? MP3_KBPS_V1_L3 : MP3_KBPS_V2_L3)[(b2 >> 4) & 0xf];
                if (kbps == 0) {
                    raf.seek(pos + 1);
                    continue;
                }
                return (raf.length() - pos) * 8.0 / (kbps * 1000.0);
            }
            return null;
        }
    }

    /** data bytes / byte rate from the RIFF header. */
    static Double wavDuration(File f) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[44];
            raf.readFully(h);
            long byteRate = (h[28] & 0xffL) | ((h[29] & 0xffL) << 8) | ((h[30] & 0xffL) << 16) | ((h[31] & 0xffL) << 24);
            return byteRate == 0 ? null : (raf.length() - 44) / (double) byteRate;
        }
    }

    // ---- plain files

    static String contentType(File f) {
        switch (Drive.category(f)) {
            case Drive.CATEGORY_IMAGE:
                return "image/" + ("jpg".equals(Drive.extension(f.getName())) ? "jpeg" : Drive.extension(f.getName()));
            case Drive.CATEGORY_VIDEO:
                return "video/" + Drive.extension(f.getName());
            case Drive.CATEGORY_AUDIO:
                return "audio/" + Drive.extension(f.getName());
            default:
                return "application/octet-stream";
        }
    }

    /** The file, or the part a "bytes=a-b" Range header asks for (206). */
    static DriveServer.Reply fileRange(File f, String range, String type) throws IOException {
        long size = f.length();
        long from = 0;
        long to = size - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, size - Long.parseLong(spec.substring(1)));
                } else {
                    from = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        to = Math.min(size - 1, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                partial = true;
            } catch (NumberFormatException e) {
                partial = false;
            }
        }
        if (partial && from > to) {
            DriveServer.Reply reply = DriveServer.text(416, "text/plain", "");
            reply.headers.put("Content-Range", "bytes */" + size);
            return reply;
        }
        InputStream in = new FileInputStream(f);
        long skipped = 0;
        while (skipped < from) {
            long k = in.skip(from - skipped);
            if (k <= 0) {
                break;
            }
            skipped += k;
        }
        DriveServer.Reply reply = new DriveServer.Reply(partial ? 206 : 200, type, in, to - from + 1);
        reply.headers.put("Accept-Ranges", "bytes");
        if (partial) {
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        return reply;
    }
}
