/*
 * Wraps a native peer-to-peer download kernel behind one process-wide singleton that loads the
 * kernel library, starts it and forwards task, parameter and report calls to it. Callers must
 * first give an Android context, then call yunP2PInit, which uploads dumps, picks either the
 * bundled library or an app-downloaded copy through the inner SoManager, loads it and starts the
 * native side. Parameters set at any time are kept in a static map and sent again to native code
 * right after a successful init. The static wrapper methods at the end let static callers reach
 * the singleton's private file, USB, message and logging handlers. Statistics go out through
 * StatReporter as key=value pairs joined by "@#".
 */
package com.baidu.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only the methods marked synchronized lock the singleton; the task, query and static forwarding
 * methods read the static init flag without locking.
 */
public class P2P {

    /**
     * testNetwork returns these constants, and the adapter-change handlers compare the stored
     * NETWORK_TYPE value against them with equals.
     */
    public static final String NETWORK_NULL = "NULL";
    public static final String NETWORK_MOBILE = "MOBILE";
    public static final String JAR_VERSION =  "2.2.61.22";
    public static final String NETWORK_WIFI = "WIFI";
    /**
     * deleteStaleSo treats only files whose names start with this prefix as candidates for
     * removal.
     */
    private static final String APP_SO_PREFIX = "p2psdk_";

    /**
     * Stored in the app data directory as a plain JSON object holding a "version" field.
     */
    private static final String VERSION_FILE_NAME = "clientInfo.txt";

    private static final String ONLINE_UPLOAD_DMP_URL = "http://api.sdk-host.example";
    private static final String ONLINE_UPDATE_URL = "http://update.sdk-host.example/autoupdate";
    /**
     * Name of the bundled kernel library inside nativeLibraryDir; getSoVersion also strips this
     * name plus a dot from an soname to get the version.
     */
    private static final String SO_FILE_NAME = "libjni-kernel.so";
    /**
     * Encrypted JSON holding the "so-update" section that SoManager reads and rewrites.
     */
    private static final String UPDATE_CONFIG_FILE_NAME = "update.cfg";

    /**
     * Returned unchanged by getClientType.
     */
    private static final String CLIENT_TYPE = "17";

    /**
     * Both flags are static and outlive uninit: once the library is loaded, later yunP2PInit calls
     * skip loading and only run native init again.
     */
    private static boolean libraryLoaded = false;
    private static boolean yunp2pInited = false;
    /**
     * Holds every parameter ever set, whether or not native code is running; yunP2PInit sends all
     * entries to native code after a successful init, and the getters below read their defaults
     * from here.
     */
    private static Map<Key, String> parameterMap = new HashMap<Key, String>();
    private static BroadcastReceiver adapterListener = null;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static P2P ourInstance = new P2P();

    private Context context = null;
    private CallbackParser callbackParser = new CallbackParser();
    /**
     * Stays null until setAndroidContext builds it from the app data directory; SoManager and
     * clearAppDownloadedSoPath depend on it.
     */
    private String appUpdateSoConfigPath = null;
    /**
     * Created lazily by loadKernel, so configuration calls made before that are buffered in the
     * pending fields below.
     */
    private SoManager soManager = null;
    private FileCallback fileCallbackImpl = null;
    /**
     * Starts as a StubFileStore, but the setter accepts null, which is why each USB handler checks
     * for null before use.
     */
    private StubFileStore usbFileCallbackImpl = new StubFileStore();
    /**
     * Buffered requests from setUseAppDownloadedSo and setAppDownloadedSoPath made before
     * soManager exists; loadKernel replays those marked as set.
     */
    private boolean appUpdateSoPendingEnableSet = false;
    private boolean appUpdateSoPendingEnableValue = false;
    private boolean appUpdateSoPendingPathSet = false;
    private String appUpdateSoPendingPathValue = null;
    private String appUpdateSoPendingMd5Value = null;
    /**
     * Filled by SoManager.loadKernel with the path, MD5 and version text of the library picked,
     * and included in the init reports.
     */
    private String sdkPath = "";
    private String sdkMd5 = "";
    private String sdkVersion = "";

    /**
     * These calls work only after the kernel library has been loaded; most Java wrappers below
     * check yunp2pInited before calling them.
     */
    public native int nativeYunP2PInit();
    public native int nativeYunP2PUninit();
    public native int nativeReport(String reportString);
    public native int nativeNetworkCheck(String nerworckCheckString);
    private native int nativeSetParameter(int key, String parameter);
    private native int nativeGetParameter(int key);
    public native int nativeGetTaskInfo(String fgid);
    private native int nativeLogToNative(String logString);
    private native int nativeControlTask(String fgid, int command);
    public native int nativeControlUniversalTask(long taskId, int command);
    public native int nativeGetUniversalTaskInfo(long taskId);
    public static native int nativeGetPlayM3u8Path(String fgid, String port);
    public native int nativeCreateP2SPTask(String fgid, long fileSize, String localPath, String serverPath, String host, boolean is_dlink);
    public native String nativeGetUpdateUrl();
    public static native String nativeConvertToRC4Key(long fgid, int duration, String origin_uri, String appVersion);
    public native int nativeCreateUniversalTask(TaskCreateInfo taskCreateInfo);
    public native String nativeGetVersion();
    public native String nativeGetTempFileAppendix();
    private native int nativeSetUniversalTaskParameter(long taskId, int key, String parameter);

    private P2P() {
    }

    public static P2P getInstance() {
        return ourInstance;
    }

    public void setP2SPCallbackImpl(CallbackInterface impl) {
        callbackParser.setCallbackListener(impl);
    }

    public void setP2SPNetworkCheckCbImpl(NetworkCheckCbInterface impl) {
        callbackParser.setNetworkCheckListener(impl);
    }

    public void setFileCallbackImpl(FileCallback fileCallbackImpl) {
        this.fileCallbackImpl = fileCallbackImpl;
    }

    public void setUsbFileCallbackImpl(StubFileStore usbFileCallbackImpl) {
        this.usbFileCallbackImpl = usbFileCallbackImpl;
    }

    /**
     * Forwards at once when the SoManager exists, otherwise records the value so loadKernel can
     * apply it when it creates the manager.
     */
    synchronized
    public void setUseAppDownloadedSo(final boolean set) {
        Logger2.log("setUseAppDownloadedSo|set=" + set);
        if (null != soManager) {
            soManager.setUseAppDownloadedSoConfig(set);
        } else {
            appUpdateSoPendingEnableSet = true;
            appUpdateSoPendingEnableValue = set;
        }
    }

