package com.baidu.netdisk.library.json.efficiency.reader.field;

import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Base for readers that turn the next JSON value into a Value; nullable decides
 * whether a bad value yields null or rethrows.
 */
public abstract class FieldReader<T extends Value> {
    protected final boolean nullable;

    public FieldReader(boolean nullable) {
        this.nullable = nullable;
    }

    public abstract T read(Gson gson, JsonReader reader) throws IOException;
}
