/*
 * Downloads an m3u8 playlist from downloadUrl into localPath, checks it, and reports back to a
 * ResultReceiver. The file is kept only if some line starts with #EXTM3U and a line starting with
 * #EXT-X-ENDLIST is found by scanning backward from the end; otherwise it is deleted. Subclasses
 * fill in the behaviour through four hooks. initLocalPath runs once mPath and md5 are set, and
 * onParamsReady runs only when md5 is non-null. prepareFile runs before the file is opened for
 * writing, and onVerified runs on a file that passed. performExecute runs download, then check,
 * then notification in that order.
 */
package com.baidu.netdisk.preload.eviction;

import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.preload.job.BasePreloadJob;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * m3u8 文件下载任务的基类，包含下载、校验和结果回传
 */
public class VideoM3u8DownloadJob extends BasePreloadJob {

    private static final String TAG = "VideoM3u8DownloadJob";

    /**
     * 视频文件的路径。
     */
    protected String mPath;
    /**
     * Target file for the download; when empty, nothing is downloaded or checked.
     */
    protected String localPath;
    /**
     * Within this class downloadUrl is only ever assigned null, so its value has to come from the
     * initLocalPath or onParamsReady hooks.
     */
    protected String downloadUrl;
    protected String md5;

    protected ResultReceiver mResultReceiver;

    public VideoM3u8DownloadJob(final ResultReceiver resultReceiver,
                                final androidx.collection.ArrayMap<String, String> videoInfo) {
        super("VideoM3u8DownloadJob");
        mResultReceiver = resultReceiver;

        initParams(videoInfo);

        // Null md5 means an empty or null map, or a null value for the first key; onParamsReady is
        // then skipped, but the job object is still created.
        if (null == md5) {
            return;
        }

        onParamsReady();
    }

    @Override
    protected void performExecute() throws Exception {
        downloadAndVerify();
    }

    /**
     * downloadM3u8File catches its own exceptions, so the check runs even after a failed download.
     * The receiver is notified in finally, with the same code whether the file passed or was
     * deleted.
     */
    private void downloadAndVerify() {
        KernelLog.d(TAG, "url:" + downloadUrl);
        downloadM3u8File(downloadUrl);
        try {
            checkM3u8File();
        } catch (final Exception e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } finally {
            notifyReceiver();
        }
    }

    /**
     * Only index 0 of the map is used; any further entries are ignored.
     */
    private void initParams(androidx.collection.ArrayMap<String, String> videoInfo) {
        if (null != videoInfo && !videoInfo.isEmpty()) {
            //videoInfo是path：md5的键值对，这里只取第一组数据。
            mPath = videoInfo.keyAt(0);
            md5 = videoInfo.valueAt(0);

            initLocalPath();

            KernelLog.d(TAG, "VideoM3u8DownloadJob mPath:" + mPath);
            // Logs whatever downloadUrl holds after initLocalPath has run.
            KernelLog.d(TAG, "VideoM3u8DownloadJob mDownloadUrl:" + downloadUrl);
        } else {
            downloadUrl = null;
            mPath = null;
            md5 = null;
        }

    }

    // 以下为供子类覆盖的空实现。
    protected void initLocalPath() {

    }

    protected void onParamsReady() {

    }

    protected void prepareFile(File file) {

    }

    protected void onVerified(File file) {

    }


