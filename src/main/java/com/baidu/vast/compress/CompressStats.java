/*
 * Collects string key/value pairs and renders them as one JSON object string; a repeated key
 * replaces its earlier value.
 */
package com.baidu.vast.compress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CompressStats{
    Map<String, String> mData = new HashMap<String, String>();

    public void setKeyStr(String key, String str){
        mData.put(key, str);
    }

    public String getContent(){
        // Built from a HashMap, so the key order in the JSON text is not fixed.
        JSONObject jsonObject = new JSONObject(mData);
        return jsonObject.toString();
    }

    public void resetContent(){
        mData.clear();
    }
}
