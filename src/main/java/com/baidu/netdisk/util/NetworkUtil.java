/*
 * Gathers network facts for the app: the device's local IP, MAC address, Wi-Fi gateway, connection
 * type and mobile-data state, plus DNS lookup of a URL's host. Most methods are instance methods
 * on a lazily created singleton, while getHostIP is a static shortcut into getWiFiLocalIP. Wi-Fi
 * and DHCP addresses arrive as ints whose low byte is the first octet, and intToIp turns them into
 * dotted text. Hidden ConnectivityManager methods are reached through reflection, and their
 * reflection exceptions are caught, so a missing method yields false or no change.
 */
package com.baidu.netdisk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.NoProguard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 网络工具类
 *
 */
public class NetworkUtil implements NoProguard {

    private static final String TAG = "NetworkUtil";

    private static volatile NetworkUtil instance;

    public static final String DEFALUT_IP = "192.168.43.1";
    public static final String EMPTY_IP = "0.0.0.0";

    /**
     * Cache for getMacAddress, shared by all instances; once non-empty it is returned without
     * touching Wi-Fi again.
     */
    private static String sWifiMacAddress;

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance =new NetworkUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 本机的局域网 IP.
     */
    public static String getHostIP() {
        return getInstance().getWiFiLocalIP();
    }

    public static boolean isIpLegal(String ip) {
        if (!TextUtils.isEmpty(ip) && !EMPTY_IP.equals(ip)) {
            return true;
        }
        return false;
    }

    /**
     * 获取本机的ip地址
     */
    public final String getWiFiLocalIP() {
        // Tries interface enumeration first and falls back to the Wi-Fi connection info only when
        // that finds nothing or throws; null means neither gave an address.
        String ip = null, iface;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                iface = networkInterface.getName();
                // Interfaces are kept only if their name contains one of these substrings, e.g.
                // wlan0 or eth0; others such as lo or rmnet0 are skipped.
                if (!(iface.contains("wlan") || iface.contains("ap") ||
                        iface.contains("wl") || iface.contains("eth") || iface.contains("mlan"))) {
                    continue;
                }
                Enumeration<InetAddress> adds = networkInterface.getInetAddresses();
                while (adds.hasMoreElements()) {
                    InetAddress address = adds.nextElement();
                    // The first address that is neither loopback nor link-local wins, which may be
                    // an IPv4 or an IPv6 address depending on enumeration order.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        ip = address.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            KernelLog.e(TAG, "获取ip异常！");
        }

        // 如果方法1得不到,则用以下方法2
        if (!isConnectedToLocalNetwork(BaseApplication.getContext())) {
            return null;
        }
        if (isConnectedUsingWifi(BaseApplication.getContext())) {
            WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int localip = wifiinfo.getIpAddress();
            // WifiInfo reports 0 when no IPv4 address is assigned, which is treated as no address.
            if (localip == 0) {
                return null;
            } else {
                return intToIp(localip);
            }
        }
        return null;
    }

    /**
     * 将ipInt转换位string 拼接
     * @param ipInt
     */
    private String intToIp(int ipInt) {
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "." + ((ipInt >> 16) & 0xFF) + "."
                + (ipInt >> 24 & 0xFF);
    }

    /**
     * 获取本机的Mac地址
     * getConnectionInfo()需要ACCESS_WIFI_STATE权限
     * 而setWifiEnabled(true)需要CHANGE_WIFI_STATE权限设置,
     * 读权限和写权限有时让在权限不够的手机上，此方法封装了这两中异常，防止崩溃
     *
     */
    @SuppressWarnings("deprecation")
    public final String getMacAddress() {
        // Only a call that finds the cache empty touches Wi-Fi; later calls return the cached
        // value.
        if (TextUtils.isEmpty(sWifiMacAddress)) {
            WifiManager wifiManager = (WifiManager) BaseApplication.getContext()
                    .getSystemService(Context.WIFI_SERVICE);

            // If Wi-Fi is off it is switched on before the read, and the finally block restores
            // the original state even when the read throws; a SecurityException from either toggle
            // is ignored.
            boolean isWifiEnabled = wifiManager.isWifiEnabled();
            if (!isWifiEnabled) {
                try {
                    wifiManager.setWifiEnabled(true);
                } catch (SecurityException e) {
                }
            }

            try {
                sWifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();
            } finally {
                try {
                    wifiManager.setWifiEnabled(isWifiEnabled);
                } catch (SecurityException e) {
                }
            }
        }
        // When no MAC was obtained, the result falls back to
        // ArchitectureConstants.defaultMacAddress, which is cached like a real address.
        if (TextUtils.isEmpty(sWifiMacAddress)) {
            sWifiMacAddress = ArchitectureConstants.defaultMacAddress;
        }
        return sWifiMacAddress;
    }

