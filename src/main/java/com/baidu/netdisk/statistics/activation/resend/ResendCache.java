/*
 * Keeps activation messages that must be sent again in per-day files under a resend directory. The
 * constructor resolves the directory, with a fallback to external storage, and creates today's
 * file named from the formatted date plus .log. write encrypts and Base64-encodes each entry, then
 * appends it as a comma-prefixed quoted string, so a file holds the body of a JSON array without
 * its brackets. readAllCaches and deleteEntry work from a listing taken once into cacheFiles and
 * rebuild each file's array text with readFile. Entries are then decoded, or filtered and
 * rewritten.
 */
package com.baidu.netdisk.statistics.activation.resend;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.DateUtils;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.storage.DeviceStorageUtils;
import com.baidu.netdisk.utils.crypto.Base64Utils;
import com.baidu.netdisk.utils.crypto.CryptoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重发消息文件缓存
 * 
 * 存储位置：InternalFile/resend/{日期}.log
 * 
 */
public class ResendCache {
    private static final String TAG          = "ResendActive";

    private static final String FILE_EX_NAME = ".log";

    /**
     * Directory for all cache files. It stays null when it cannot be found or created, and then
     * writes are dropped and listings come back empty.
     */
    private File                 rootDir      = null;
    // 当日缓存文件
    private File                 currentFile  = null;

    /**
     * Listing taken on first use by readAllCaches or deleteEntry and never refreshed, so files
     * that appear later are not seen by this instance.
     */
    private File[]               cacheFiles   = null;

    /**
     * Order matters: initCurrentFile needs the rootDir that initRootDir sets.
     */
    public ResendCache(Context context) {
        initRootDir(context);
        initCurrentFile();
    }

    /**
     * 获取缓存文件目录
     * 
     * @param context
     */
    private void initRootDir(Context context) {
        String cache = null;
        try {
            // Any failure to resolve internal storage falls back to the external storage path with
            // the same subdirectory.
            cache = DeviceStorageUtils.getInternalFilesPath(context) + "/resend";
        } catch (Exception e) {
            cache = DeviceStorageUtils.getExternalStoragePath() + "/resend";
            Logger2.e(TAG,"get getDataFilesPath fail. set cache dir value = " + cache);
        }
        try {
            File file = new File(cache);
            boolean exists = false;
            if (file.exists() || file.exists() || file.mkdirs()) {
                exists = true;
            }
            // If the directory neither exists nor can be made, rootDir stays null and the whole
            // cache is inert.
            rootDir = exists ? file : null;
            Logger2.i(TAG, "init resend cache root dir = " + (rootDir == null ? " null" : rootDir.getAbsolutePath()));
        } catch (Exception e) {
            Logger2.e(TAG, "list resend cache root dir fail !");
        }
    }

    private void initCurrentFile() {
        if (rootDir == null) {
            Logger2.e(TAG, "init current cache dir fail. root dir is null.");
            return;
        }
        try {
            // The name is the formatted current date, so an instance created on a different date
            // writes to a different file.
            String fileName = DateUtils.formatDate(TimeUtils.getTime());
            fileName = rootDir + "/" + fileName + FILE_EX_NAME;
            File file = new File(fileName);
            // currentFile stays null if the file cannot be created; the success log below runs
            // either way.
            if (file.exists() || file.createNewFile()) {
                currentFile = file;
            }
            Logger2.i(TAG, "init current cache dir success. file = " + fileName);
        } catch (Exception e) {
            Logger2.e(TAG, "create current resend cacheFile fail !");
        }
    }

    /**
     * 获取缓存文件数组
     * 
     * @return
     */
    private File[] listCacheFiles() {
        try {
            // Every failure path returns an empty array, never null, so callers can iterate
            // without checks.
            if (rootDir == null || !rootDir.isDirectory()) {
                Logger2.w(TAG, "cache: load cache file fail, resend root dir =" 
                        + (rootDir == null ? " null" : rootDir.getAbsolutePath()));
                return new File[0];
            }
            File[] files = rootDir.listFiles();
            if (files == null) {
                Logger2.w(TAG, "cache: load cache file return 0 size, resend root dir is empty.");
                return new File[0];
            }
            // Swaps in the currentFile object for the entry with the same name, so today's entry
            // in the listing is the same File as currentFile.
            if (currentFile != null && files.length > 0) {
                for (int i = 0, len = files.length; i < len; i++) {
                    if (files[i].getName().equals(currentFile.getName())) {
                        files[i] = currentFile;
                        break;
                    }
                }
            }
            Logger2.v(TAG, "cache: load cache file return " + files.length + " size.");
            return files;
        } catch (Exception e) {
            Logger2.e(TAG, "cache: load cache file error !");
            return new File[0];
        }
    }

