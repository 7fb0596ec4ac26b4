/*
 * Downloads the m3u8 playlists for a batch of audio paths in one request and splits them into
 * per-file cache entries. The constructor builds the batch URL from the map's keys. performExecute
 * then saves the response to temp.bn and reparses it line by line. Each playlist whose #PATH is a
 * map key with a non-empty value is written to a cache file named from that value. That file is
 * then registered with AudioCacheManager and followed by a first-segment preload task.
 */
package com.baidu.netdisk.tv.audio.preload;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.PreloadFileEntry;
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder;
import com.baidu.netdisk.preload.job.BasePreloadJob;
import com.baidu.netdisk.tv.audio.core.common.AudioUrls;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 音频m3u8文件预载任务类
 */

public class M3u8PreloadJob extends BasePreloadJob {

    private String preloadUrl;
    /**
     * Keys are the audio paths sent in the request and matched against #PATH lines; values are the
     * cache keys used for file names and lookups.
     */
    private ArrayMap<String, String> pathMd5Map;

    private String tempFilePath;

    public M3u8PreloadJob(Context context, ArrayMap<String, String> map) {
        super("AudioM3u8PreloadJob");
        pathMd5Map = map;
        generatePreloadUrl();
        // Every instance uses this same temporary file inside the cache folder.
        tempFilePath = AudioCacheManager.getInstance().getCachePath() + "temp.bn";

    }

    /**
     * 生成预载URL
     */
    private void generatePreloadUrl() {
        if (pathMd5Map.isEmpty()) {
            preloadUrl = null;
            return;
        }
        // Map order sets the order of paths in the URL; the response is matched back by #PATH, not
        // by position.
        ArrayList<String> list = new ArrayList<String>(pathMd5Map.keySet());
        preloadUrl = M3u8UrlBuilder.buildBatchUrl(AudioUrls.getTranscodeFormat(), list);
        Logger2.d("AudioM3u8PreloadJob", "generatePreloadUrl mPreloadUrl:" + preloadUrl);
        Logger2.d("AudioPreloadTag", "generatePreloadUrl mPreloadUrl:" + preloadUrl);
    }

    @Override
    protected void performExecute() throws Exception {
        runPreload();
    }

    /**
     * 开始执行预载
     */
    private void runPreload() {
        Logger2.d("AudioM3u8PreloadJob", "url:" + preloadUrl);
        Logger2.d("AudioPreloadTag", "url:" + preloadUrl);

        // Only IOException is caught, and restoreM3u8File runs only when fetchM3u8 returned
        // without throwing.
        try {
            fetchM3u8(preloadUrl);
            restoreM3u8File();
        } catch (IOException e) {
            Logger2.e("AudioM3u8PreloadJob", e.getMessage(), e);
        }
    }