    /**
     * 获取当前连接的WiFi网络的网关
     */
    public String getGatewayIP(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // DhcpInfo.gateway uses the same low-byte-first int as the Wi-Fi IP; a zero gateway
        // becomes 0.0.0.0.
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * 检查是否连接到本地网络
     *
     * @param context
     * @return
     */
    public boolean isConnectedToLocalNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The type is ANDed with TYPE_WIFI | TYPE_ETHERNET (1 | 9 = 9); TYPE_MOBILE is 0, so 0 & 9
        // = 0 and a mobile connection gives false.
        return info != null && info.isConnected() && (info.getType() & (ConnectivityManager.TYPE_WIFI | ConnectivityManager.TYPE_ETHERNET)) != 0;
    }

    /**
     * 检查是否连接网络-> 不分是Wifi or Mobile
     *
     * @param context
     * @return
     */
    public boolean isConnectedToAnyNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 检查是否连接在Wifi网络上
     *
     * @param context
     */
    public boolean isConnectedUsingWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 开启、关闭手机数据网络
     *
     * @param context
     * @param enabled <ul>
     *                     <li>true 开启</li>
     *                     <li>false 关闭</li>
     *                     </ul>
     */
    public void toggleMobileData(Context context, boolean enabled) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled and setMobileDataEnabled are not public ConnectivityManager
            // API, so they are looked up by reflection and made accessible; if either is absent,
            // NoSuchMethodException is logged and nothing changes.
            Method getMobileDataEnabled = ConnectivityManager.class
                    .getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabled.setAccessible(true);

            boolean m_MobileDataEnable = ((Boolean) getMobileDataEnabled
                    .invoke(connectivityManager)).booleanValue();
            Method setMobileDataEnabled = ConnectivityManager.class
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabled.setAccessible(true);

            // The setter is called only when the current state differs from the requested one, so
            // a request matching the current state does nothing.
            if (enabled) {
                if (!m_MobileDataEnable)
                    setMobileDataEnabled.invoke(connectivityManager, enabled);
            } else if (m_MobileDataEnable) {
                setMobileDataEnabled.invoke(connectivityManager, enabled);
            }
        } catch (NoSuchMethodException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (SecurityException e) {
        }
    }

    /**
     * 检查网络连接是否为手机3G网络
     *
     * @param context
     * @return
     */
    public boolean is3G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True for any active network of mobile type, connected or not; the subtype is not
        // examined.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 检查网络连接是否为手机2G网络
     *
     * @param context
     * @return
     */
    public boolean is2G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the subtype is checked, against EDGE, GPRS and CDMA; the network type is not, and
        // no active network gives false.
        return info != null && (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA);
    }

    /**
     * 是否开启手机GPRS移动数据网络
     *
     * @param context
     * @return true 开启，false 未开启
     */
    public boolean isMobileDataEnable(Context context) {
        boolean isMobileDataEnable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method getMobileDataEnabled = ConnectivityManager.class
                    .getDeclaredMethod("getMobileDataEnabled");

            getMobileDataEnabled.setAccessible(true);
            // The reflective call returns a Boolean that is unboxed; any of the caught exceptions
            // leaves the result false.
            isMobileDataEnable = ((Boolean) getMobileDataEnabled
                    .invoke(connectivityManager)).booleanValue();
        } catch (NoSuchMethodException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        }
        return isMobileDataEnable;
    }

    /**
     * 是否开启手机GPRS移动数据网络，与isMobileDataEnable不同，此方法读取系统设置中的mobile_data
     *
     * @param context
     * @return true 开启，false 未开启
     */
    public boolean isOpenMobileData(Context context) {
        boolean isOpenMobileData = false;
        int state = 0;
        try {
            // Reads the setting mobile_data from Settings.Secure; if it is missing, state stays 0,
            // and only the value 1 yields true.
            state = Settings.Secure.getInt(context.getContentResolver(), "mobile_data");
            KernelLog.d(TAG, "MOBILE DATA=" + state);
        } catch (Settings.SettingNotFoundException e) {
            KernelLog.e(TAG, "", e);
        }

        if (state == 1) {
            isOpenMobileData = true;
        }
        return isOpenMobileData;
    }

    /*
     * 获取网络地址
     */
    public String GetInetAddress(String url) {
        // Returns null for an empty URL, an empty host or a null address, but an empty string when
        // the URL is malformed or the host cannot be resolved.
        String IPStr = "";
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            URL httpUrl = new URL(url);
            String host = httpUrl.getHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            // This can perform a blocking DNS lookup, unless the host is already a literal IP
            // address.
            InetAddress ia = InetAddress.getByName(host);
            if (ia == null) {
                return null;
            }
            IPStr = ia.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return IPStr;
    }
}
