/*
 * Fetches many m3u8 playlists in one HTTP request, saves the combined response to a temp file in
 * the preload cache directory, then splits it into one cached playlist per requested path and
 * queues a first-segment preload for each. The request map links path keys, which go into the
 * batch URL, to md5 values, which name cache files and appear in reports. performExecute runs the
 * transfer first and then the rebuild, because the rebuild reads only the temp file the transfer
 * wrote. The outcome is reported to video statistics as JSON.
 */
package com.baidu.netdisk.preload.job;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder;
import com.baidu.netdisk.preload.video.PreloadCache;
import com.baidu.netdisk.preload.video.PreloadHelper;
import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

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
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class M3u8PreloadJob extends BasePreloadJob {
    private static String TAG = "VideoM3u8PreloadJob";
    private Context mContext;
    /**
     * Null when the request map is empty.
     */
    private String preloadUrl;
    private ArrayMap<String, String> requestMap;
    /**
     * Fixed name in the cache directory; written by transferM3u8Data, read and then deleted by
     * rebuildM3u8Files.
     */
    private String tempFilePath;
    // 上报用 -----------------------------
    private long startTime = 0;
    private static String reportKey = "vast_player_batch_m3u8";
    /**
     * Collects the md5 of each playlist rebuilt up to its end marker, for the report.
     */
    private ArrayList resultMd5s = new ArrayList();

    public M3u8PreloadJob(Context context, ArrayMap<String, String> requestMap) {
        super(TAG);
        mContext = context;
        this.requestMap = requestMap;
        // Must run after requestMap is assigned, since the URL is built from its keys.
        generatePreloadUrl();
        tempFilePath = PreloadCache.getInstance().getCachePath() + "temp.bn";
    }

    private void generatePreloadUrl() {
        if (requestMap.isEmpty()) {
            preloadUrl = null;
            return;
        }
        // The map keys, not the md5 values, are the paths sent in the batch request.
        preloadUrl = M3u8UrlBuilder.buildBatchUrl(
                "M3U8_AUTO_1080",
                new ArrayList<String>(requestMap.keySet()));
        Logger2.d(TAG, "generatePreloadUrl mPreloadUrl:" + preloadUrl);
    }

    @Override
    protected void performExecute() throws Exception {
        downloadM3u8();
    }

    private void downloadM3u8() {
        Logger2.d(TAG, "url:" + preloadUrl);
            // rebuildM3u8Files handles its own IO errors, so this catch only reports failures from
            // the transfer.
            try {
                transferM3u8Data(preloadUrl);
                rebuildM3u8Files();
            } catch (IOException e) {
                reportResult(false);
                Logger2.e(TAG, e.getMessage(), e);
            }
    }

    /**
     * get the m3u8 files' data and cache it to the temp.bn file
     * @param preloadUrl request url
     * @throws IOException
     */
    private void transferM3u8Data(String preloadUrl) throws IOException {
        BufferedInputStream buffInput = null;
        HttpURLConnection mConnection = null;
        try{
            // A null connection returns quietly: nothing is written or reported here.
            mConnection = openConnection(preloadUrl, false, 0, 0);
            if (mConnection == null) {
                return;
            }
            int responseCode = mConnection.getResponseCode();
            Logger2.d(TAG, "response code:" + responseCode);
            startTime = System.currentTimeMillis();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                buffInput = new BufferedInputStream(mConnection.getInputStream());

                // 写入文件
                RandomAccessFile targetFile = new RandomAccessFile(tempFilePath, "rw");
                // Streams the whole body into the temp file before any parsing starts.
                copyStream(targetFile, buffInput);
                targetFile.close();
                Logger2.i(TAG, "transferM3u8Data done");
            } else {
                // The rebuild still runs after this, but it returns at once unless a temp file
                // exists.
                reportResult(false);
            }
        } finally{
            Logger2.i(TAG, "get finally.");

            if (null != buffInput) {
                buffInput.close();
            }
            if (null != mConnection) {
                mConnection.disconnect();
            }
        }
    }

    /**
     * rebuild the m3u8 files
     */
    private void rebuildM3u8Files() {

        File tempFile = new File(tempFilePath);
        if(!tempFile.exists())
            return;
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(new FileReader(tempFile));
        } catch (FileNotFoundException e1) {
            Logger2.e(TAG, e1.getMessage(), e1);
            return;
        }
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        File tempCacheFIle = null;
        boolean isWriteToFileSuccess = false;

        try {

            PreloadHelper helper = new PreloadHelper();
            String readLine;
            // State for a line-by-line parse: startM3u8 marks a playlist being accepted,
            // firstLines holds header lines seen before #PATH, and a non-null path means an output
            // file is open.
            boolean startM3u8 = true;
            ArrayList<String> firstLines = new ArrayList<String>();
            String path = null;
            while((readLine = bufferedReader.readLine()) != null) {
                // Each #EXTM3U starts a new playlist and clears the success flag, so a playlist
                // cut short is deleted in the finally block.
                if(readLine.startsWith("#EXTM3U")) {
                    startM3u8 = true;
                    isWriteToFileSuccess = false;
                }

                if(startM3u8) {
                    if(readLine.startsWith("#PATH")) {
                        // Takes the text after the first colon, e.g. "#PATH:/a.mp4" gives
                        // "/a.mp4".
                        String[] separate = readLine.split(":");
                        path = separate[1];
                        Logger2.d(TAG, "path: " + path);
                        // A path that was not requested, or has an empty md5, makes the parser
                        // ignore every line up to the next #EXTM3U.
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(requestMap.get(path))) {
                            // 判断不存在则跳过
                            Logger2.d(TAG, "path 或 md5不存在，跳过当前文件m3u8解析");
                            startM3u8 = false;
                            firstLines.clear();
                            path = null;
                            continue;
                        }
                        // isNewUrl returning false also drops this playlist.
                        if (!PreloadCache.getInstance().isNewUrl(requestMap.get(path))) {
                            Logger2.d(TAG, "当前正在线播放该视频，跳过缓存该m3u8文件，视频sdk会缓存");
                            startM3u8 = false;
                            firstLines.clear();
                            path = null;
                            continue;
                        }
                        // The cache file is named from the md5, not from the path.
                        String cacheName = PreloadCache.getInstance().getFilePath(requestMap.get(path));
                        Logger2.d(TAG, "cacheName:" + cacheName);
                        tempCacheFIle = new File(PreloadCache.getInstance().getCachePath() + cacheName);
                        // 删除已存在缓存
                        PreloadCache.getInstance().removeDiskFile(tempCacheFIle);
                        tempCacheFIle.setLastModified(System.currentTimeMillis());
                        fileWriter = new FileWriter(tempCacheFIle, false);
                        bufferedWriter = new BufferedWriter(fileWriter);
                        // 在写入具体ts之前，写入这样的以 # 开头的行
                        Iterator iterator = firstLines.iterator();
                        while (iterator.hasNext()) {
                            bufferedWriter.write((String)iterator.next());
                            bufferedWriter.write("\n");
                        }
                        bufferedWriter.flush();
                        firstLines.clear();
                    } else if(!TextUtils.isEmpty(path)) {
                        if(bufferedWriter != null) {
                            bufferedWriter.write(readLine);
                            bufferedWriter.write("\n");
                            bufferedWriter.flush();
                        }

                        // EXT-X-ENDLIST 是单个m3u8文件结束标识，EXT-X-ENDLIST实际存在且文件全部获取到才进行重写
                        // 超出了全部文件解析队列，或解析时发生io异常则删除本地重组文件
                        if(readLine.startsWith("#EXT-X-ENDLIST")) {
                            Logger2.d(TAG, "解析完成一个文件");
                            isWriteToFileSuccess = true;
                            PreloadCache.getInstance().clearDiskFile(tempCacheFIle);
                            resultMd5s.add(requestMap.get(path));
                            // Each completed playlist queues a first-ts preload for its path and
                            // md5.
                            helper.addFirstTsTask(BaseApplication.getContext(), new PreloadItem(path, requestMap.get(path)));
                            try {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                                if (bufferedWriter != null) {
                                    bufferedWriter.close();
                                }
                            } catch (IOException e) {
                                Logger2.e(TAG, e.getMessage(), e);
                            }
                            // Resetting here makes lines after the end marker wait for the next
                            // #EXTM3U.
                            startM3u8 = false;
                            tempCacheFIle = null;
                            path = null;
                        }
                    } else {
                        // Only reached before #PATH, e.g. "#EXTM3U" and the "#EXT-X-..." header
                        // lines.
                        firstLines.add(readLine);
                    }
                }
            }
        } catch (IOException e) {
            Logger2.e(TAG, e.getMessage(), e);
        } finally {
            try {
                // Only the last unfinished file is deleted here; files already closed at their end
                // marker stay.
                if (!isWriteToFileSuccess && tempCacheFIle != null) {
                    tempCacheFIle.delete();
                }
                bufferedReader.close();
                if (fileWriter != null) {
                    fileWriter.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                Logger2.e(TAG, e.getMessage(), e);
            }
            // The temp file is deleted and success is reported even when the loop stopped on an IO
            // error.
            tempFile.delete();
            reportResult(true);
        }
        Logger2.d(TAG, "完成m3u8文件还原");
    }

    /**
     * 上报预取结果
     * @param flag true 预取终完成
     */
    private void reportResult(boolean flag) {
        // Every requested md5 is listed, whatever the outcome, so the report can be compared with
        // result_md5s.
        String[] requestMd5s = requestMap.values().toArray(new String[(requestMap.size())]);
        String[] resultMd5 = (String[]) resultMd5s.toArray(new String[resultMd5s.size()]);
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("request_md5s", new JSONArray(Arrays.asList(requestMd5s)));
            // "0" marks success, "1" failure.
            object.put("error_code", flag? "0":"1");
            // Sent as a string; it is 0 when the request never produced a response code.
            object.put("timestamp", String.valueOf(startTime));
            object.put("result_md5s", new JSONArray(Arrays.asList(resultMd5)));
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage(), e);
        }

        // Nothing is reported if building the JSON failed.
        if(object == null) {
            return;
        }
        String report = object.toString();
        Logger2.d(TAG, "report:" + "---" + report);
        StatisticsManager.getInstance().getStatistics(StatisticsType.VIDEO).reportKeyValue(reportKey, report);
    }
}
