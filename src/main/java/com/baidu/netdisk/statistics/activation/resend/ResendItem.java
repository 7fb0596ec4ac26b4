/*
 * Holds one message queued for resending and converts it to and from JSON text. toJson writes
 * type, action, bduss, uid, timeStamp and an extras object under the KEY_ constants. fromJson
 * reads the same keys back, so the two methods must change together. fromJson returns null instead
 * of throwing when the text is invalid or lacks type or timeStamp.
 */
package com.baidu.netdisk.statistics.activation.resend;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重发信息
 *
 */
public class ResendItem {
    public static final String KEY_TYPE = "type";
    public static final String KEY_ACTION = "action";
    public static final String KEY_BDUSS = "bduss";
    public static final String KEY_UID = "uid";
    public static final String KEY_TIME_STAMP = "timeStamp";
    public static final String KEY_EXTRA = "extras";

    // 时间戳
    private long              timeStamp;
    // 重发消息的类型
    private int               type;
    // 标志，用于该条信息的键值
    private String            action;
    // bduss
    private String            bduss;
    // uid
    private String            uid;
    /**
     * Extra values keyed by name; addExtra keeps empty keys and null values out.
     */
    private Map<String, Object> extras = new HashMap<>();

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getUid() {
        return uid;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A later value for the same key replaces the earlier one.
     */
    public void addExtra(String kay, Object value) {
        if (TextUtils.isEmpty(kay) || value == null) {
            return;
        }
        extras.put(kay, value);
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            // org.json removes a key put with a null value, so a null action, bduss or uid is
            // absent from the output; fromJson reads absent keys back as null.
            object.put(KEY_ACTION, action);
            object.put(KEY_BDUSS, bduss);
            object.put(KEY_UID, uid);
            object.put(KEY_TIME_STAMP, timeStamp);
            JSONObject extraObj = new JSONObject();
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                extraObj.put(entry.getKey(), entry.getValue());
            }
            object.put(KEY_EXTRA, extraObj);
        } catch (Exception e) {
            return object.toString();
        }
        return object.toString();
    }

    public static ResendItem fromJson(String data) {
        ResendItem resend = null;
        try {
            final JSONObject json = new JSONObject(data);
            resend = new ResendItem();
            resend.setType(json.getInt(KEY_TYPE));
            resend.setAction(getNullableString(json, KEY_ACTION));
            resend.setBduss(getNullableString(json, KEY_BDUSS));
            resend.setUid(getNullableString(json, KEY_UID));
            resend.setTimeStamp(json.getLong(KEY_TIME_STAMP));
            // extras is optional, but if it is present and not a JSON object, the parse fails and
            // the method returns null.
            if (json.has(KEY_EXTRA)) {
                JSONObject extraObj = (JSONObject) json.opt(KEY_EXTRA);
                Iterator<String> keys = extraObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values go through addExtra, so nested objects come back as JSONObject values
                    // and JSON nulls are dropped.
                    resend.addExtra(key, extraObj.get(key));
                }
            }
            return resend;
        } catch (Exception e) {
            resend = null;
        }
        return resend;
    }

    private static String getNullableString(JSONObject json, String key) throws JSONException {
        // Both a missing key and JSON null give null, where getString would throw or return the
        // text null.
        return json.isNull(key) ? null : json.getString(key);
    }
}
