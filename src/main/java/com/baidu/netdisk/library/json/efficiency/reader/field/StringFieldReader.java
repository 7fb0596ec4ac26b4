package com.baidu.netdisk.library.json.efficiency.reader.field;

import com.baidu.netdisk.library.json.efficiency.value.CashierProductItem;
import com.baidu.netdisk.library.json.efficiency.value.CreateDirectoryJob;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class StringFieldReader extends FieldReader {


    public StringFieldReader(boolean nullable) {
        super(nullable);
    }

    /**
     * Numbers and booleans that nextString accepts still succeed; a JSON null or an object or
     * array fails here.
     */
    public CashierProductItem<String> readString(Gson gson, JsonReader reader) throws IOException {
        try {
            return new CashierProductItem<String>(reader.nextString());
        } catch (Exception e) {
            // When nullable, the failed value is swallowed and null is returned; the JsonReader
            // may then still sit on that value.
            if (nullable) {
                return null;
            }
            throw e;
        }
    }

    @Override
    public CreateDirectoryJob read(Gson gson, JsonReader reader) throws IOException {
        return readString(gson, reader);
    }
}
