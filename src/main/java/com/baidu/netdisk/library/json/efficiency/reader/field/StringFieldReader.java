/*
 * Reads a string field as an ObjectValue; JsonReader.nextString also accepts numbers and returns
 * their text, so 42 yields "42".
 */
package com.baidu.netdisk.library.json.efficiency.reader.field;

import com.baidu.netdisk.library.json.efficiency.value.ObjectValue;
import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class StringFieldReader extends FieldReader {


    public StringFieldReader(boolean nullable) {
        super(nullable);
    }

    public ObjectValue<String> readString(Gson gson, JsonReader reader) throws IOException {
        try {
            // Booleans, null, objects and arrays make nextString throw IllegalStateException; for
            // {"name": true}, a nullable reader skips true and returns null, while a strict one
            // rethrows.
            return new ObjectValue<String>(reader.nextString());
        } catch (Exception e) {
            // When nullable, the failed value is skipped and null is returned.
            if (nullable) {
                reader.skipValue();
                return null;
            }
            throw e;
        }
    }

    @Override
    public Value read(Gson gson, JsonReader reader) throws IOException {
        return readString(gson, reader);
    }
}