    /**
     * 下载 m3u8 文件并写入 localPath。
     */
    private void downloadM3u8File(String m3u8Url) {

        // Everything is declared before the try so that finally can release whichever resources
        // were actually opened.
        HttpURLConnection con = null;
        BufferedInputStream bis = null;

        File detectedFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            con = openConnection(m3u8Url, false, 0, 0);

            // No file is written when the connection is null, localPath is empty, or the response
            // code is not 200. In that case the later check sees only a file that already existed,
            // if any.
            if (null != con && !TextUtils.isEmpty(localPath)) {

                final int responseCode = con.getResponseCode();
                KernelLog.d(TAG, "response code:" + responseCode);
                if (HttpURLConnection.HTTP_OK == responseCode) {

                    bis = new BufferedInputStream(con.getInputStream());
                    detectedFile = new File(localPath);
                    // prepareFile runs before FileOutputStream opens the file, because opening it
                    // truncates any existing content.
                    prepareFile(detectedFile);
                    fos = new FileOutputStream(detectedFile);
                    bos = new BufferedOutputStream(fos);

                    KernelLog.d(TAG, "开始从输入流中读取数据");
                    int i;
                    // Copies in 32 KiB chunks and flushes after each chunk.
                    byte[] buffer = new byte[32 * 1024];
                    while ((i = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, i);
                        bos.flush();
                    }

                    // Closes the streams on the success path; finally closes them again, which
                    // covers an exception thrown partway through the copy.
                    try {
                        if (null != fos) {
                            fos.close();
                        }
                        if (null != bos) {
                            bos.close();
                        }
                    } catch (final IOException ie) {
                        KernelLog.e(TAG, ie.getMessage(), ie);
                    }
                    KernelLog.i(TAG, "transferM3u8Data done");
                }
            }

        } catch (final Exception e) {
            KernelLog.d(TAG, "IOException");
            KernelLog.e(TAG, e.getMessage(), e);
        } finally {
            KernelLog.i(TAG, "downloadM3u8File get finally.");
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != con) {
                    con.disconnect();
                }
                if (null != bos) {
                    bos.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (final Exception ee) {
                KernelLog.e(TAG, ee.getMessage(), ee);
            }
        }
    }

    /**
     * The tail scan runs only after a header is found. A file that fails either test is deleted,
     * so no incomplete playlist is left at localPath.
     */
    private void checkM3u8File() {

        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        File file = new File(localPath);

        if (!file.exists()) {
            return;
        }

        boolean isValidFile;
        boolean hasHeader = hasHeaderLine(file, "#EXTM3U");
        boolean hasTailer = false;
        if (hasHeader) {
            hasTailer = hasTailLine(localPath, "#EXT-X-ENDLIST");
        }
        isValidFile = hasHeader && hasTailer;

        KernelLog.d(TAG, "checkM3u8File finally");
        if (isValidFile) {
            KernelLog.d(TAG, "m3u8文件校验，正确");
            onVerified(file);
        } else {
            KernelLog.d(TAG, "m3u8文件校验，错误");
            file.delete();
        }
        KernelLog.d(TAG, "完成m3u8文件校验");
    }

    private void notifyReceiver() {
        if (null != mResultReceiver) {
            // Sends result code 1 with a null bundle; the outcome is visible only through the file
            // at localPath.
            mResultReceiver.send(1, null);
        }
    }

    /**
     * Returns true at the first line anywhere in the file that starts with headerString. It
     * returns false on an open failure, a read error, or no match.
     */
    private boolean hasHeaderLine(File file, String headerString) {

        boolean hasHeader = false;
        BufferedReader reader = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
        } catch (final Exception e) {
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (final Exception ce) {
                    ce.printStackTrace();
                    return false;
                }
            }
            KernelLog.e(TAG, e.getMessage(), e);
            return false;
        }

        try {
            String line;

            while ((line = reader.readLine()) != null) {
                if (line.startsWith(headerString)) {
                    KernelLog.d(TAG, "以\"#EXTM3U\"开头");
                    return true;
                }
            }

        } catch (final Exception e) {
            KernelLog.d(TAG, "IOException");
            KernelLog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return hasHeader;
    }

    /**
     * 从文件末尾向前逐行读取，判断是否有以 tailerString 开头的行。
     * 读取到的行按 ISO-8859-1 取字节后重新生成字符串。

     * @param path 文件路径
     * @param tailerString 行首字符串
     * @return 找到这样的行时为 true
     */
    private boolean hasTailLine(String path, String tailerString) {

        boolean hasTailer = false;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(path, "r");
            long fileLength = randomFile.length();
            // The pointer of a freshly opened file is 0, so start is 0 and readPos begins at the
            // last byte.
            long start = randomFile.getFilePointer();

            //从最后一个字节开始向前读取
            long readPos = fileLength + start - 1;
            randomFile.seek(readPos);
            String line = null;
            while (readPos > start) {
                int c = randomFile.read();
                if (c == '\n' || c == '\r') {
                    line = randomFile.readLine();
                    if (null != line) {
                        // RandomAccessFile.readLine maps each byte to one char, so ISO-8859-1
                        // recovers the raw bytes, which new String then decodes with the platform
                        // default charset.
                        line = new String(line.getBytes("ISO-8859-1"));
                    } else {
                        System.out.println("read line : " + line);
                        line = null;
                    }
                    //向左游标再往前兼容一位
                    readPos--;
                }
                readPos--;
                randomFile.seek(readPos);
                // At byte 0 there is no preceding newline, so the first line of the file is read
                // directly.
                if (readPos == 0) {
                    line = randomFile.readLine();
                }
                if (null == line) {
                } else {
                    if (line.startsWith(tailerString)) {
                        hasTailer = true;
                        KernelLog.d(TAG, "以\"#EXT-X-ENDLIST\"开头");
                        break;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (null != randomFile) {
                try {
                    randomFile.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return hasTailer;
    }
}
