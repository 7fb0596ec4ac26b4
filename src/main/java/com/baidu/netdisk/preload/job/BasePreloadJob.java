/*
 * Abstract base for preload jobs that opens authenticated GET connections and copies response
 * bodies into a file. openConnection adds query flags to the URL, rewrites it through
 * ServerAddress.apply, and sets timeouts and headers through setRequestHeaders. It then installs a
 * fresh default CookieManager and connects. copyStream writes at the file's current pointer, so
 * the caller chooses the offset.
 */
package com.baidu.netdisk.preload.job;

import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.CookieBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 预下载基类
 */
public abstract class BasePreloadJob extends BaseReportJob {
    
    public BasePreloadJob(String name) {
        super(name);
    }

    /**
     * Returns a connected HttpURLConnection. It returns null for an empty or null url, or on a
     * ProtocolException, IOException or NullPointerException; in those cases a connection that was
     * already created is disconnected first. start and end only matter when isHM3U8Url is true.
     */
    protected HttpURLConnection openConnection(String url, boolean isHM3U8Url, int start, int end) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String arg;
        // A url that already contains "isplayer" gets only esl=1, so the flag is never repeated.
        // Example: "a?x=1" becomes "a?x=1&esl=1&isplayer=1", while "a?isplayer=1&" becomes
        // "a?isplayer=1&esl=1".
        if (url.contains("isplayer")) {
            arg = "esl=1";
        } else {
            arg = "esl=1&isplayer=1";
        }
        String realUrl = url + (url.endsWith("&") ? "" : "&") + arg;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(com.baidu.netdisk.base.network.ServerAddress.apply(realUrl)).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(20 * 1000); // 连接超时20秒
            connection.setReadTimeout(20 * 1000); // 读超时20秒
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            setRequestHeaders(connection, isHM3U8Url, start, end);

            // 连接前设置新的默认CookieManager
            CookieManager.setDefault(new CookieManager());
            // CookieManager.setDefault is process-wide, so this replacement affects every later
            // request that uses the default handler, not only this connection.
            connection.connect();
            return connection;
        } catch (ProtocolException e) {
            Logger2.e("BaseVideoPreloadJob", e.getMessage(), e);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger2.e("BaseVideoPreloadJob", e.getMessage(), e);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (NullPointerException e) {
            Logger2.e("BaseVideoPreloadJob", e.getMessage(), e);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;

    }

    /**
     * Builds the Cookie header from the account's BDUSS value, extended by CookieBuilder with
     * panpsc, then sbox, then SToken cookies, and sets the user agent. A Range header is added
     * only for streaming requests where end is greater than start. HTTP ranges are inclusive, so
     * start 0 and end 1023 requests 1024 bytes.
     */
    private void setRequestHeaders(HttpURLConnection connection, boolean isHTTPStreaming, int start, int end) {
        connection.setRequestProperty("Content-Transfer-Encoding", "binary");
        String bduss = "BDUSS=" + AccountUtils.getInstance().getBduss();
        CookieBuilder cookieBuilder = new CookieBuilder(AccountUtils.getInstance().getBduss());
        bduss = cookieBuilder.appendSToken(cookieBuilder.appendSboxCookies(cookieBuilder.appendPanpsc(bduss)));
        connection.setRequestProperty("Cookie", bduss);
        connection.setRequestProperty("User-Agent", RequestCommonParams.getUserAgent());
        connection.setRequestProperty("Content-Encoding", "gzip");

        if (isHTTPStreaming && end > start) {
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        }
    }

    /**
     * Copies the whole stream in 32 KB chunks until read returns -1, writing each chunk at the
     * file's current pointer. A null input writes nothing. Neither the file nor the stream is
     * closed here.
     */
    protected void copyStream(RandomAccessFile file, BufferedInputStream input) throws IOException {
        Logger2.d("BaseVideoPreloadJob", "开始从输入流中读取数据");
        byte[] bytes = new byte[32768];
        while (null != input) {
            final int count = input.read(bytes);
            if (count == -1) {
                break;
            }
            file.write(bytes, 0, count);
        }
        Logger2.d("BaseVideoPreloadJob", "数据传输完成");
    }
}
