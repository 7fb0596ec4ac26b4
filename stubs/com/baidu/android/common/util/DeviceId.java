// Stand-in for the device-id SDK (com.baidu.android.common.util.DeviceId): the device id (CUID) is
// computed on this machine from its Android id, or from a random id kept in the app's preferences
// when the platform has none.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class DeviceId {
    private static final String PREFS = "device_id_stand_in";
    private static final String KEY_ID = "local_id";
    private static volatile String sCuid;

    private DeviceId() {
    }

    public static String getCUID(Context context) {
        String cuid = sCuid;
        if (cuid == null) {
            synchronized (DeviceId.class) {
                if (sCuid == null) {
                    sCuid = md5(localId(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context));
                }
                cuid = sCuid;
            }
        }
        return cuid;
    }

    private static String localId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }
}