    /**
     * Same buffering as setUseAppDownloadedSo; path and MD5 are buffered together so they are
     * replayed as a pair.
     */
    synchronized
    public void setAppDownloadedSoPath(String path, String md5) {
        Logger2.log("setAppDownloadedSoPath|path=" + path + ";md5=" + md5);

        if (null != soManager) {
            soManager.setAppDownloadedSoPath(path, md5);
        } else {
            appUpdateSoPendingPathSet = true;
            appUpdateSoPendingPathValue = path;
            appUpdateSoPendingMd5Value = md5;
        }
    }

    /**
     * Drops buffered values, resets in-memory SoManager state and deletes the config file, so the
     * next SoManager starts from default settings.
     */
    synchronized
    public void clearAppDownloadedSoPath() {
        Logger2.log("clearAppDownloadedSoPath");
        appUpdateSoPendingPathSet = false;
        appUpdateSoPendingPathValue = null;
        appUpdateSoPendingMd5Value = null;
        appUpdateSoPendingEnableSet = false;
        appUpdateSoPendingEnableValue = false;

        if (null != soManager) {
            soManager.clearAppDownloadedSoPath();
        }
        // Requires setAndroidContext to have run, because appUpdateSoConfigPath is null until
        // then.
        File updateCfg = new File(appUpdateSoConfigPath);
        boolean result = updateCfg.delete();
        Logger2.log("delete file: " + appUpdateSoConfigPath + ", return: " + result);
    }

    private String getSoVersion(String soPath) {
        try {
            ElfReader elf = new ElfReader();
            String soname = elf.readSoName(soPath);
            if (soname.equals(P2P.SO_FILE_NAME)) {
                Logger2.log(soPath + " soname has no version");
                return "0.0.0.0";
            } else {
                String soversion = soname.substring("libjni-kernel.so.".length());
                Logger2.log("soversion = " + soversion);
                if (0 == soversion.length()) {
                    Logger2.log(soPath + " soname has no version");
                    return "0.0.0.0";
                } else {
                    return soversion;
                }
            }
        } catch (Exception e) {
            Logger2.error("get so version failed: ", e);
        }
        Logger2.log(String.format("%s readelf failed", soPath));
        return "0.0.0.0";
    }

    /**
     * Replays the buffered settings only when the manager is first created; later calls go
     * straight to the existing manager.
     */
    private boolean loadKernel() {
        if (null == soManager) {
            soManager = new SoManager(appUpdateSoConfigPath);
            // These replays only rewrite the config file, because the SoManager constructor
            // already read the file into memory, so the load just below still uses the values read
            // there.
            if (appUpdateSoPendingEnableSet) {
                soManager.setUseAppDownloadedSoConfig(appUpdateSoPendingEnableValue);
            }
            if (appUpdateSoPendingPathSet) {
                soManager.setAppDownloadedSoPath(appUpdateSoPendingPathValue,
                        appUpdateSoPendingMd5Value);
            }
        }

        return soManager.loadKernel();
    }

    /**
     * Must run before yunP2PInit and before any network or file handler, since they all use
     * context and the config path set here.
     */
    synchronized
    public void setAndroidContext(Context ctx) {

        context = ctx;
        Logger2.setLogDir(getAppDataDir());

        // Sends user and app fields to the reporter now, so reports made before init carry them;
        // values not yet set use the getters' defaults.
        StatReporter.updateCommonInfo(getUserAgent(), getUserCookie(), getUserId(),
                getDeviceID(), getAppVersion());

        String network_type = testNetwork();
        // Only mobile networks record a connection subtype; for Wi-Fi or no network the earlier
        // MOBILE_CONNECT_TYPE value, if any, stays in the map.
        if (network_type == NETWORK_MOBILE) {
            String connectType = getNetworkDetail();
            parameterMap.put(Key.MOBILE_CONNECT_TYPE, connectType);
        }

        parameterMap.put(Key.NETWORK_TYPE, network_type);
        // getWIFICurrentFrequency and getWIFICurrentRSSI return fixed "0", so these entries always
        // start as "0".
        parameterMap.put(Key.WIFI_FREQ, getWIFICurrentFrequency());
        parameterMap.put(Key.WIFI_SIGNAL_LEVEL, getWIFICurrentRSSI());
        appUpdateSoConfigPath = String.format("%s/%s", getAppDataDir(), UPDATE_CONFIG_FILE_NAME);
    }


    /**
     * Requires NETWORK_TYPE to be in the map, which setAndroidContext ensures; it sends a change
     * only when the type differs, to avoid repeated native updates.
     */
    public void onAdapterChangedNull() {
        if (!parameterMap.get(Key.NETWORK_TYPE).equals(NETWORK_NULL)) {
            Logger2.log(String.format("AdapterChangedDetected:%s", NETWORK_NULL));
            setParameter(Key.NETWORK_TYPE, NETWORK_NULL);
        }

    }

    /**
     * Updates the type and the subtype separately, so a subtype change on an already mobile
     * network still reaches native code.
     */
    public void onAdapterChangedMobile(String connectType) {
        if (!parameterMap.get(Key.NETWORK_TYPE).equals(NETWORK_MOBILE)) {
            Logger2.log(String.format("AdapterChangedDetected:%s", NETWORK_MOBILE));
            setParameter(Key.NETWORK_TYPE, NETWORK_MOBILE);
        }
        if (!connectType.equals(parameterMap.get(Key.MOBILE_CONNECT_TYPE))) {
            Logger2.log(String.format("MobileTypeChangedDetected:%s", connectType));
            setParameter(Key.MOBILE_CONNECT_TYPE, connectType);
        }
    }

    /**
     * The first argument is compared with and stored under WIFI_FREQ; each value is sent only when
     * it differs from the stored one.
     */
    public void onAdapterChangedWifi(String newSSID, String signalLevel) {
        if (!parameterMap.get(Key.NETWORK_TYPE).equals(NETWORK_WIFI)) {
            Logger2.log(String.format("AdapterChangedDetected:%s", NETWORK_WIFI));
            setParameter(Key.NETWORK_TYPE, NETWORK_WIFI);
        }
        if (!newSSID.equals(parameterMap.get(Key.WIFI_FREQ))) {
            setParameter(Key.WIFI_FREQ, newSSID);
            Logger2.log(String.format("newFrequency:%s", newSSID));
        }
        if (!signalLevel.equals(parameterMap.get(Key.WIFI_SIGNAL_LEVEL))) {
            setParameter(Key.WIFI_SIGNAL_LEVEL, signalLevel);
            Logger2.log(String.format("newSignalLevel:%s", signalLevel));
        }
    }

