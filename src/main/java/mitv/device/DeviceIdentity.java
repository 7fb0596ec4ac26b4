/*
 * Derives a stable device identifier and a numeric platform code for a TV or box from system
 * settings, system properties, sysfs files and build information. getDeviceID hashes the MAC
 * address from getDeviceMac with MD5 into lowercase hex. getDeviceMac calls getPlatform to pick a
 * MAC source. Both the identifier and the MAC are cached in static fields once non-empty. The
 * platform code is cached only once it is positive, so a failed lookup is recomputed on every
 * call.
 */
package mitv.device;

import android.app.AppGlobals;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import mitv.util.SystemInfo;

import java.security.MessageDigest;

public class DeviceIdentity {

    /**
     * Lazily filled caches; null or empty means not yet resolved, and a failed lookup is never
     * stored, so later calls retry.
     */
    private static volatile String deviceId = null;
    private static volatile String deviceMac = null;
    /**
     * Cached platform code, used only when positive; getPlatform and loadPlatformIdProperty also
     * write intermediate values here while resolving.
     */
    static int platformId = -1;
    static int fallbackPlatformId = -1;

    /**
     * 用于唯一识别设备
     */
    public static String getDeviceID() {
        // Reads the volatile field once so the check and the returned value see the same string
        // even if another thread fills the cache in between.
        String currentDeviceId = deviceId;
        if (currentDeviceId == null || currentDeviceId.length() == 0) {
            // An empty or null MAC makes md5String return "", which is returned but not cached, so
            // callers get "" rather than null when no MAC can be found.
            currentDeviceId = md5String(getDeviceMac());
            if (currentDeviceId != null && currentDeviceId.length() > 0) {
                deviceId = currentDeviceId;
            }
        }
        return currentDeviceId;
    }

