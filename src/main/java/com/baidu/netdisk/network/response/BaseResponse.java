/*
 * Common errno, errmsg, alertmsg and promptType fields of API responses. They are filled either by
 * plain Gson through the no-arg constructor or by the efficient path. On that path,
 * getEfficiencyJsonFields names a reader for each JSON key and the (Gson, HashMap) constructor
 * takes the values those readers produced. writeJson writes the same four names back.
 */
package com.baidu.netdisk.network.response;

import com.baidu.netdisk.library.json.efficiency.reader.field.FieldReader;
import com.baidu.netdisk.library.json.efficiency.reader.field.IntFieldReader;
import com.baidu.netdisk.library.json.efficiency.reader.field.StringFieldReader;
import com.baidu.netdisk.library.json.efficiency.value.IntValue;
import com.baidu.netdisk.library.json.efficiency.value.ObjectValue;
import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网盘接口应答的公共部分: 错误码、错误信息、提示信息及提示方式.
 * <p>
 * 也支持高效 JSON 解析: 字段读取器 (getEfficiencyJsonFields)、按读出的字段值构造 (Gson, HashMap)
 * 以及写出 (writeJson).
 */
public class BaseResponse {

    private static final Map<String, FieldReader> FIELDS;

    static {
        // Built once and wrapped as unmodifiable, so every caller of getEfficiencyJsonFields
        // shares this map and cannot change it.
        Map<String, FieldReader> fields = new HashMap<String, FieldReader>();
        fields.put("errno", new IntFieldReader(true));
        fields.put("errmsg", new StringFieldReader(true));
        fields.put("alertmsg", new StringFieldReader(true));
        fields.put("promptType", new IntFieldReader(true));
        FIELDS = Collections.unmodifiableMap(fields);
    }

    /** 错误码, 0 表示成功. */
    public int errno;

    /** 错误信息. */
    public String errmsg;

    /** 需要展示给用户的提示信息. */
    public String alertmsg;

    /** 提示方式, 0 表示不提示. */
    public int promptType;

    public BaseResponse() {
    }

    /**
     * 以读出的字段值构造; 缺少的字段保持默认值.
     */
    public BaseResponse(Gson gson, HashMap<String, Value> fields) throws IOException {
        // Each value is unwrapped by kind, so a key that is missing or holds another Value type
        // gives 0 or null; the gson argument is not used here.
        errno = intValue(fields.get("errno"));
        errmsg = stringValue(fields.get("errmsg"));
        alertmsg = stringValue(fields.get("alertmsg"));
        promptType = intValue(fields.get("promptType"));
    }

    /**
     * 各字段的读取器 (按 JSON 字段名).
     */
    public static Map<String, FieldReader> getEfficiencyJsonFields() {
        return FIELDS;
    }

    /**
     * 写出各字段 (不含对象的括号).
     */
    public void writeJson(Gson gson, JsonWriter writer) throws IOException {
        // errno and promptType are always written, even when 0, while the strings are skipped when
        // null. For example, errno 0 with both messages null writes only errno and promptType.
        writer.name("errno").value(errno);
        if (errmsg != null) {
            writer.name("errmsg").value(errmsg);
        }
        if (alertmsg != null) {
            writer.name("alertmsg").value(alertmsg);
        }
        writer.name("promptType").value(promptType);
    }

    private static int intValue(Value value) {
        // Anything other than an IntValue, null included, reads as 0, which is also the success
        // value for errno.
        return value instanceof IntValue ? ((IntValue) value).getValue() : 0;
    }

    private static String stringValue(Value value) {
        if (value instanceof ObjectValue) {
            Object v = ((ObjectValue<?>) value).getValue();
            // Any held object is turned into text with toString.
            return v == null ? null : v.toString();
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows only errno and errmsg.
        return "BaseResponse [errno=" + errno + ", errmsg=" + errmsg + "]";
    }
}