    /**
     * 写文件
     * 
     * @param file
     * @param cache
     * @param isAppend
     * @param isEncry
     */
    private void writeToFile(File file, String cache, boolean isAppend, boolean isEncry) {
        // A null file falls back to currentFile; if that is also null, the write is dropped with a
        // warning.
        if (file == null) {
            file = currentFile;
            if (file == null) {
                Logger2.w(TAG, String.format("cache: write cache [%s] to file error. file is null", cache));
                return;
            }
        }
        FileOutputStream outputStream = null;
        try {
            boolean isCreate = false;
            if (file.exists() || file.createNewFile()) {
                isCreate = true;
            }
            if (isCreate) {
                outputStream = new FileOutputStream(file, isAppend);
                String tmp = "";
                // Each encrypted entry becomes a leading comma plus quoted Base64 text; for
                // example, two writes give ,"A","B", which readFile wraps into a JSON array.
                if (isEncry) {
                    if (!TextUtils.isEmpty(cache)) {
                        tmp = ",\"" + encode(cache) + "\"";
                    }
                } else if (!TextUtils.isEmpty(cache)) {
                    tmp = cache;
                }
                // Empty input still opens the stream, so with isAppend false the file is truncated
                // to nothing.
                outputStream.write(tmp.getBytes());
                outputStream.close();
            }
        } catch (Exception e) {
            Logger2.e(TAG,
                    String.format("cache: write cache [%s] to file [%s] error. %s", cache, file.getAbsolutePath(), e));
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * 写一条文件
     * 
     * @param cache
     */
    public void write(String cache) {
        // Appends one encrypted entry to today's file; empty input appends nothing.
        writeToFile(currentFile, cache, true, true);
    }

    /**
     * 读文件
     * 
     * @param file
     * @return
     */
    private String readFile(File file) {
        if (file == null || !file.exists()) {
            Logger2.w(TAG, String.format("cache: read from file [%s] fail, file is null or not exist",
                    file == null ? "" : file));
            return null;
        }
        FileInputStream inputStream = null;
        try {
            StringBuilder buffer = new StringBuilder();
            inputStream = new FileInputStream(file);
            byte[] temp = new byte[1024];
            int len = inputStream.read(temp);
            while (len != -1) {
                buffer.append(new String(temp, 0, len));
                len = inputStream.read(temp);
            }

            // Adds brackets to make JSON array text, and first drops a leading comma left by
            // appended writes, so ,"A","B" becomes ["A","B"]; an empty file gives [].
            String result = ("[" + buffer.toString() + "]");
            if (buffer.indexOf(",") == 0 && buffer.length() > 0) {
                result = "[" + buffer.substring(1) + "]";
            }
            return result;
        } catch (Exception e) {
            Logger2.e(TAG, String.format("cache: read from file [%s] error, error = %s", file, e));
        } finally {
            closeQuietly(inputStream);
        }
        // Null means the read failed; readAllCaches skips such files and deleteEntry gives up.
        return null;
    }

    /**
     * 读取全部激活信息
     *
     */
    public Map<String, List<String>> readAllCaches() {
        if (cacheFiles == null) {
            cacheFiles = listCacheFiles();
        }
        Logger2.v(TAG, "cache: read all caches start.");
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (int i = 0, len = cacheFiles.length; i < len; i++) {
            File file = cacheFiles[i];
            String cacheJson = readFile(file);
            if (cacheJson == null) {
                continue;
            }
            List<String> cacheList = parseCacheEntries(cacheJson);
            // A file that yields no entries is deleted, and this includes today's file, which the
            // next write recreates. That happens for an empty body, text that is not a JSON array,
            // or any entry that does not decode to a JSON object.
            if (cacheList == null || cacheList.isEmpty()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Keys are bare file names, the form deleteEntry takes back.
            result.put(file.getName(), cacheList);
        }
        Logger2.v(TAG, "cache: read all caches end, file number = " + result.size());
        return result;
    }

    /**
     * 转换 JSON 条目
     * 
     * @param jsonBody
     * @return
     */
    private List<String> parseCacheEntries(String jsonBody) {
        List<String> result = new ArrayList<String>();
        if (jsonBody == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(jsonBody);
            for (int i = 0, len = array.length(); i < len; i++) {
                Object data = array.get(i);
                if (data == null) {
                    continue;
                }
                String info = decode((String) data);
                // 判断数据是否是 json
                if (!isJsonObject(info)) {
                    Logger2.v(TAG, "cache: 读取缓存 >> 解析每一条 >> 错误，不是 JSON >> 删除文件");
                    return new ArrayList<String>();
                }
                result.add(info);
            }
        } catch (Throwable e) {
            Logger2.v(TAG, "cache: 解析异常");
        }
        return result;
    }

    /**
     * 检查字符串是否为 JSON
     * 
     * @param json
     * @return
     */
    private boolean isJsonObject(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从文件中删除一条缓存
     * 
     * @param fileName
     * @param deleteInfo
     */
    public void deleteEntry(String fileName, String deleteInfo) {
        // The assignment in the condition loads cacheFiles on first use; since listCacheFiles
        // never returns null, only missing arguments end the call here.
        if (deleteInfo == null || fileName == null || (cacheFiles == null && (cacheFiles = listCacheFiles()) == null)) {
            Logger2.w(TAG, String.format("cache: delete from file [%s] fail, delete content = %s ,cacheFiles = %s",
                    fileName, deleteInfo, cacheFiles == null ? " null" : cacheFiles));
            return;
        }
        File deleteFile = null;
        String fileContent = null;
        for (File file : cacheFiles) {
            // Matches by name against the stored listing only, so a file created after that
            // listing is not found.
            if (file.exists() && file.getName().equals(fileName)) {
                deleteFile = file;
                fileContent = readFile(file);
                break;
            }
        }
        if (fileContent == null) {
            Logger2.w(TAG, String.format("cache: delete from file [%s] fail, file content is null.", fileName));
            return;
        }
        JSONArray saveData = new JSONArray();
        // The target is re-encoded and compared with the stored text, so an entry is removed only
        // if encoding the same text yields the same string as when it was written.
        deleteInfo = encode(deleteInfo);
        try {
            boolean hasDel = false;
            JSONArray allData = new JSONArray(fileContent);
            for (int i = 0, len = allData.length(); i < len; i++) {
                String cur = (String) allData.get(i);
                if (cur != null && cur.equals(deleteInfo)) {
                    hasDel = true;
                    continue;
                }
                saveData.put(cur);
            }
            if (Logger2.isLoggable() && !hasDel) {
                Logger2.w(TAG, "cache: 删除失败，未找到要删除的项." + fileName);
            }
            // An emptied file other than today's is deleted; today's file, or one whose delete
            // fails, is rewritten as empty instead.
            if (saveData.length() == 0 && !fileName.equals(currentFile.getName())) {
                if (deleteFile != null && deleteFile.delete()) {
                    Logger2.v(TAG, "cache: all cache has deleted , cache file delete success.");
                    return;
                }
            }
            // Rewrites without appending or encrypting because the kept entries are already
            // encoded; join quotes each one, giving "A","B" with no leading comma, which readFile
            // also accepts.
            writeToFile(deleteFile, saveData.length() == 0 ? "" : saveData.join(","), false, false);
            Logger2.v(TAG, "cache: delete cache from file finish by rewrite. >> " + fileName);
        } catch (Exception e) {
            Logger2.e(TAG, "cache: delete from resend cache error .");
        }
    }

    /**
     * 加密字符串
     * 
     * @param source
     * @return
     */
    private String encode(String source) {
        if (source == null) {
            return null;
        }
        // Both here and in decode, the text-to-byte conversion uses the platform default charset.
        byte[] encry = CryptoUtils.encrypt(source.getBytes());
        return Base64Utils.encode(encry);
    }

    /**
     * 解密字符串
     * 
     * @param encryString
     * @return
     */
    private String decode(String encryString) {
        if (encryString == null) {
            return null;
        }
        byte[] decryArray = CryptoUtils.decrypt(Base64Utils.decode(encryString));
        return new String(decryArray);
    }

    /**
     * Close errors are logged and swallowed, so the finally blocks that call this cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger2.e(TAG, closeable + " close fail ! ");
        }
    }
}