    public static String getDeviceMac() {
        // Resolution order: the mi_device_mac global setting, then hardware sources chosen by
        // vendor and platform, then normalisation and caching.
        String currentDeviceMac = deviceMac;
        if (currentDeviceMac == null || currentDeviceMac.length() == 0) {
            currentDeviceMac = Settings.Global.getString(AppGlobals.getInitialApplication().getContentResolver(), "mi_device_mac");
            Log.d("mitv.os.MitvSystem_v2", "get mac from mi_device_mac " + currentDeviceMac);

            if (currentDeviceMac == null || currentDeviceMac.length() == 0) {
                Log.d("mitv.os.MitvSystem_v2", "getDeviceMac android.os.Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                boolean useEthernet = false;
                // Vendors 0 and 2 always prefer Ethernet; any other vendor prefers Ethernet only
                // when Ethernet is supported and the vendor is not 19, 29 or 32. Example: vendor
                // 29 with Ethernet support gives useEthernet false, so the Bluetooth property is
                // tried first.
                if ((CashierFeatureItem.supportsEthernet() && CashierFeatureItem.getVendor() != 19
                        && CashierFeatureItem.getVendor() != 29 && CashierFeatureItem.getVendor() != 32)
                        || CashierFeatureItem.getVendor() == 0 || CashierFeatureItem.getVendor() == 2) {
                    useEthernet = true;
                }

                // Called before the vendor check, so the platform code is resolved and possibly
                // cached even when vendor 20 ignores it.
                final int platformId = getPlatform();
                // Vendor 20 takes precedence over both the platform check and the Ethernet choice.
                if (CashierFeatureItem.getVendor() == 20) {
                    currentDeviceMac = SystemProperties.get("persist.service.bdroid.bdaddr");
                } else if (platformId == 212 || platformId == 214) { //mibox
                    currentDeviceMac = SystemInfo.readFile("/sys/class/net/wlan0/address");
                } else {
                    if (useEthernet) {
                        // Below SDK 28 this step is skipped, and currentDeviceMac still holds the
                        // empty settings value, so the isEmpty check below falls through to the
                        // eth0 address file.
                        if (Build.VERSION.SDK_INT >= 28) {
                            currentDeviceMac = SystemProperties.get("ro.boot.mac").toLowerCase();
                        }
                        // TextUtils.isEmpty treats null and "" alike, so each fallback runs
                        // whenever the previous source gave nothing.
                        if (TextUtils.isEmpty(currentDeviceMac)) {
                            currentDeviceMac = SystemInfo.readFile("/sys/class/net/eth0/address");
                        }
                        if (TextUtils.isEmpty(currentDeviceMac)) {
                            currentDeviceMac = SystemProperties.get("ro.boot.btmac");
                            Log.d("mitv.os.MitvSystem_v2", "use bluetooth mac because ethernet mac is null");
                        }
                    } else {
                        currentDeviceMac = SystemProperties.get("ro.boot.btmac");
                        Log.d("mitv.os.MitvSystem_v2", "use bluetooth mac");
                        if (TextUtils.isEmpty(currentDeviceMac)) {
                            currentDeviceMac = SystemInfo.readFile("/sys/class/net/eth0/address");
                            Log.d("mitv.os.MitvSystem_v2", "use ethernet mac because bluetooth mac is null");
                        }
                    }
                }
            }

            // Trimming and lowercasing before caching keeps the cached value and the digest in
            // getDeviceID independent of case and surrounding whitespace in the source. Values
            // taken from the setting are normalised the same way.
            if (currentDeviceMac != null && currentDeviceMac.length() > 0) {
                currentDeviceMac = currentDeviceMac.trim().toLowerCase();
                deviceMac = currentDeviceMac;
            }
        }

        Log.d("mitv.os.MitvSystem_v2", "getDeviceMac return " + currentDeviceMac);
        return currentDeviceMac;
    }

    public static int getPlatform() {
        Log.d("mitv.os.MitvSystem_v2", "getPlatform");
        // A stored value of 0 or below counts as unresolved, so the full lookup repeats on every
        // call until a positive code is found.
        if (platformId > 0) {
            Log.d("mitv.os.MitvSystem_v2", "getPlatform return " + platformId);
            return platformId;
        }
        // This overwrites the field with whatever the setting holds, -1 when absent. That value
        // stays in place if no later branch assigns one.
        platformId = Settings.Global.getInt(AppGlobals.getInitialApplication().getContentResolver(), "mi_platform_id", -1);
        if (platformId > 0) {
            Log.d("mitv.os.MitvSystem_v2", "getPlatform mi_platform_id " + platformId);
            return platformId;
        }

        final int product = CashierFeatureItem.getProduct();
        Log.d("mitv.os.MitvSystem_v2", "product is " + product);

        // Newer table for SDK 23 and above. If its branch leaves platformId at 0 or below, control
        // falls through to the legacy table below. Example: product 25 with panel size 43 sets
        // nothing here and matches no legacy product, so the settings value is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            //if android 6.0
            final int panelSize = SystemProperties.getInt("ro.boot.mi.panel_size", 0);
            final String mipc = SystemProperties.get("ro.mitv.product.customer");
            final String model = SystemProperties.get("ro.product.model");

            if (product == 22) {
                platformId = 803;
            } else if (product == 18) {
                if (mipc.equalsIgnoreCase("pptv")) {
                    if (panelSize == 32) {
                        platformId = 621;
                    } else if (panelSize == 43) {
                        platformId = 622;
                    } else if (panelSize == 55) {
                        platformId = 623;
                    }
                } else if (model.equalsIgnoreCase("MiTV4C")) {
                    if (panelSize == 43) {
                        platformId = 626;
                    } else if (panelSize == 55) {
                        platformId = 627;
                    }
                } else if (panelSize == 32) {
                    platformId = 620;
                } else {
                    // Product 18 with a panel other than 32 and no specific match defers to the
                    // ro.mitv.product.platformid property.
                    loadPlatformIdProperty();
                }
            } else if (product == 21) {
                if (panelSize == 32) {
                    platformId = 801;
                } else {
                    platformId = 802;
                }
            } else if (product == 23) {
                if (model.equalsIgnoreCase("MiBOX4C")) {
                    platformId = 212;
                } else if (model.equalsIgnoreCase("MiBOX4")) {
                    platformId = 213;
                }
            } else if (product == 24) {
                final String platformIdStr = SystemProperties.get("ro.boot.platform_id");

                // An exact ro.boot.platform_id match wins over panel size. Panel size decides only
                // when the property holds none of these six values.
                if ("647".equalsIgnoreCase(platformIdStr)) {
                    platformId = 647;
                } else if ("650".equalsIgnoreCase(platformIdStr)) {
                    platformId = 650;
                } else if ("651".equalsIgnoreCase(platformIdStr)) {
                    platformId = 651;
                } else if ("654".equalsIgnoreCase(platformIdStr)) {
                    platformId = 654;
                } else if ("655".equalsIgnoreCase(platformIdStr)) {
                    platformId = 655;
                } else if ("656".equalsIgnoreCase(platformIdStr)) {
                    platformId = 656;
                } else if (panelSize == 50) {
                    // Example: panel 50 with ro.boot.platform_id "641" gives 641, and any other
                    // value gives 630.
                    if ("641".equalsIgnoreCase(platformIdStr)) {
                        platformId = 641;
                    } else {
                        platformId = 630;
                    }
                } else if (panelSize == 49) {
                    platformId = 631;
                } else if (panelSize == 55) {
                    if ("642".equalsIgnoreCase(platformIdStr)) {
                        platformId = 642;
                    } else {
                        // Example: panel 55, property not "642", ro.boot.curved "1" gives 639;
                        // ro.boot.curved "0" or empty gives 632.
                        if ("1".equalsIgnoreCase(SystemProperties.get("ro.boot.curved"))) {
                            platformId = 639;
                        } else {
                            platformId = 632;
                        }
                    }
                } else if (panelSize == 32) {
                    if (mipc.equalsIgnoreCase("pptv")) {
                        platformId = 643;
                    } else {
                        platformId = 634;
                    }
                } else if (panelSize == 43) {
                    if ("648".equalsIgnoreCase(platformIdStr)) {
                        platformId = 648;
                    } else if (mipc.equalsIgnoreCase("pptv")) {
                        platformId = 645;
                    } else if ("3840x2160".equalsIgnoreCase(SystemProperties.get("ro.boot.mi.panel_resolution"))) {
                        platformId = 640;
                    } else {
                        platformId = 635;
                    }
                } else if (panelSize == 65) {
                    platformId = 636;
                } else if (panelSize == 40) {
                    platformId = 638;
                }
            } else if (product == 25) {
                if (panelSize == 32) {
                    final String hardwareVersion = SystemProperties.get("ro.boot.hardware_version");
                    if ("1".equalsIgnoreCase(hardwareVersion)) {
                        platformId = 644;
                    } else {
                        platformId = 633;
                    }
                }
            } else if (product == 13) {
                // Product 13 appears in both tables. If panel 75 does not match and the property
                // gives nothing positive, the legacy table below assigns 614.
                if (panelSize == 75) {
                    platformId = 637;
                } else {
                    loadPlatformIdProperty();
                }

            } else if (product == 26) {
                final String hardwareRegion = SystemProperties.get("ro.mitv.region");
                if (hardwareRegion.equalsIgnoreCase("ina")) { //INA版
                    if (panelSize == 32) {
                        platformId = 804;
                    } else if (panelSize == 43) {
                        platformId = 806;
                    } else if (panelSize == 55) {
                        platformId = 810;
                    }
                } else {
                    if (panelSize == 32) {
                        platformId = 805;
                    } else if (panelSize == 43) {
                        platformId = 807;
                    } else if (panelSize == 49) {
                        platformId = 808;
                    } else if (panelSize == 55) {
                        platformId = 809;
                    }
                }
            } else if (product == 27) {
                platformId = 646;
            } else if (product == 28) {
                platformId = 214;
            } else if (product == 29) {
                platformId = 653;
            } else if (product == 30) {
                platformId = 652;
            } else if (product == 31) {
                platformId = 649;
            } else if (product == 33 || product == 36 || product == 37 || product == 38) {
                // readBootPlatformId returns -1 when the property is empty or not numeric. These
                // products do not appear in the legacy table, so getPlatform then returns -1.
                platformId = readBootPlatformId();
            } else if (product == 34) {
                platformId = 726;
            } else if (product == 35) {
                platformId = 738;
            } else {
                loadPlatformIdProperty();
            }
            // if we get the platform id , return, ignore if not return.
            if (platformId > 0) {
                Log.d("mitv.os.MitvSystem_v2", "getPlatform android 6.0 " + platformId);
                return platformId;
            }
        }
        // ori platform ID

        if (product == 0) {
            platformId = 204;
        } else if (product == 1) {
            platformId = 601;
        } else if (product == 4) {

            final int supplier = CashierFeatureItem.getSupplier();

            if (supplier == 1) {
                platformId = 702;
            } else {
                platformId = 602;
            }

        } else if (product == 2) {
            platformId = 205;
        } else if (product == 3) {

            final int supplier = CashierFeatureItem.getSupplier();

            if (supplier == 1) {
                platformId = 506;
            } else if (supplier == 2) {
                platformId = 508;
            } else { // GITV
                String dev = Build.PRODUCT;
                if (dev != null && dev.contains("gitv")) {
                    platformId = 208;
                } else {
                    platformId = 206;
                }
            }
        } else if (product == 5) {

            final int supplier = CashierFeatureItem.getSupplier();
            if (supplier == 1) {
                platformId = 507;
            } else {
                platformId = 207;
            }

        } else if (product == 6) {
            // This branch reads the panel size as a string and compares it exactly, unlike the
            // integer read above. Example: a value of "48" gives 612.
            final String panelSize = SystemProperties.get("ro.boot.mi.panel_size");
            if ("48".equals(panelSize)) {
                platformId = 612;
            } else if ("1".equals(SystemProperties.get("ro.boot.chiptype"))) {
                platformId = 609;
            } else {
                platformId = 603;
            }

        } else if (product == 7) {

            final int supplier = CashierFeatureItem.getSupplier();
            if (supplier == 1) {
                platformId = 704;
            } else {
                String dev = Build.MODEL;
                // Matches any model name containing "48", not only an exact size field.
                if (dev != null && dev.contains("48")) {
                    platformId = 605;
                } else {
                    platformId = 604;
                }
            }

        } else if (product == 8) {
            String type = SystemProperties.get("ro.boot.xiaomipanel");
            if (type != null && type.equals("true")) {
                String paneltype = SystemProperties.get("ro.panel.type");
                Log.d("mitv.os.MitvSystem_v2", "ro.panel.type " + paneltype);
                // Panel types 15, 16 and any unlisted type all map to 606 when ro.boot.xiaomipanel
                // is "true".
                if ("15".equals(paneltype) || "16".equals(paneltype)) {
                    platformId = 606;
                } else if ("17".equals(paneltype)) {
                    platformId = 608;
                } else if ("18".equals(paneltype)) {
                    platformId = 610;
                } else if ("19".equals(paneltype)) {
                    platformId = 611;
                } else {
                    platformId = 606;
                }
            } else {
                platformId = 607;
            }
        } else if (product == 9) {
            platformId = 209;
        } else if (product == 10) {
            platformId = 210;
        } else if (product == 11) {
            platformId = 209;
        } else if (product == 12) {
            platformId = 613;
        } else if (product == 13) {
            platformId = 614;
        } else if (product == 14) {
            platformId = 615;
        }
        Log.d("mitv.os.MitvSystem_v2", "getPlatform " + platformId);
        return platformId;
    }

