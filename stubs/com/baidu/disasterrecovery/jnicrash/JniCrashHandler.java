// Stand-in for the native-crash SDK (com.baidu.disasterrecovery.jnicrash.JniCrashHandler): no
// native code runs here, so it only fills a native crash record's base fields when asked.
package com.baidu.disasterrecovery.jnicrash;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JniCrashHandler {
    private final Context context;

    public JniCrashHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onAttach(Context context, JSONObject attach) {
        try {
            attach.put("crashType", "native");
        } catch (JSONException ignored) {
            // the record stays without this field
        }
    }
}
