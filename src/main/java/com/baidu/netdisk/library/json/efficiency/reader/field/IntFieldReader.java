/*
 * Reads an int field as an IntValue; with nullable set, a value that nextInt rejects is skipped
 * and null is returned.
 */
package com.baidu.netdisk.library.json.efficiency.reader.field;

import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.baidu.netdisk.library.json.efficiency.value.IntValue;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class IntFieldReader extends FieldReader {
    public IntFieldReader(boolean nullable) {
        super(nullable);
    }

    public IntValue readInt(Gson gson, JsonReader reader) throws IOException {
        try {
            return new IntValue(reader.nextInt());
        } catch (Exception e) {
            // Example: 3.5 or 2147483648 makes nextInt throw NumberFormatException without
            // consuming the value, so skipValue must move past it before the next name.
            if (nullable) {
                reader.skipValue();
                return null;
            }
            throw e;
        }
    }

    @Override
    public Value read(Gson gson, JsonReader reader) throws IOException {
        return readInt(gson, reader);
    }
}