    private void fetchM3u8(String requestUrl) throws IOException {
        BufferedInputStream in = null;
        HttpURLConnection httpConn = null;

        try {
            httpConn = openConnection(requestUrl, false, 0,
                    0);
            // A null connection ends the fetch without writing temp.bn.
            if (null == httpConn) {
                return;
            }
            int status = httpConn.getResponseCode();
            Logger2.d("AudioM3u8PreloadJob", "response code:" + status);
            // Only an HTTP 200 body is saved; for any other status this call writes nothing to
            // temp.bn.
            if (HttpURLConnection.HTTP_OK == status) {
                in = new BufferedInputStream(httpConn.getInputStream());
                RandomAccessFile fileWriter = new RandomAccessFile(tempFilePath, "rw");
                copyStream(fileWriter, in);
                fileWriter.close();
                Logger2.i("AudioM3u8PreloadJob", "transferM3u8Data done");
            }
        } finally {
            Logger2.i("AudioM3u8PreloadJob", "get finally.");
            if (in != null) {
                in.close();
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * 远程m3u8文件还原为本地文件
     */
    private void restoreM3u8File() {
        File temp = new File(tempFilePath);
        // Without temp.bn there is nothing to split.
        if (!temp.exists()) {
            return;
        }
        BufferedReader reader = null;
        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        String line;
        // doneProcess true means the current playlist's lines are being read; false means they are
        // skipped until the next #EXTM3U. currPath is set only while a cache file is open for
        // writing. currFileDone tells the finally block whether that file was completed.
        boolean doneProcess = true;
        String currPath = null;
        File currFile = null;
        boolean currFileDone = false;
        try {
            reader = new BufferedReader(new FileReader(temp));
        } catch (FileNotFoundException e) {
            Logger2.e("AudioM3u8PreloadJob", e.getMessage(), e);
            return;
        }
        AudioPreloader audioPreloader = new AudioPreloader();
        // Header lines that come before a playlist's #PATH are held here, since the target file is
        // not known until #PATH names it.
        ArrayList<String> remains = new ArrayList<String>();
        try {
            while ((line = reader.readLine()) != null) {
                // A new playlist starts, so reading resumes even if the previous one was skipped.
                if (line.startsWith("#EXTM3U")) {
                    doneProcess = true;
                    currFileDone = false;
                }
                if (doneProcess) {
                    if (line.startsWith("#PATH")) {
                        // Takes the text between the first and second colon; "#PATH:/music/a.mp3"
                        // gives "/music/a.mp3".
                        String path = line.split(":")[1];
                        Logger2.d("AudioM3u8PreloadJob", "path: " + path);
                        if (!TextUtils.isEmpty(path)
                                && !TextUtils.isEmpty(pathMd5Map.get(path))) {
                            // A playlist for the key now playing is not written here; the log
                            // notes that the player caches it itself.
                            if (AudioCacheManager.getInstance().isDifferentFromPlaying(
                                    pathMd5Map.get(path))) {
                                String cacheFileName = AudioCacheManager.getInstance().getCacheFileName(
                                        pathMd5Map.get(path));
                                Logger2.d("AudioM3u8PreloadJob", "cacheName:" + cacheFileName);
                                Logger2.d("AudioPreloadTag", "cacheName:" + cacheFileName);
                                currPath = path;
                                currFile = new File(AudioCacheManager.getInstance().getCachePath()
                                        + cacheFileName);
                                // The file is passed to touchFile and stamped with the current
                                // time. It is then opened without append, so an earlier copy is
                                // replaced.
                                AudioCacheManager.getInstance().touchFile(currFile);
                                currFile.setLastModified(System.currentTimeMillis());
                                fileWriter = new FileWriter(currFile, false);
                                writer = new BufferedWriter(fileWriter);
                                // Buffered header lines go first, so the cached playlist begins
                                // with #EXTM3U and its tags. The #PATH line itself is never
                                // written because of the continue below.
                                for (String str : remains) {
                                    writer.write(str);
                                    writer.write("\n");
                                }
                                writer.flush();
                                remains.clear();
                                continue;
                            } else {
                                Logger2.d("AudioM3u8PreloadJob",
                                        "当前正在线播放该视频，跳过缓存该m3u8文件，视频sdk会缓存");
                                Logger2.d("AudioPreloadTag",
                                        "当前正在线播放该视频，跳过缓存该m3u8文件，视频sdk会缓存");
                            }
                        } else {
                            Logger2.d("AudioM3u8PreloadJob", "path 或 md5不存在，跳过当前文件m3u8解析");
                            Logger2.d("AudioPreloadTag", "path 或 md5不存在，跳过当前文件m3u8解析");
                        }
                        // 跳过当前文件，直到下一个#EXTM3U
                        doneProcess = false;
                        // The buffered header lines in remains are cleared here, so they do not go
                        // out in front of the next playlist that is kept.
                        remains.clear();
                        currPath = null;
                    } else if (TextUtils.isEmpty(currPath)) {
                        // No file is open yet, so lines before #PATH wait here; e.g. #EXTM3U and
                        // #EXT-X-VERSION:3 are buffered until #PATH arrives.
                        remains.add(line);
                    } else {
                        // 写入文件
                        if (null != writer) {
                            writer.write(line);
                            writer.write("\n");
                            writer.flush();
                        }
                        // #EXT-X-ENDLIST marks a complete playlist. It is written first, then the
                        // file is stored in the disk cache and a first-segment task is queued for
                        // the same path and key.
                        if (line.startsWith("#EXT-X-ENDLIST")) {
                            Logger2.d("AudioM3u8PreloadJob", "解析完成一个文件");
                            Logger2.d("AudioPreloadTag", "解析完成一个文件");
                            currFileDone = true;
                            AudioCacheManager.getInstance().storeFile(currFile);
                            // currPath must still be set here; it is cleared only after the task
                            // is queued.
                            audioPreloader.addFirstTsPreloadTask(BaseApplication.getAppContext(), new PreloadFileEntry(currPath, pathMd5Map.get(currPath)));
                            try {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                                if (writer != null) {
                                    writer.close();
                                }
                                fileWriter = null;
                                writer = null;
                            } catch (IOException e) {
                                Logger2.e("AudioM3u8PreloadJob", e.getMessage(), e);
                            }
                            currFile = null;
                            currPath = null;
                            // Lines after ENDLIST are skipped until the next #EXTM3U.
                            doneProcess = false;
                        }
                    }

                }

            }

        } catch (IOException e) {
            Logger2.e("AudioM3u8PreloadJob", e.getMessage(), e);
        } finally {
            // A playlist that was opened but cut off before #EXT-X-ENDLIST leaves a partial file,
            // which is removed here. This happens at end of input or on an IOException.
            if (!currFileDone && currFile != null) {
                currFile.delete();
            }
            try {
                if (reader != null) {
                    reader.close();
                }

                if (fileWriter != null) {
                    fileWriter.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Logger2.e("AudioM3u8PreloadJob", e.getMessage(), e);
            }
            // temp.bn is deleted however parsing ended, so the next batch starts without it.
            temp.delete();
        }
        Logger2.d("AudioM3u8PreloadJob", "完成m3u8文件还原");
        Logger2.d("AudioPreloadTag", "完成m3u8文件还原");

    }

}
