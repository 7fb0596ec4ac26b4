/*
 * Downloads the first media segment listed in a locally stored m3u8 playlist into a cache block
 * file and records its progress in a JSON config file beside it. performExecute checks the
 * playlist through an overridable hook. It reads lines up to the first absolute http(s) URL,
 * keeping the last byte-range tag, and derives a cache directory from that URL. It skips the
 * download when the config marks the cache complete; otherwise it copies a ranged response into
 * "0.block". cachePath is shared state set by prepareCacheDir, and needDownload, createBlockFile
 * and generateConfigFile all read it, so it must be set first. The validation, path and cache-root
 * hooks return false or null here, so subclasses supply them.
 */
package com.baidu.netdisk.preload.job;

import android.text.TextUtils;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.video.BlockInfo;
import com.baidu.netdisk.preload.video.FileInfo;
import com.google.gson.Gson;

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

/**
 * A base job for downloading media ts data.
 */
public class DownloadJob extends BasePreloadJob {

    /**
     * Item info of the media to preload.
     */
    protected PreloadItem item;
    /**
     * The ts cache path.
     */
    protected String cachePath;

    /**
     * The key goes to the base job; item's md5 names the playlist, the cache directory and the
     * value passed to onCacheReady.
     */
    public DownloadJob(PreloadItem item, String key){
        super(key);
        this.item = item;
    }