    /**
     * Any active network other than mobile or Wi-Fi, and no active network, yields NETWORK_NULL.
     */
    public String testNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null) {
            int nType = network.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_MOBILE:
                    return NETWORK_MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_WIFI;
                default:
                    break;
            }
        }
        return NETWORK_NULL;
    }

    /**
     * For mobile returns the subtype name reported by NetworkInfo; Wi-Fi and other cases return
     * the same constants as testNetwork.
     */
    public String getNetworkDetail() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null) {
            int nType = network.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_MOBILE:
                    return network.getSubtypeName();
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_WIFI;
                default:
                    break;
            }
        }
        return NETWORK_NULL;
    }

    /**
     * Loads the library once, then runs native init if it has not succeeded yet, and returns
     * whether the kernel is started; a second call after success returns true without any native
     * call.
     */
    synchronized
    public boolean yunP2PInit() {

        // Stays as the reason reported when loadKernel returns false without throwing.
        String reason = "loal_fail";
        try {
            if (!libraryLoaded) {
                // Dump upload runs before the kernel is loaded and only on the first load attempt,
                // because libraryLoaded guards both calls.
                uploadDmp();
                libraryLoaded = loadKernel();
            }
        } catch (Exception e) {
            Logger2.error("load library failed: ", e);
            libraryLoaded = false;
            reason = e.toString();
        } catch (Error e) {
            Logger2.log("load library failed: " + e.toString());
            libraryLoaded = false;
            reason = e.toString();
        }

        // If UTF-8 encoding fails the raw path is reported instead; NO_WRAP keeps the encoded
        // value on one line inside the record.
        String sdkPathBase64 = sdkPath;
        try {
            sdkPathBase64 = Base64.encodeToString(sdkPath.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Logger2.error("sdk path base64: ", e);
        }
        if (!libraryLoaded){
            StatReporter.report("method=yunP2PInit@#result=-1" + "@#reason=" + reason + "@#sdkpath=" + sdkPathBase64 + "@#sdkmd5=" + sdkMd5 );
            Logger2.log(String.format("library loaded failed"));
            return false;
        }
        // Sends SDK details once the library is loaded, even if native init then fails, so the
        // failure report carries them.
        StatReporter.updateSdkInfo(getUserAgent(), getUserCookie(),
                getUserId(), getDeviceID(), getSdkVersion(), sdkVersion, getAppVersion());

        if (!yunp2pInited) {
            int result = nativeYunP2PInit();


            if (result == 0) {
                yunp2pInited = true;
                StatReporter.updateSdkInfo(getUserAgent(), getUserCookie(),
                        getUserId(), getDeviceID(), getSdkVersion(), sdkVersion, getAppVersion());
                StatReporter.report("method=yunP2PInit@#result=0" + "@#reason=ok" + "@#sdkpath=" + sdkPathBase64 + "@#sdkmd5=" + sdkMd5);
                // setParameter sends nothing to native code before init, so every stored entry is
                // sent here; without this loop, values set early would never reach the kernel.
                for (Key key : parameterMap.keySet()) {
                    Logger2.log(String.format("native set parameter:%s:%s", Integer.valueOf(key.value),
                            maskForLog(key, parameterMap.get(key))));
                    nativeSetParameter(key.value, parameterMap.get(key));
                }
                // Online update checks run only on Wi-Fi, and SoManager skips them while an
                // app-downloaded library is in use.
                if (testNetwork().equals(NETWORK_WIFI)) {
                    soManager.checkUpdate();
                }
                // Saves the running kernel version so the next uploadDmp can read it from
                // clientInfo.txt.
                writeVersionFile(nativeGetVersion());
                Logger2.log(String.format("p2psdk version:%s", nativeGetVersion()));
            } else {
                StatReporter.report("method=yunP2PInit@#result=" +result + "@#reason=init_fail" + "@#sdkpath=" + sdkPathBase64 + "@#sdkmd5=" + sdkMd5);
                Logger2.log(String.format("jar init p2p failed"));
            }
        }
        return yunp2pInited;
    }

    /**
     * Passes the native update URL, current version, data directory and library directory, which
     * is also the data directory, to KernelUpdater; always returns 0.
     */
    public int update() {
        KernelUpdater.startUpdate(getVersion(), getUpdateUrl(ONLINE_UPDATE_URL), getAppDataDir(),
                getLibDir());
        return 0;
    }

    /**
     * HashMap.get returns null for an unset key, so callers get null rather than the fallback
     * string, which is returned only if an exception is thrown.
     */
    public String getDeviceID() {
        try {
            return parameterMap.get(Key.DEVICE_ID);
        } catch (Exception e) {
            Logger2.error("get device failed: ", e);
            return "NULL_DEVICE_ID";
        }
    }

    public String getUserId() {
        try {
            return parameterMap.get(Key.USER_ID);
        } catch (Exception e) {
            Logger2.error("get uid failed: ", e);
            return "0";
        }
    }

    public String getUserAgent() {
        if (parameterMap.containsKey(Key.USER_AGENT)) {
            return parameterMap.get(Key.USER_AGENT);
        } else {
            return "NULL_USER_AGENT";
        }
    }

    public String getUserCookie() {
        if (parameterMap.containsKey(Key.USER_COOKIE)) {
            return parameterMap.get(Key.USER_COOKIE);
        } else {
            return "NULL_USER_COOKIE";
        }
    }

    public String getSdkVersion() {
        if (parameterMap.containsKey(Key.SDK_VERSION)) {
            return parameterMap.get(Key.SDK_VERSION);
        } else {
            return getVersion();
        }
    }

    public String getAppVersion() {
        if (parameterMap.containsKey(Key.APP_VERSION)) {
            return parameterMap.get(Key.APP_VERSION);
        } else {
            return "0.0.0.0";
        }
    }

    public String getAppInfo() {
        if (parameterMap.containsKey(Key.APP_INFO)) {
            return parameterMap.get(Key.APP_INFO);
        } else {
            return "NULL_APP_INFO";
        }
    }


    /**
     * Falls back to a fixed storage path when the app has not set APP_DOWNLOAD_PATH.
     */
    public String getAppDownloadPath() {
        if (parameterMap.containsKey(Key.APP_DOWNLOAD_PATH)) {
            return parameterMap.get(Key.APP_DOWNLOAD_PATH);
        } else {
            return "/storage/emulated/0/ExampleDisk/";
        }
    }

    public String getMembershipType() {
        if (parameterMap.containsKey(Key.MEMBERSHIP_TYPE)) {
            return parameterMap.get(Key.MEMBERSHIP_TYPE);
        } else {
            return "normal";
        }
    }

    /**
     * Attaches the debug log path only when debug logging is on and DEBUG_LOG_PATH is set;
     * otherwise the uploader gets null for it. Always returns 0.
     */
    public int uploadDmp() {
        String dumpFilePath = null;
        if (Logger2.getInstance().isDebugEnabled()) {
            if (parameterMap.containsKey(Key.DEBUG_LOG_PATH)) {
                dumpFilePath = parameterMap.get(Key.DEBUG_LOG_PATH);
            }
        }
        // readVersionFile is called twice, once for the log and once for the uploader; both calls
        // read the same file.
        Logger2.log(String.format("read clientInfo.txt:%s", readVersionFile()));
        DumpUploader.startUpload(ONLINE_UPLOAD_DMP_URL, getDeviceID(),
                getAppDataDir() + "/",
                dumpFilePath,
                readVersionFile());
        return 0;
    }

    /**
     * Configures the MazuLogger singleton first and then stores MAZU_ENABLE as "true" or "false"
     * through setParameter, so native code sees the flag now or at init.
     */
    synchronized
    public void setLogInterface(boolean enable, String logPath, String ip, String port) {
        MazuLogger logInterface = MazuLogger.getInstance();
        String status;
        if (!enable) {
            status = "false";
        } else {
            status = "true";
        }
        logInterface.setLogPath(logPath);
        logInterface.setIp(ip);
        logInterface.setPort(port);
        setParameter(Key.MAZU_ENABLE, status);
    }

    synchronized
    public String mazuGetRandomLogId() {
        MazuLogger logInterface = MazuLogger.getInstance();
        return logInterface.getRandomLogId();
    }

    synchronized
    public void mazuLog(int type, String logId, String url, String params) {
        MazuLogger logInterface = MazuLogger.getInstance();
        logInterface.log(type, logId, url, params);

    }

    // Keeps the user cookie out of the debug log.
    private static String maskForLog(Key key, String value) {
        return key == Key.USER_COOKIE ? "***" : value;
    }

    /**
     * Always stores the value, so it survives until init; native code is called only while
     * initialized, and before that the method returns 0.
     */
    synchronized
    public int setParameter(Key key, String value) {
        Logger2.log(String.format("jar setParameter:%s:%s", String.valueOf(key), maskForLog(key, value)));
        int result = 0;
        parameterMap.put(key, value);
        // Extra URL params are JSON; its "version_app" field also becomes APP_VERSION, for example
        // {"version_app":"x"} sets APP_VERSION to "x". Parse failures are logged and the raw value
        // stays stored.
        if (key == Key.EXTRA_URL_PARAMS) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                String appVersion = jsonObject.getString("version_app");
                parameterMap.put(Key.APP_VERSION, appVersion);
                Logger2.log("got app version: " + appVersion);
            } catch (Exception e) {
                Logger2.error("parse extral url params failed: ", e);
            }
        }
        if (yunp2pInited) {
            result = nativeSetParameter(key.value, value);
        }
        return result;
    }

    /**
     * Also writes the value into the shared map under the same key, so it is among the entries
     * yunP2PInit sends out as a global parameter.
     */
    synchronized
    public int setUniversalTaskParameter(long taskId, Key key, String value) {
        Logger2.log(String.format("jar setParameter:%s:%s:%s", String.valueOf(taskId), String.valueOf(key), maskForLog(key, value)));
        int result = 0;
        parameterMap.put(key, value);

        if (yunp2pInited) {
            result = nativeSetUniversalTaskParameter(taskId, key.value, value);
        }
        return result;
    }

    /**
     * Returns -1 before init; after it, returns the native result.
     */
    public int networkCheck(String host) {
        if (yunp2pInited) {
            return nativeNetworkCheck(host);
        }
        return -1;
    }

    /**
     * Returns 0 before init, the same value a native call may return, so callers cannot tell the
     * two apart from the result alone.
     */
    synchronized
    public int getParameter(Key key) {
        Logger2.log(String.format("jar getParameter:%s", String.valueOf(key)));
        int result = 0;
        if (yunp2pInited) {
            result = nativeGetParameter(key.value);
        }
        return result;
    }

    /**
     * Messages sent before init are dropped and 0 is returned.
     */
    synchronized
    public int logToNative(String message) {
        int result = 0;
        try {
            if (yunp2pInited) {
                result = nativeLogToNative(message);
            }
        } catch (Exception e) {
            Logger2.error("", e);
        }
        return result;
    }

    /**
     * Returns -1 and reports when not initialized; on a nonzero native result it reports the
     * arguments, with both paths Base64-encoded and the host under the "filename" key.
     */
    public int createP2SPTask(String fgid, long fileSize, String localPath,
                              String serverPath, String host, boolean isDlink) {
        if (!yunp2pInited) {
            StatReporter.report("method=createP2SPTask@#result=-1@#reason=p2p_not_init@#fgid=" + fgid);
            return -1;
        }

        int result = nativeCreateP2SPTask(fgid, fileSize, localPath, serverPath, host, isDlink);
        if (result != 0) {
            String localPathBase64 = localPath;
            try {
                localPathBase64 = Base64.encodeToString(
                        localPath.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                Logger2.error("local path base64: ", e);
            }
            String serverPathBase64 = serverPath;
            try {
                serverPathBase64 = Base64.encodeToString(
                        serverPath.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                Logger2.error("server path base64: ", e);
            }
            StatReporter.report("method=createP2SPTask@#result=" + result +
                    "@#reason=unknown@#fgid=" + fgid + "@#filesize=" + fileSize +
                    "@#localpath=" + localPathBase64 + "@#serverpath=" + serverPathBase64
                    + "@#filename=" + host + "@#isdlink=" + isDlink);
        }
        return result;
    }

    /**
     * Success and failure are both reported, through reportTaskCreated and reportTask
     * respectively; the not-initialized case returns -1 without a native call.
     */
    public int createUniversalTask(TaskCreateInfo taskCreateInfo) {
        if (!yunp2pInited) {
            StatReporter.reportTask("method=createUniversalTask@#result=-1@#reason=p2p_not_init", taskCreateInfo);
            return -1;
        }

        int result = nativeCreateUniversalTask(taskCreateInfo);

        if (result != 0) {
            StatReporter.reportTask("method=createUniversalTask@#result=" + result + "@#reason=unknown", taskCreateInfo);
        } else {
            StatReporter.reportTaskCreated(taskCreateInfo);
        }
        return result;
    }

    /**
     * Passes the operation's numeric value to native code; -1 means the kernel is not initialized.
     */
    public int controlTask(String fgid, Operation operation) {
		
		if (!yunp2pInited) {
		    return -1;
		}
		
		return nativeControlTask(fgid, operation.value);
	
	}

    public int controlUniversalTask(long taskId, Operation operation) {

        if (!yunp2pInited) {
            return -1;
        }

        return nativeControlUniversalTask(taskId, operation.value);

    }

    /**
     * Only nonzero native results are reported; 0 is returned unreported.
     */
    public int getTaskInfo(String fgid) {
        if (!yunp2pInited) {
            StatReporter.report("method=getTaskInfo@#result=-1@#reason=p2p_not_init@#fgid=" + fgid);
            return -1;
        }

        int result = nativeGetTaskInfo(fgid);
        if (result != 0) {
            StatReporter.report("method=getTaskInfo@#result=" + result + "@#reason=unknown@#fgid=" + fgid);
        }
        return result;
    }

    /**
     * Returns -1 before init, and 0 if the native call throws, so a 0 here does not prove the
     * report was accepted.
     */
    public int report(String report) {
		
		if (!yunp2pInited) {
		    return -1;
		}
		
		try {
		    return nativeReport(report);
		} catch (Exception e) {
		    Logger2.error("", e);
		} catch (Error e) {
		    Logger2.log("error:" + e.toString());
		}
		
		return 0;
	
	}

    /**
     * Static because it reads only the static init flag; before init it returns a fixed
     * placeholder string, and if the native call throws it returns null.
     */
    public static String convertToRC4Key(long fgid, int duration, String origin_uri, String appVersion) {

        if (!yunp2pInited) {
            return "YGJ-P2P";
        }

        try {
            return nativeConvertToRC4Key(fgid, duration, origin_uri, appVersion);
        } catch (Exception e) {
            Logger2.error("", e);
        } catch (Error e) {
            Logger2.log("error:" + e.toString());
        }

        return null;

    }

    /**
     * Mirrors getTaskInfo but keyed by numeric task id.
     */
    public int getUniversalTaskInfo(long taskId) {
        if (!yunp2pInited) {
            StatReporter.report("method=getUniversalTaskInfo@#result=-1@#reason=p2p_not_init@#taskid=" + taskId);
            return -1;
        }

        int result = nativeGetUniversalTaskInfo(taskId);
        if (result != 0) {
            StatReporter.report("method=getUniversalTaskInfo@#result=" + result + "@#reason=unknown@#taskid=" + taskId);
        }
        return result;
    }

    /**
     * Returns -1 before init, otherwise the native static call's result.
     */
    public int getPlayM3u8Path(String sha1, String key) {
        if (!yunp2pInited) {
            return -1;
        }

        return nativeGetPlayM3u8Path(sha1, key);
    }

    /**
     * Native uninit runs only when initialized, but the reporter is flushed and released and the
     * logger closed on every call; returns -1 when nothing was initialized.
     */
    synchronized
    public int yunP2PUninit() {
		
		int result = -1;
		
		if (yunp2pInited) {
		    result = nativeYunP2PUninit();
		    // libraryLoaded is left true because the library stays loaded in the process, so the
		    // next yunP2PInit goes straight to native init.
		    yunp2pInited = false;
		}
		StatReporter.flush();
		StatReporter.release();
		Logger2.getInstance().close();
		return result;
	
	}

    /**
     * Writes DEBUG_MODE directly into the map instead of through setParameter, so native code gets
     * it only when yunP2PInit next sends the map.
     */
    public void logOff() {
        parameterMap.put(Key.DEBUG_MODE, "false");
        Logger2.getInstance().setDebugEnabled(false);

    }

    public  void logOn() {
        parameterMap.put(Key.DEBUG_MODE, "true");
        Logger2.getInstance().setDebugEnabled(true);
    }

    public String getJarVersion() {
        return JAR_VERSION;
    }

    public String getVersion() {

        if (yunp2pInited) {
            return nativeGetVersion();
        }
        return "0.0.0.0";
    }

    /**
     * Falls back to a fixed suffix when the kernel is not running.
     */
    public String getTempFileAppendix() {
        if (yunp2pInited) {
            return nativeGetTempFileAppendix();
        }
        return ".exampledisk.p.downloading";
    }

    /**
     * "0" is returned when the app never set HTTP_SERVER_PORT.
     */
    public String getHttpServerPort() {

        if (parameterMap.containsKey(Key.HTTP_SERVER_PORT))
            return parameterMap.get(Key.HTTP_SERVER_PORT);
        else
            return "0";
    }

    /**
     * Has no init check, so it needs the library to be loaded already; update calls it after a
     * successful init.
     */
    public String getUpdateUrl(String url){
        return nativeGetUpdateUrl();
    }

    /**
     * Passes native messages to CallbackParser, which dispatches them to the listeners set through
     * the setters above.
     */
    private void callbackMsg(String msg) {
        callbackParser.callbackMsg(msg);
    }

    /**
     * Forwards to the app's FileCallback renameFile; no callback or a thrown exception both give
     * -1.
     */
    private int openFile(String filename, String newname) {
        if (null == fileCallbackImpl) {
            return -1;
        }
        try {
            return fileCallbackImpl.renameFile(filename, newname);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to getFileSize on the callback; no callback or an exception gives 0.
     */
    private long diskSpareSpace(String filesystem) {
        if (null == fileCallbackImpl) {
            return 0;
        }
        try {
            return fileCallbackImpl.getFileSize(filesystem);
        } catch (Exception e) {
            Logger2.logException(e);
            return 0;
        }
    }

    /**
     * Forwards to isFileReady; no callback or an exception gives false.
     */
    private boolean fileExist(String filename, boolean finishDl) {
        if (null == fileCallbackImpl) {
            return false;
        }
        try {
            return fileCallbackImpl.isFileReady(filename, finishDl);
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }

    /**
     * Forwards to getFileStatus; no callback or an exception gives -1.
     */
    private int removeFile(String filename, boolean finishDl) {
        if (null == fileCallbackImpl) {
            return -1;
        }
        try {
            return fileCallbackImpl.getFileStatus(filename, finishDl);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to getFilePath; no callback or an exception gives an empty string.
     */
    private String filesystemName(String filename) {
        if (null == fileCallbackImpl) {
            return "";
        }
        try {
            return fileCallbackImpl.getFilePath(filename);
        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Forwards to getFileType; no callback or an exception gives an empty string.
     */
    private String convertUri2Path(String filename) {
        if (null == fileCallbackImpl) {
            return "";
        }
        try {
            return fileCallbackImpl.getFileType(filename);
        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Forwards to getFileHash; no callback or an exception gives an empty string.
     */
    private String convertPath2Uri(String filename, boolean finishDl) {
        if (null == fileCallbackImpl) {
            return "";
        }
        try {
            return fileCallbackImpl.getFileHash(filename, finishDl);
        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Forwards to removePath on the USB store; like the other USB handlers it returns -1 when the
     * store is null or throws.
     */
    private int usbExist(String deviceId) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.removePath(deviceId);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to syncFile with the device id, name, remote MD5 and size.
     */
    private int usbCreateFile(String deviceId, String filename, String remotemd5, long filesize) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.syncFile(deviceId, filename, remotemd5, filesize);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to registerPath.
     */
    private int usbFileExist(String deviceId, String filename) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.registerPath(deviceId, filename);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to writeChunk; note that offset and length come before the buffer here, while the
     * static wrapper takes the buffer first.
     */
    private int usbWriteFile(String deviceId, String filename, long offset, long len, byte[] buffer) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.writeChunk(deviceId, filename, offset, len, buffer);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to readChunk; no store or an exception gives an empty string.
     */
    private String usbReadFile(String deviceId, String filename, long offset, long len) {
        if (null == usbFileCallbackImpl) {
            return "";
        }
        try {
            return usbFileCallbackImpl.readChunk(deviceId, filename, offset, len);
        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Forwards to setAttribute with the remote MD5 and new name.
     */
    private int usbRenameFile(String deviceId, String filename, String remotemd5, String newname) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.setAttribute(deviceId, filename, remotemd5, newname);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Forwards to closeFile.
     */
    private int usbCloseFile(String deviceId, String device) {
        if (null == usbFileCallbackImpl) {
            return -1;
        }
        try {
            return usbFileCallbackImpl.closeFile(deviceId, device);
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * Uses the context's internal files directory; a null directory or an exception, including
     * context not yet set, falls back to a fixed path.
     */
    private String getAppDataDir() {
        String ret;
        try {
            File path = context.getFilesDir();
            if (null != path) {
                ret = path.toString();
            } else {
                Logger2.log("context getFilesDir returns null");
                ret = "/storage/sdcard0/ExampleDisk/";
            }
        } catch (Exception e) {
            Logger2.error("", e);
            ret = "/storage/sdcard0/ExampleDisk/";
        }
        return ret;
    }

    /**
     * Same fallback pattern as getAppDataDir, using the app's external files directory.
     */
    private String getAppExtDataDir() {
        String ret;
        try {
            File path = context.getExternalFilesDir("");
            if (null != path) {
                ret = path.toString();
            } else {
                Logger2.log("context getExternalFilesDir returns null");
                ret = "/storage/emulated/0/Android/data/com.example.disk/files";
            }
        } catch (Exception e) {
            Logger2.error("", e);
            ret = "/storage/emulated/0/Android/data/com.example.disk/files";
        }
        return ret;
    }

    /**
     * Reports the logger's current debug flag, which logOn and logOff change.
     */
    private boolean getDebugMode() {
        return Logger2.getInstance().isDebugEnabled();
    }

    /**
     * Returns a fixed all-zero address rather than reading the device.
     */
    private String getMacAddress() {
        return "00:00:00:00:00:00";
    }

    private String getWIFICurrentFrequency() {
        return "0";
    }

    private String getWIFICurrentRSSI() {
        return "0";
    }

    public String getMinosAgentLib() {
        return "libjni_minosagent1_0_2_0.so";
    }

    private String getLibDir(){
        return getAppDataDir();
    }

    /**
     * Maps RSSI linearly onto 0 to 100 between -100 and -55; for example -70 gives (30 * 100) / 45
     * = 66.67, truncated to 66. The level count argument does not affect the result.
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {

        if (rssi <= -100)
            return 0;
        else if (rssi >= -55)
            return 100;
        else {
            float inputRange = (-55f - (-100f));
            return (int) ((rssi - (-100f)) * 100 / inputRange);
        }
    }

    public static String getClientType() {
        return CLIENT_TYPE;
    }

    /**
     * The static wrappers below fetch the singleton and call its matching instance method, so
     * static callers reach private handlers without holding an instance.
     */
    public static void staticReport(String report) {
        P2P instence = P2P.getInstance();
        instence.report(report);
    }

    public static String staticGetMacAddress() {
        P2P instence = P2P.getInstance();
        return instence.getMacAddress();
    }

    public static String staticGetAppDataDir() {
        P2P instence = P2P.getInstance();
        return instence.getAppDataDir();
    }

    public static String staticGetAppExtDataDir() {
        P2P instence = P2P.getInstance();
        return instence.getAppExtDataDir();
    }

    public static String staticGetAppDownloadPath() {
        P2P instence = P2P.getInstance();
        return instence.getAppDownloadPath();
    }

    public static String staticGetMembershipType() {
        P2P instence = P2P.getInstance();
        return instence.getMembershipType();
    }

    public static void staticCallbackMsg(String msg) {
        P2P instence = P2P.getInstance();
        instence.callbackMsg(msg);
    }

    public static int staticOpenFile(String filename, String newname) {
        P2P instence = P2P.getInstance();
        return instence.openFile(filename, newname);
    }

    public static boolean staticFileExist(String filename, boolean finishDl) {
        P2P instence = P2P.getInstance();
        return instence.fileExist(filename, finishDl);
    }

    public static int staticRemoveFile(String filename, boolean finishDl) {
        P2P instence = P2P.getInstance();
        return instence.removeFile(filename, finishDl);
    }

    public static long staticDiskSpareSpace(String filesystem) {
        P2P instence = P2P.getInstance();
        return instence.diskSpareSpace(filesystem);
    }

    public static String staticFilesystemName(String filename) {
        P2P instence = P2P.getInstance();
        return instence.filesystemName(filename);
    }

    public static String staticConvertUri2Path(String uri) {
        P2P instence = P2P.getInstance();
        return instence.convertUri2Path(uri);
    }

    public static String staticConvertPath2Uri(String path, boolean finishDl) {
        P2P instence = P2P.getInstance();
        return instence.convertPath2Uri(path, finishDl);
    }

    public static int staticUsbExist(String deviceId) {
        P2P instence = P2P.getInstance();
        return instence.usbExist(deviceId);
    }

    public static int staticUsbCreateFile(String deviceId, String filename,
                                          String remotemd5, long filesize) {
        P2P instence = P2P.getInstance();
        return instence.usbCreateFile(deviceId, filename, remotemd5, filesize);
    }

    public static int staticUsbFileExist(String deviceId, String filename) {
        P2P instence = P2P.getInstance();
        return instence.usbFileExist(deviceId, filename);
    }

    /**
     * Logs the offsets and the buffer length before writing; data must not be null because its
     * length is read here.
     */
    public static int staticUsbWriteFile(String deviceId, String filename,
                                         byte[] data, long offset, long len) {
        P2P instence = P2P.getInstance();
        Logger2.log("write usb result off:" + offset + " len:" + len + " size: " + data.length);
        return instence.usbWriteFile(deviceId, filename, offset, len, data);
    }

    public static String staticUsbReadFile(String deviceId, String filename,
                                           long offset, long len) {
        P2P instence = P2P.getInstance();
        return instence.usbReadFile(deviceId, filename, offset, len);
    }

    public static int staticUsbRenameFile(String deviceId, String filename,
                                          String remotemd5, String newname) {
        P2P instence = P2P.getInstance();
        return instence.usbRenameFile(deviceId, filename, remotemd5, newname);
    }

    public static int staticUsbCloseFile(String deviceId, String filename) {
        P2P instence = P2P.getInstance();
        return instence.usbCloseFile(deviceId, filename);
    }

    public static boolean staticGetDebugMode() {
        P2P instence = P2P.getInstance();
        return instence.getDebugMode();
    }

    public static String staticGetMinosAgentLib() {
        P2P instence = P2P.getInstance();
        return instence.getMinosAgentLib();
    }

    public static String staticMazuGetRandomLogId() {
        P2P instence = P2P.getInstance();
        return instence.mazuGetRandomLogId();
    }


    public static void staticMazuLog(int type, String logId, String url, String params) {
        P2P instence = P2P.getInstance();
        instence.mazuLog(type, logId, url, params);
    }

    /**
     * Creates the file if missing and overwrites its whole content; plain mode writes the JSON
     * text, encrypted mode writes CipherUtil's output bytes. Errors are only logged.
     */
    protected void writeJsonObjectToFile(String filePath, JSONObject jsonObject,
                                         boolean encrypted) {
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            if (!encrypted) {
                FileWriter fw = new FileWriter(file);
                fw.write(jsonObject.toString());
                fw.flush();
                fw.close();
            } else {
                byte[] encryptedJsonString = CipherUtil.encrypt(jsonObject
                        .toString().getBytes());
                Logger2.log("jsonString:" + jsonObject.toString());
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(encryptedJsonString);
                fos.flush();
                fos.close();
            }
        } catch (Exception ex) {
            Logger2.error("", ex);
        }
    }

    /**
     * A missing file is created empty and null is returned; read, decrypt or parse failures also
     * return null, so callers treat null as no stored object.
     */
    protected JSONObject readJsonObjectFromFile(String filePath, boolean encrypted) {
        File file = new File(filePath);

        try {
            if (!file.exists()) {
                file.createNewFile();
                Logger2.log("json file not exist:" + filePath);
                return null;
            }
        } catch (Exception ex) {
            Logger2.error("", ex);
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(filePath);

            byte[] buffer = new byte[1024];
            int count = 0;
            // Reads in 1024-byte chunks until read returns -1 at end of file.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();

            byte[] finalBuffer = out.toByteArray();

            String str;

            // Encrypted files are decrypted as a whole before parsing, so the file must contain
            // exactly what writeJsonObjectToFile wrote in encrypted mode.
            if (encrypted) {
                byte[] decryptedJsonString = CipherUtil.decrypt(out.toByteArray());
                str = new String(decryptedJsonString);

            } else {
                str = out.toString();
            }

            return new JSONObject(str);


        } catch (Exception ex) {
            Logger2.error("", ex);
            return null;
        }
    }


    public String readVersionFile()  {

        String pathName = String.format("%s/%s", getAppDataDir(), VERSION_FILE_NAME);
        try {
            JSONObject jsonObject = readJsonObjectFromFile(pathName,false);
            if (jsonObject == null) {
                return "0.0.0.1";
            }
            return jsonObject.getString("version");
        } catch (Exception e) {
            Logger2.error("", e);
            return "0.0.0.0";
        }

    }

    /**
     * Keeps any other fields in clientInfo.txt and replaces only "version" before writing the
     * object back.
     */
    private void writeVersionFile(String version) {
        String pathName = String.format("%s/%s", getAppDataDir(), VERSION_FILE_NAME);
        JSONObject jsonObject = null;

        try{
            jsonObject = readJsonObjectFromFile(pathName,false);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            if (jsonObject.has("version"))
            {
                jsonObject.remove("version");
            }
            jsonObject.put("version",version);
        } catch (Exception e) {
            Logger2.error("", e);
            jsonObject = null;
        }

        writeJsonObjectToFile(pathName,jsonObject,false);
    }

    /**
     * Decides which kernel library to load from the encrypted update.cfg and manages
     * app-downloaded copies; it lives inside P2P so it can set the sdk fields and use the JSON
     * file helpers.
     */
    private class SoManager {
        private final String configPath;
        private boolean useAppDownloadedSo = false;
        private String appDownloadedSoPath = null;
        private String appDownloadedSoMd5 = null;
        private String loadedAppSoPath = null;

        SoManager(String path) {
            configPath = path;
            loadConfig();
        }

        /**
         * Reads the three so-update settings; if the section is missing or malformed, it writes a
         * default section with the current values back to the file.
         */
        private void loadConfig() {

            JSONObject config = readJsonObjectFromFile(configPath, true);

            if (config == null) {
                config = new JSONObject();
            }

            boolean updateConfigSucceed = false;

            try {
                if (config.has("so-update")) {

                    JSONObject soConfig = config.getJSONObject("so-update");
                    useAppDownloadedSo = soConfig.getBoolean("use-app-downloaded-so");
                    appDownloadedSoPath = soConfig.getString("app-downloaded-so-path");
                    appDownloadedSoMd5 = soConfig.getString("app-downloaded-so-md5");
                    updateConfigSucceed = true;
                    Logger2.log(String.format("load %s succeed", configPath));
                }
            } catch (Exception e) {
                Logger2.error("", e);
                // A partial or wrong-typed section resets all three fields, so no half-read mix of
                // settings is used.
                useAppDownloadedSo = false;
                appDownloadedSoPath = null;
                appDownloadedSoMd5 = null;
            }

            if (!updateConfigSucceed) {
                try {

                    JSONObject soConfig = new JSONObject();
                    soConfig.put("use-app-downloaded-so", useAppDownloadedSo);
                    // A null path or MD5 is written as the text "null", because String.valueOf of
                    // a null object returns that string.
                    soConfig.put("app-downloaded-so-path", String.valueOf(appDownloadedSoPath));
                    soConfig.put("app-downloaded-so-md5", String.valueOf(appDownloadedSoMd5));
                    config.put("so-update", soConfig);
                    writeJsonObjectToFile(configPath, config, true);
                    Logger2.log(String.format("default %s succeed", configPath));
                } catch (Exception e) {
                    Logger2.error("default " + configPath + " failed: ", e);
                }
            }
        }

        /**
         * Always returns true; a failing System.loadLibrary throws an Error to the caller, and
         * yunP2PInit catches it and reports it.
         */
        protected boolean loadKernel() {
            boolean updateFound = false;
            String installedVersion = null;
            try {

                // Works out the bundled library's path, MD5 and soname version first; they stay as
                // the reported values unless a downloaded copy is chosen.
                String libPath = context.getApplicationInfo().nativeLibraryDir;
                sdkPath = String.format("%s/%s", libPath, SO_FILE_NAME);
                sdkMd5 = Md5Util.fileMd5(sdkPath);
                installedVersion = getSoVersion(sdkPath);
                sdkVersion = installedVersion;

            } catch (Exception e) {
                Logger2.error("get so version failed: ", e);
                sdkVersion = "unknown";
            }


            Logger2.log(String.format("load kernel:useAppDownloadedSo=%b", useAppDownloadedSo));

            // The downloaded copy is used only if it exists, its version is not lower than the
            // bundled one and its MD5 matches the stored value ignoring case.
            if (useAppDownloadedSo) {
                File soPath = new File(appDownloadedSoPath);
                if (soPath.exists()) {
                    String downloadedVersion = getSoVersion(appDownloadedSoPath);
                    // sdkVersion builds up as "installed,downloaded" plus ",2" when the downloaded
                    // copy is accepted or ",1" on MD5 mismatch, so a report shows which branch
                    // ran.
                    sdkVersion += ("," + downloadedVersion);
                    Logger2.log(String.format("app downloaded so version %s, skip jar checking", downloadedVersion));
                    // check version
                    if (KernelUpdater.compareVersion(downloadedVersion, installedVersion) >= 0) {
                        Logger2.log("app download so version > installed");
                        String downloadedMd5 = Md5Util.fileMd5(appDownloadedSoPath);
                        if (downloadedMd5.toUpperCase().equals(appDownloadedSoMd5.toUpperCase())) {
                            updateFound = true;
                            sdkPath = appDownloadedSoPath;
                            sdkMd5 = downloadedMd5;
                            sdkVersion += ",2";
                        } else {
                            Logger2.log("app downloaded" + appDownloadedSoPath + " md5=" +
                                    downloadedMd5.toUpperCase() + " expected=" + appDownloadedSoMd5.toUpperCase());
                            sdkVersion += ",1";
                        }
                    }
                } else {
                    Logger2.log(String.format("app downloaded %s not exit", appDownloadedSoPath));
                }
                // If loading the chosen downloaded copy fails for any Throwable, the bundled
                // library is loaded instead and loadedAppSoPath is cleared so deleteStaleSo will
                // not treat that file as in use.
                if (updateFound) {
                    Logger2.log("load app downloaded library");
                    try {
                        System.load(appDownloadedSoPath);
                        loadedAppSoPath = appDownloadedSoPath;
                    } catch (Throwable e) {
                        Logger2.log("load downloaded library " + appDownloadedSoPath + " failed: " + e.toString());
                        Logger2.log("try installed library instead");
                        System.loadLibrary("jni-kernel");
                        loadedAppSoPath = null;
                    }

                } else {
                    Logger2.log("load installed library");
                    System.loadLibrary("jni-kernel");
                    loadedAppSoPath = null;
                }

            } else {
                Logger2.log("load installed library");
                System.loadLibrary("jni-kernel");
            }

            return true;
        }

        /**
         * Runs the online update only when the app is not supplying its own library.
         */
        public void checkUpdate() {
            if (!useAppDownloadedSo) {
                P2P.getInstance().update();
            }
        }

        /**
         * Persists the new path and MD5 to update.cfg but leaves the in-memory fields unchanged,
         * so the new copy is used only after a later SoManager reads the file.
         */
        public void setAppDownloadedSoPath(String path, String md5) {
            Logger2.log("SoManager:setAppDownloadedSoPath|path=" + path + ";md5=" + md5);
            JSONObject config = readJsonObjectFromFile(configPath, true);
            if (config == null) {
                config = new JSONObject();
            }

            JSONObject soConfig;
            try {
                // A missing so-update section throws here and a new empty section is used, so the
                // write below always produces a valid section.
                soConfig = config.getJSONObject("so-update");
                config.remove("so-udpate");
                soConfig.remove("app-downloaded-so-path");
                soConfig.remove("app-downloaded-so-md5");
            } catch (Exception e) {
                Logger2.error("", e);
                soConfig = new JSONObject();
            }

            try {
                soConfig.put("app-downloaded-so-path", path);
                soConfig.put("app-downloaded-so-md5", md5);
                config.put("so-update", soConfig);
                writeJsonObjectToFile(configPath, config, true);
            } catch (Exception e) {
                Logger2.error("put " + path + " into update.cfg failed: ", e);
            }

            // After recording a new copy, older prefixed files in the same folder are removed.
            if (null != path) {
                deleteStaleSo(path);
            }
        }

        /**
         * Clears memory only; the P2P method calling this also deletes update.cfg.
         */
        public void clearAppDownloadedSoPath() {
            useAppDownloadedSo = false;
            appDownloadedSoPath = null;
            appDownloadedSoMd5 = null;
            loadedAppSoPath = null;
        }

        /**
         * Lists files starting with the app library prefix in the folder of the latest copy, and
         * deletes every one except the latest and the one currently loaded, comparing by file name
         * only.
         */
        private void deleteStaleSo(String latestSoPath) {
            File latestFile = new File(latestSoPath);
            File[] allSo = latestFile.getParentFile().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(APP_SO_PREFIX);
                }
            });
            File usingFile;
            if (null != loadedAppSoPath) {
                usingFile = new File(loadedAppSoPath);
            } else {
                usingFile = null;
            }

            // listFiles returns null if the folder cannot be listed, and this loop needs a
            // non-null array.
            for (File knownFile : allSo) {
                Logger2.log(String.format("so in update folder:%s", knownFile.getAbsolutePath()));
                if (null != usingFile && knownFile.getName().compareTo(usingFile.getName()) == 0) {
                    Logger2.log(String.format("so in using:%s", knownFile.getAbsolutePath()));
                } else if (knownFile.getName().compareTo(latestFile.getName()) == 0) {
                    Logger2.log(String.format("so in latest:%s", knownFile.getAbsolutePath()));
                } else {
                    Logger2.log(String.format("delete %s, %b", knownFile.getAbsolutePath(),
                            knownFile.delete()));
                }
            }
        }

        /**
         * Same read, replace and write pattern as setAppDownloadedSoPath, but for the
         * use-downloaded flag; the in-memory flag is left unchanged.
         */
        public void setUseAppDownloadedSoConfig(boolean set) {
            Logger2.log("SoManager:setUseAppDownloadedSoConfig|set=" + set);
            JSONObject config = readJsonObjectFromFile(configPath, true);
            if (config == null) {
                config = new JSONObject();
            }

            JSONObject soConfig;
            try {
                soConfig = config.getJSONObject("so-update");
                config.remove("so-udpate");
                soConfig.remove("use-app-downloaded-so");
            } catch (Exception e) {
                Logger2.error("", e);
                soConfig = new JSONObject();
            }

            try {
                soConfig.put("use-app-downloaded-so", set);
                config.put("so-update", soConfig);
                writeJsonObjectToFile(configPath, config, true);
            } catch (Exception e) {
                Logger2.error("set " + set + " into update.cfg failed: ", e);
            }
        }
    }
}
