/*
 * Holds an insertion-ordered table of browser package names mapped to the activity class each one
 * starts, filled once when the class loads. Also reads the running app's version name:
 * getAppVersion passes the app's own package name to parseVersionName, which trims the name at the
 * first '-' or NUL character and returns an empty string whenever the lookup or parsing throws.
 */
package com.baidu.netdisk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrowserAppUtils {

    /**
     * Key is a package name and value is the fully qualified activity class in that package;
     * LinkedHashMap keeps the order of the puts below, so iteration returns entries in that order.
     */
    private static Map<String, String> browserActivities;

    static {
        browserActivities = new LinkedHashMap<String, String>();
        browserActivities
                .put("com.baidu.browser.apps", "com.baidu.browser.framework.BdBrowserActivity");
        browserActivities.put("com.UCMobile", "com.UCMobile.main.UCMobile");
        browserActivities.put("com.uc.browser.hd", "com.ucweb.activity.MainActivity");
        browserActivities.put("com.opera.browser", "com.opera.Opera");
        browserActivities.put("com.opera.browser.beta", "com.opera.Opera");
        browserActivities.put("com.opera.mini.android", "com.opera.mini.android.Browser");
        browserActivities.put("com.oupeng.mini.android", "com.opera.mini.android.Browser");
        browserActivities
                .put("com.oupeng.mobile", "com.oupeng.mobile.OupengActivity");
        browserActivities
                .put("com.google.android.browser", "com.android.browser.BrowserActivity");
        browserActivities.put("com.android.browser", "com.android.browser.BrowserActivity");
        browserActivities.put("com.android.chrome", "com.google.android.apps.chrome.Main");
        browserActivities.put("com.dolphin.browser.cn", "mobi.mgeek.TunnyBrowser.BrowserActivity");
        browserActivities.put("org.mozilla.firefox", "org.mozilla.firefox.App");
        browserActivities.put("com.estrongs.android.pop", "com.estrongs.android.pop.app.BrowserDownloaderActivity");
    }

    public static String getAppVersion(Context context) {
        return parseVersionName(context, context.getPackageName());
    }

    /**
     * Example: "7.2.0-beta" gives "7.2.0", and "7.2.0" comes back unchanged. When both '-' and NUL
     * are present, the name is cut at whichever comes first.
     */
    private static String parseVersionName(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            int index1 = packageInfo.versionName.indexOf('-');
            // The int argument selects indexOf(int ch), so this searches for the character with
            // code 0, not the digit '0'.
            int index2 = packageInfo.versionName.indexOf( 0);
            if (index1 != -1) {
                if (index2 != -1) {
                    if (index1 < index2) {
                        return packageInfo.versionName.substring(0, index1);
                    }
                    return packageInfo.versionName.substring(0, index2);
                }
                return packageInfo.versionName.substring(0, index1);
            } else {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
        }
        // Reached on NameNotFoundException or any RuntimeException, including a null versionName,
        // so callers get "" instead of an exception.
        return "";
    }

}
