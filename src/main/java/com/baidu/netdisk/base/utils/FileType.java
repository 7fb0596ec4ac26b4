/*
 * Sorts a file name into one FileType by its trailing extension, for choosing icons, deciding on
 * playback and preview, and building SQL filters. Media and archive types use suffix arrays
 * compared with a lower-cased endsWith. Document-like types use case-insensitive regexes anchored
 * at the end of the name. getType runs these tests in a fixed order and returns the first hit, or
 * OTHER when none matches. All members are static and hold no mutable state, so any thread may
 * call them.
 */
package com.baidu.netdisk.base.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 按文件名后缀判断文件类型.
 */
public enum FileType {
    FOLDER, VIDEO, MUSIC, IMAGE, DOCS, DOC, TXT, EXCEL, PPT, PDF, VSD, VCF, PAND, APK, BT, ZIP, HTML, EPUB, OTHER;

    /**
     * Every suffix keeps its leading dot and is lower case, because endsWith lower-cases only the
     * name before comparing; "clip.ts" matches ".ts" but "cuts" does not.
     */
    public static final String[] VIDEO_SUFFIX = {
            ".mp4", ".mkv", ".avi", ".rmvb", ".rm", ".wmv", ".mov", ".flv", ".f4v", ".m4v", ".3gp", ".3g2",
            ".mpg", ".mpeg", ".mpe", ".ts", ".m2ts", ".mts", ".webm", ".asf", ".vob", ".divx", ".m3u8", ".swf"
    };

    /**
     * This list is wider than PLAYABLE_MUSIC_SUFFIX, so "a.ape" gives isMusic true while
     * isCanPlayMusic is false.
     */
    public static final String[] MUSIC_SUFFIX = {
            ".mp3", ".wma", ".wav", ".aac", ".m4a", ".flac", ".ape", ".ogg", ".amr", ".mid", ".midi", ".ac3", ".aiff"
    };

    public static final String[] IMAGE_SUFFIX = {
            ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif", ".tif", ".tiff", ".ico"
    };

    /**
     * Only the last suffix counts, so "backup.tar.gz" matches through ".gz" and is typed ZIP.
     */
    private static final String[] ZIP_SUFFIX = {
            ".zip", ".rar", ".7z", ".tar", ".gz", ".tgz", ".bz2", ".xz", ".iso", ".cab", ".jar"
    };

    /**
     * 播放器能直接播放的音频格式.
     */
    private static final String[] PLAYABLE_MUSIC_SUFFIX = {
            ".mp3", ".wav", ".aac", ".m4a", ".flac", ".ogg", ".amr"
    };

    /**
     * 归为视频但不能在线预览的格式.
     */
    private static final String[] FORBID_PREVIEW_SUFFIX = {".swf"};

    /**
     * Each pattern is compiled once at class load; DOC_PATTERN matches "Report.DOCX" but not
     * "a.docx.bak", because of the end anchor.
     */
    public static final Pattern DOC_PATTERN = suffixPattern("doc|docx|dot|dotx");
    public static final Pattern WORD_PATTERN = suffixPattern("wps|wpt|rtf|odt");
    public static final Pattern PAN_WORD_PATTERN = suffixPattern("pand");
    public static final Pattern EXCEL_PATTERN = suffixPattern("xls|xlsx|xlsm|et|ett|csv|ods");
    public static final Pattern PPT_PATTERN = suffixPattern("ppt|pptx|pps|ppsx|dps|dpt|odp");
    public static final Pattern PDF_PATTERN = suffixPattern("pdf");
    public static final Pattern TXT_PATTERN = suffixPattern("txt|log|md|ini|srt|ass|lrc");
    public static final Pattern HTML_PATTERN = suffixPattern("html|htm|mht|xhtml");
    public static final Pattern VCF_PATTERN = suffixPattern("vcf");
    public static final Pattern VSD_PATTERN = suffixPattern("vsd|vsdx");
    public static final Pattern BT_PATTERN = suffixPattern("torrent");
    public static final Pattern APK_PATTERN = suffixPattern("apk");
    public static final Pattern EPUB_PATTERN = suffixPattern("epub");

