// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.basic.LogSystemBasic): the
// callback that fills the extra fields of a crash record.
package com.baidu.searchbox.logsystem.basic;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogSystemBasic {
    private LogSystemBasic() {
    }

    public static class LogCallback {
        private final Context context;
        private long startTime;

        public LogCallback(Context context) {
            this.context = context;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public Context getContext() {
            return context;
        }

        /** Puts the base fields (start time, process) into the record. */
        public void onAttach(Context context, JSONObject attach) {
            try {
                attach.put("startTime", startTime);
                attach.put("process", android.app.Application.getProcessName());
            } catch (JSONException ignored) {
                // the record stays without these fields
            }
        }
    }
}