    @Override
    protected void performExecute() throws Exception {
        Logger2.d("AudioM3u8Preload","MediaFirstTsDataDownloadJob执行");
        Logger2.d("MediaFirstTsDataDownloadJob", "performExecute file path:" + item.path + " md5:" + item.md5);
        //m3u8校验
        boolean isM3u8Valid = isM3u8Valid(item.md5);
        // The base isM3u8Valid always returns false, so without an override the job logs and ends
        // here.
        if (!isM3u8Valid) {
            Logger2.d("MediaFirstTsDataDownloadJob", "m3u8文件已失效");
            return;
        }
        RandomAccessFile raf = null;
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        String url = null;

        // start and end stay 0 when no byte-range tag comes before the URL.
        int start = 0;
        int end = 0;
        // fileSize stays 0 unless a 200 or 206 response arrives, and the finally block writes a
        // config only when it is positive.
        int fileSize = 0;
        try {
            String m3u8Path = getM3u8Path(item.md5);
            fileReader = new FileReader(m3u8Path);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            // Reading stops at end of file, where readLine gives null, or at the first empty line,
            // because isEmpty is true for both.
            while(!TextUtils.isEmpty(line = bufferedReader.readLine())){
                //解析m3u8里面的ts的range信息
                if(line.startsWith("#EXT-X-BYTERANGE")) {
                    // A tag of the form "#EXT-X-BYTERANGE:1000@2000" leaves "1000@2000". Here
                    // "end" receives the first number (1000) and "start" the second (2000). Both
                    // are passed as they are to openConnection.
                    line = line.substring(line.indexOf(":") + 1, line.length());
                    String[] config = line.split("@");
                    // A tag without "@" keeps the earlier values. A non-numeric part makes
                    // Integer.valueOf throw NumberFormatException, which neither catch clause
                    // handles, so it leaves performExecute after the finally block runs.
                    if (config.length > 1) {
                        end = Integer.valueOf(config[0]);
                        start = Integer.valueOf(config[1]);
                    }
                    continue;
                }
                // Only the first absolute URL is used; relative lines and other tags are passed
                // over.
                if (line.startsWith("http://") || line.startsWith("https://")) {
                    url = line;
                    break;
                }
            }
            if(url != null && !TextUtils.isEmpty(url)){
                //解析ts的缓存路径
                String cacheName = parseTsCacheName(url);
                Logger2.d("MediaFirstTsDataDownloadJob", "cache name:" + cacheName);
                if(TextUtils.isEmpty(cacheName)){
                    return;
                }
                //准备缓存目录
                prepareCacheDir(cacheName);
                //是否需要下载ts文件数据
                boolean isNeedDownload = needDownload();
                Logger2.d("MediaFirstTsDataDownloadJob", "needDownload:" + isNeedDownload);
                if(!isNeedDownload){
                    //不需要下载
                    return;
                }
                // Mode "rw" creates the file when absent and does not truncate an existing one.
                raf = createBlockFile();
                Logger2.d("MediaFirstTsDataDownloadJob", "range start:" + start + " end:" + end);
                //下载ts
                conn = openConnection(url, true, start, end);
                if(conn != null){
                    int responseCode = conn.getResponseCode();
                    if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL){
                        // getContentLength gives -1 when the length is unknown, which keeps
                        // fileSize non-positive so no config is written.
                        fileSize = conn.getContentLength();
                        Logger2.d("MediaFirstTsDataDownloadJob", "fileSize：" + fileSize);
                        bis = new BufferedInputStream(conn.getInputStream());
                        copyStream(raf,bis);
                    }
                }
            }

        } catch (FileNotFoundException e) {
            Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
        } catch (IOException e) {
            Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
        } finally {
            if(conn != null){
                conn.disconnect();
            }
            if(fileReader != null){
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
            // The config is written before raf is closed because generateConfigFile reads
            // raf.length().
            if(raf != null){
                try {
                    if(fileSize > 0){
                        //保存配置文件
                        generateConfigFile(raf, fileSize);
                        onCacheReady(item.md5);
                    }
                    raf.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 生成配置文件
     * @param raf 本地缓存的块文件
     * @param respFileSize 服务端返回的文件长度
     */
    private void generateConfigFile(RandomAccessFile raf, int respFileSize) {
        BufferedWriter out = null;
        FileWriter writer = null;
        try {
            FileInfo info = new FileInfo();
            BlockInfo block = new BlockInfo();
            //缓存总长度，针对ts文件是一个ts的本地长度
            int localFileSize = (int) raf.length();
            Logger2.d("MediaFirstTsDataDownloadJob", "generateConfigFile local file length:" + localFileSize + " size:" + respFileSize);
            // For example, 600 local bytes against a response length of 1000 give isComplete 0,
            // fileSize 1000, contentSize 600 and maxSize 1000. With 1200 local bytes against 1000,
            // the entry is complete with every size set to 1200.
            if(localFileSize < respFileSize){
                //未下载完成
                info.isComplete = 0;
                info.fileSize = respFileSize;
                //缓存的块信息
                block.blockIndex = 0;
                block.contentSize = localFileSize;
                block.maxSize = respFileSize;
            }else{
                //已经下载完成
                info.isComplete = 1;
                info.fileSize = localFileSize;
                //缓存的块信息
                block.blockIndex = 0;
                block.contentSize = localFileSize;
                block.maxSize = localFileSize;
            }
            info.content.add(block);
            //写入配置文件
            String json = new Gson().toJson(info);
            Logger2.d("MediaFirstTsDataDownloadJob", "config json string:" + json);
            // cachePath ends with a separator, so "file.json" sits beside "0.block"; FileWriter
            // replaces any earlier config.
            writer = new FileWriter(cachePath + "file.json");
            out = new BufferedWriter(writer);
            out.write(json);
            out.flush();
        } catch (IOException e) {
            Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 创建视频块File
     * @throws FileNotFoundException
     */
    private RandomAccessFile createBlockFile() throws FileNotFoundException {
        return new RandomAccessFile(cachePath + "0.block", "rw");
    }

    /**
     * 判断是否需要下载ts文件数据
     * @return true：需要重新下载，false：不需要下载
     */
    private boolean needDownload() {
        //视频文件缓存的块
        FileReader fileReader = null;
        BufferedReader br = null;
        // The result is true in every case except a readable config whose isComplete equals 1.
        File block = new File(cachePath + "0.block");
        if (!block.exists()) {
            //不存在则说明没有缓存文件则说明需要下载ts文件
            Logger2.d("MediaFirstTsDataDownloadJob", "缓存ts文件不存在");
            return true;
        }
        //ts文件的配置文件json
        File config = new File(cachePath + "file.json");
        if (!config.exists()) {
            //配置文件不存在，需要重新下载ts文件数据
            Logger2.d("MediaFirstTsDataDownloadJob", "配置文件不存在");
            return true;
        }
        try {
            //因为配置文件中只有一行文本，所以没有用逐行读取
            fileReader = new FileReader(config);
            br = new BufferedReader(fileReader);
            // Only the first line is read; generateConfigFile writes the JSON as a single write of
            // Gson's compact output.
            String json = br.readLine();
            if (!TextUtils.isEmpty(json)) {
                FileInfo info = new Gson().fromJson(json, FileInfo.class);
                if (info != null) {
                    if (info.isComplete == 1) {
                        //缓存已下载完整，不需要再次下载
                        return false;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
        } catch (IOException e) {
            Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.e("MediaFirstTsDataDownloadJob", e.getMessage(), e);
                }
            }
        }
        // Reached when the config is empty, parses to null, is incomplete, or cannot be read.
        return true;
    }

    /**
     * 从ts的url中解析本地缓存文件夹的名字
     * @param url 待解析的url
     */
    private String parseTsCacheName(String url) {
        Logger2.d("MediaFirstTsDataDownloadJob", "parseTsCacheName url:" + url);
        //The dir name comes from the path segment after "netdisk-videotran".
        String[] parts = url.split("/");
        final int count = parts.length;
        String timestamp = null;
        for (int i = 0; i < count - 1; i++) {
            String path = parts[i];
            if (path.startsWith("netdisk-videotran")) {
                timestamp = parts[i + 1];
            }
        }
        if (!TextUtils.isEmpty(timestamp)) {
            String[] stamps = timestamp.split("_");
            // A segment with no "_" gives a single part, so null is returned.
            if (stamps.length > 1) {
                return stamps[1] + "_0";
            }
        }
        return null;
    }

    /**
     * 准备视频cache dir.
     *
     * @param cacheName   The ts cache name.
     */
    private void prepareCacheDir(String cacheName){
        //目录TsCache根目录/MEDIAMARK_hd/CACHENAME
        cachePath = getCacheRoot() + item.md5 + "_hd" + File.separator +  cacheName + File.separator;
        Logger2.d("MediaFirstTsDataDownloadJob", "cache path:" + cachePath);
        File dir = new File(cachePath);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }
    /**
     * Check is m3u8 file valid or not.
     *
     * @param mediaMark
     */
    protected boolean isM3u8Valid(String mediaMark) {
        return false;
    }

    /**
     * Get the root path of ts cache.
     */
    protected String getCacheRoot(){
        // The base returns null; subclasses give the directory under which each md5's cache folder
        // is made.
        return null;
    }

    /**
     * 子类实现
     * @param mediaMark
     */
    protected String getM3u8Path(String mediaMark) {
        // Subclasses return the local playlist path that performExecute opens with a FileReader.
        return null;
    }

    /**
     * Called only after a config has been written for a positive response length; the base does
     * nothing.
     */
    protected void onCacheReady(String mediamark){}
}