    /**
     * The group makes the dot and "$" apply to every alternative; without it "\.doc|docx$" would
     * also match ".doc" mid-name or "docx" with no dot. The text is spliced in as regex, so the
     * lists passed here hold only letters and digits.
     */
    private static Pattern suffixPattern(String suffixes) {
        return Pattern.compile("\\.(" + suffixes + ")$", Pattern.CASE_INSENSITIVE);
    }

    public static boolean isWhat(String fileName, Pattern pattern) {
        // A null or empty name returns false before the matcher is built; find() is enough because
        // the pattern carries its own end anchor.
        return !TextUtils.isEmpty(fileName) && pattern.matcher(fileName).find();
    }

    private static boolean endsWith(String fileName, String[] suffixes) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Locale.ROOT keeps the result independent of the device locale; under a Turkish locale
        // "PHOTO.GIF" would lower-case to a dotless i and miss ".gif".
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideo(String fileName) {
        return endsWith(fileName, VIDEO_SUFFIX);
    }

    public static boolean isMusic(String fileName) {
        return endsWith(fileName, MUSIC_SUFFIX);
    }

    public static boolean isImage(String fileName) {
        return endsWith(fileName, IMAGE_SUFFIX);
    }

    public static boolean isImageOrVideo(String fileName) {
        return isImage(fileName) || isVideo(fileName);
    }

    public static boolean isZipFile(String fileName) {
        return endsWith(fileName, ZIP_SUFFIX);
    }

    public static boolean isCanPlayMusic(String fileName) {
        return endsWith(fileName, PLAYABLE_MUSIC_SUFFIX);
    }

    public static boolean isForbidPreview(String fileName) {
        return endsWith(fileName, FORBID_PREVIEW_SUFFIX);
    }

    /**
     * The first test that passes wins, and isDirectory is checked first, so a folder named
     * "movies.mp4" is FOLDER. A null name fails every test and yields OTHER.
     */
    public static FileType getType(String fileName, boolean isDirectory) {
        if (isDirectory) {
            return FOLDER;
        }
        if (isVideo(fileName)) {
            return VIDEO;
        }
        if (isMusic(fileName)) {
            return MUSIC;
        }
        if (isImage(fileName)) {
            return IMAGE;
        }
        if (isWhat(fileName, DOC_PATTERN) || isWhat(fileName, WORD_PATTERN)) {
            return DOC;
        }
        if (isWhat(fileName, PAN_WORD_PATTERN)) {
            return PAND;
        }
        if (isWhat(fileName, TXT_PATTERN)) {
            return TXT;
        }
        if (isWhat(fileName, EXCEL_PATTERN)) {
            return EXCEL;
        }
        if (isWhat(fileName, PPT_PATTERN)) {
            return PPT;
        }
        if (isWhat(fileName, PDF_PATTERN)) {
            return PDF;
        }
        if (isWhat(fileName, VSD_PATTERN)) {
            return VSD;
        }
        if (isWhat(fileName, VCF_PATTERN)) {
            return VCF;
        }
        if (isWhat(fileName, APK_PATTERN)) {
            return APK;
        }
        if (isWhat(fileName, BT_PATTERN)) {
            return BT;
        }
        if (isZipFile(fileName)) {
            return ZIP;
        }
        if (isWhat(fileName, HTML_PATTERN)) {
            return HTML;
        }
        if (isWhat(fileName, EPUB_PATTERN)) {
            return EPUB;
        }
        return OTHER;
    }

    /**
     * SQL 条件: column 以任一后缀结尾 (不区分大小写); 后缀作为字面量拼入, 只用于本类的常量后缀.
     */
    public static String getFileSelection(String column, String[] suffixes) {
        // Each suffix adds "column LIKE '%suffix'", joined by OR, with single quotes doubled; for
        // column "name" and {".mp4", ".mkv"} it returns "name LIKE '%.mp4' OR name LIKE '%.mkv'".
        // The result is not parenthesised, so a caller combining it with AND must wrap it.
        StringBuilder sb = new StringBuilder();
        for (String suffix : suffixes) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append(column).append(" LIKE '%").append(suffix.replace("'", "''")).append("'");
        }
        // An empty array yields "0", a condition that matches no row, instead of an empty string
        // that would break the WHERE clause.
        return sb.length() == 0 ? "0" : sb.toString();
    }
}
