// Stand-in for the update SDK (com.baidu.clientupdate.ClientUpdater): no update is on offer unless
// this machine's setting offers one. The setting is the Java system property
// "clientupdate.standin.offer" (else the environment variable CLIENTUPDATE_STANDIN_OFFER): a JSON
// object {"vercode","vername","changelog","force","package","size","md5","url"} or the path of a
// file holding it. With no offer, a check answers with the installed version (so nothing is
// newer). startDownload fetches the offer's url into the given folder and sends the SDK's progress
// and status broadcasts.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ClientUpdater {
    public static final String ACTION_PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    static final String PROPERTY_OFFER = "clientupdate.standin.offer";
    static final String ENV_OFFER = "CLIENTUPDATE_STANDIN_OFFER";

    private static ClientUpdater sInstance;

    private final Context context;
    private String fileProvider;
    private String osName;
    private String typeId;
    private String from;
    private boolean useRSA;
    private boolean downloadPublicKey;
    private boolean useCFG;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientUpdater(context);
        }
        return sInstance;
    }

    public void setFileProvider(String authority) {
        this.fileProvider = authority;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUseRSA(boolean useRSA) {
        this.useRSA = useRSA;
    }

    public void setDownloadPublicKey(boolean downloadPublicKey) {
        this.downloadPublicKey = downloadPublicKey;
    }

    public void setUseCFG(boolean useCFG) {
        this.useCFG = useCFG;
    }

    /** Answers on a worker thread, as the SDK does. */
    public void checkUpdate(final IClientUpdaterCallback callback) {
        new Thread(() -> {
            JSONObject offer;
            try {
                offer = readOffer();
            } catch (IOException | JSONException e) {
                JSONObject error = new JSONObject();
                try {
                    error.put("msgId", "-1");
                    error.put("msg", e.toString());
                } catch (JSONException ignored) {
                    // error stays empty
                }
                callback.onException(error);
                return;
            }
            ClientUpdateInfo info = offer != null ? fromOffer(offer) : installedVersion();
            callback.onFetched(offer != null ? offer : new JSONObject());
            callback.onCompleted(info, new RuleInfo());
        }, "clientupdate-check").start();
    }

    /** Downloads on the calling thread, sending progress and status broadcasts. */
    public void startDownload(ClientUpdateInfo info, String saveDir, boolean notify) {
        Download download = new Download();
        download.mSourceKey = (info.mPackageName != null ? info.mPackageName : context.getPackageName())
                + "_" + info.mVercode;
        download.mUrl = info.mDownurl;
        download.mFileName = download.mSourceKey + ".apk";
        download.mSavedPath = saveDir;
        try {
            if (TextUtils.isEmpty(info.mDownurl) || TextUtils.isEmpty(saveDir)) {
                throw new IOException("nothing to download");
            }
            File dir = new File(saveDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            download.setState(DownloadState.DOWNLOADING);
            sendStatus(download);
            URLConnection connection = new URL(info.mDownurl).openConnection();
            download.mTotalLength = connection.getContentLengthLong();
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, download.mFileName))) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    download.mCurrentLength += n;
                    if (download.mTotalLength > 0) {
                        int progress = (int) (download.mCurrentLength * 100 / download.mTotalLength);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            Intent intent = new Intent(ACTION_PROGRESS_CHANGE);
                            intent.putExtra("progress", progress);
                            intent.putExtra("download", download);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }
                }
            }
            download.setState(DownloadState.FINISH);
        } catch (IOException | RuntimeException e) {
            download.setState(DownloadState.FAILED);
        }
        sendStatus(download);
    }

    /** Hands the package to the system installer. */
    public void launchSystemInstalller(String apkPath, Download download) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no installer on this machine
        }
    }

    private void sendStatus(Download download) {
        Intent intent = new Intent(ACTION_STATUS_CHANGE);
        intent.putExtra("download", download);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static JSONObject readOffer() throws IOException, JSONException {
        String value = System.getProperty(PROPERTY_OFFER);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv(ENV_OFFER);
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        if (!value.startsWith("{")) {
            value = new String(Files.readAllBytes(new File(value).toPath()), StandardCharsets.UTF_8);
        }
        return new JSONObject(value);
    }

    private ClientUpdateInfo fromOffer(JSONObject offer) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mPackageName = offer.optString("package", context.getPackageName());
        info.mVercode = offer.optString("vercode", "0");
        info.mVername = offer.optString("vername", "");
        info.mChangelog = offer.optString("changelog", "");
        info.mIsForceUpdate = offer.optBoolean("force", false) ? "1" : "0";
        info.mSize = offer.optString("size", "0");
        info.mApkMd5 = offer.optString("md5", "");
        info.mDownurl = offer.optString("url", "");
        return info;
    }

    private ClientUpdateInfo installedVersion() {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mPackageName = context.getPackageName();
        info.mIsForceUpdate = "0";
        info.mChangelog = "";
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.mVercode = String.valueOf(pkg.getLongVersionCode());
            info.mVername = pkg.versionName;
        } catch (Exception e) {
            info.mVercode = "0";
            info.mVername = "";
        }
        return info;
    }
}
