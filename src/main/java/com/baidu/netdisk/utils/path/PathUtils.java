/*
 * Normalizes and splits server paths. normalizePath turns backslashes into "/" and merges repeated
 * slashes, and the name and parent methods then drop one trailing slash before splitting. The five
 * separator constants all hold "/".
 */
package com.baidu.netdisk.utils.path;

/**
 * 网盘服务器路径 ("/" 分隔) 的处理.
 */
public class PathUtils {

    /** 路径分隔符. */
    public static final String FILE_SEPARATOR = "/";

    /** 路径分隔符. */
    public static final String SEPARATOR = FILE_SEPARATOR;

    /** 路径分隔符. */
    public static final String SPLASH = FILE_SEPARATOR;

    /** 拼接路径时用的分隔符. */
    public static final String PATH_CONNECTOR = FILE_SEPARATOR;

    /** 目录路径结尾的分隔符. */
    public static final String RELATIVE_PATH = FILE_SEPARATOR;

    /**
     * 父目录路径, 带结尾分隔符: "/a/b" 和 "/a/b/" 都得 "/a/", "/a" 得 "/", 没有分隔符的路径得 "/".
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        String p = normalizePath(path);
        // The length check keeps the root "/" intact, so the parent of "/" is "/" itself.
        if (p.length() > 1 && p.endsWith(SEPARATOR)) {
            p = p.substring(0, p.length() - 1);
        }
        int index = p.lastIndexOf(SEPARATOR);
        // A bare name such as "a" has no slash and is treated as sitting under the root.
        if (index < 0) {
            return SEPARATOR;
        }
        return p.substring(0, index + 1);
    }

    /**
     * 父目录路径, 不带结尾分隔符 (根目录为 "/"): "/a/b" 得 "/a".
     */
    public static String getParent(String path) {
        String parent = getParentPath(path);
        // Null and the root "/" are returned as they are.
        if (parent == null || parent.length() <= 1) {
            return parent;
        }
        return parent.substring(0, parent.length() - 1);
    }

    /**
     * 最后一段的名字: "/a/b.txt" 得 "b.txt", "/a/b/" 得 "b".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = normalizePath(path);
        if (p.length() > 1 && p.endsWith(SEPARATOR)) {
            p = p.substring(0, p.length() - 1);
        }
        // With no slash, lastIndexOf is -1, so a name such as "b.txt" is returned whole.
        return p.substring(p.lastIndexOf(SEPARATOR) + 1);
    }

    /**
     * 去掉扩展名的文件名: "/a/b.tar.gz" 得 "b.tar".
     */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // The check dot > 0 leaves names that only start with a dot, such as ".profile",
        // unchanged, while "b." becomes "b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 统一分隔符: "\" 换成 "/", 连续的 "/" 合成一个.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/');
        // One replace pass can leave pairs behind ("///" becomes "//"), so the loop repeats until
        // none remain.
        while (p.contains("//")) {
            p = p.replace("//", "/");
        }
        return p;
    }
}
