// Stand-in for the player SDK (com.baidu.vast.MediaInfo): the engine's media information (a JSON
// text) read into fields.
package com.baidu.vast;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfo {
    public final String raw;
    public long duration;
    public int width;
    public int height;
    public String format;

    public MediaInfo(String json) {
        raw = json;
        if (json == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            duration = info.optLong("duration");
            width = info.optInt("width");
            height = info.optInt("height");
            format = info.optString("format", null);
        } catch (JSONException ignored) {
            // fields stay empty
        }
    }

    @Override
    public String toString() {
        return raw;
    }
}