    /**
     * Writes the static field directly instead of returning a value. On an empty or non-numeric
     * property the field keeps what the setting lookup stored, usually -1.
     */
    private static void loadPlatformIdProperty() {
        String value = SystemProperties.get("ro.mitv.product.platformid");
        if (value == null || value.isEmpty()) {
            return;
        }

        try {
            // A numeric property of 0 or below is stored as-is and does not count as resolved, so
            // the caller falls through to the legacy table.
            platformId = Integer.valueOf(value);
        } catch (Exception e) {
            // Keep platformId unchanged.
        }
    }

    /**
     * Unlike loadPlatformIdProperty, this returns the parsed value and signals an empty or
     * non-numeric property with -1.
     */
    private static int readBootPlatformId() {
        String value = SystemProperties.get("ro.boot.platform_id");
        if (value == null || value.isEmpty()) {
            return -1;
        }
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String md5String(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        // String.getBytes uses the platform default charset, so the digest depends on that
        // encoding of the normalised MAC text.
        return md5Digest(str.getBytes());
    }

    private static String md5Digest(byte[] buffer) {
        String ret = "";
        if (buffer == null) {
            return ret;
        }

        // Any exception, for example a missing MD5 provider, is swallowed and leaves ret as "",
        // which getDeviceID treats as "not resolved" and does not cache.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(buffer);
            ret = bytesToHex(digest.digest());
        } catch (Exception e) {
        }
        return ret;
    }

    private static String bytesToHex(byte[] values) {
        StringBuilder result = new StringBuilder();
        for (byte b : values) {
            // Masking with 0xFF turns a negative byte into 0–255 before formatting. Example: byte
            // -1 gives "ff", and byte 5 gives "5", which the loop pads to "05". The 16-byte digest
            // therefore always yields 32 hex characters.
            String tmp = Integer.toHexString(b & 0xFF);
            while (tmp.length() < 2) {
                tmp = '0' + tmp;
            }
            result.append(tmp);
        }
        return result.toString();
    }

}
