/*
 * Builds a URL query string by appending encoded key=value pairs in call order, and keeps a
 * separate map of request properties. Copies made through clone or copy share that property map
 * with the original.
 */
package com.baidu.netdisk.network.request;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RequestParams implements Cloneable {
    private String queryString;

    protected final Map<String, String> requestProperties = new HashMap<String, String>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void appendParam(String key, String value) {
        // Only the value is encoded; the key is used as given. For example, appending ("a","x y")
        // and then ("b","1") gives "a=x%20y&b=1".
        String valueEncoded = Uri.encode(value);
        if (queryString == null) {
            queryString = key + '=' + valueEncoded;
        } else {
            queryString = queryString + "&" + key + '=' + valueEncoded;
        }
    }

    public RequestParams addRequestProperty(String field, String newValue) {
        // aggregate the request properties; null fields or values are skipped
        if (field != null && newValue != null) {
            this.requestProperties.put(field, newValue);
        }
        return this;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    @Override
    public String toString() {
        // Null when no parameter has been appended.
        return queryString;
    }

    public RequestParams copy() {
        try {
            // super.clone copies fields shallowly, so the copy shares the same requestProperties
            // map.
            return (RequestParams)super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        RequestParams r = new RequestParams();
        r.queryString = this.queryString;
        return r;
    }

    public boolean hasParam(String key) {
        // The key is matched anywhere in the string, so "id" is also found in "uid=5".
        return this.queryString != null && this.queryString.contains(key + "=");
    }

}
