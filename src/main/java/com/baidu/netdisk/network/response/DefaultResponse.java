/*
 * Defines a response type with no fields of its own, relying fully on BaseResponse for JSON
 * reading and writing. Its field-reader map is a copy of the base map.
 */
package com.baidu.netdisk.network.response;

import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson;
import com.baidu.netdisk.library.json.efficiency.reader.field.FieldReader;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@EfficientJson
public class DefaultResponse extends BaseResponse {

    public DefaultResponse() {
        super();
    }

    /**
     * Builds the response from already-parsed field values by passing them to the base class.
     */
    public DefaultResponse(Gson gson, HashMap<String, Value> fields) throws IOException {
        super(gson, fields);
    }

    public static Map<String, FieldReader> getEfficiencyJsonFields() {
        // A new HashMap is returned, so adding readers to it leaves the base map unchanged.
        return new HashMap<String, FieldReader>(BaseResponse.getEfficiencyJsonFields());
    }

    @Override
    public void writeJson(Gson gson, JsonWriter writer) throws IOException{
        // No extra fields are written beyond those of BaseResponse.
        super.writeJson(gson, writer);
    }


}
