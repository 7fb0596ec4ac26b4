/*
 * Base for the library's adapters: write and read settle null handling once and delegate the rest,
 * while createInstance builds an object from a map of read field values, as ObjectReader requires.
 */
package com.baidu.netdisk.library.json.efficiency.adapter;

import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;

public abstract class EfficientTypeAdapter<T> extends TypeAdapter<T> {
    protected final Gson gson;

    public EfficientTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        // A null writer makes write a no-op rather than throwing.
        if (out == null) {
            return;
        }
        if (value == null) {
            out.nullValue();
            return;
        }
        writeJsonBody(out, value);
    }

    @Override
    public final T read(JsonReader in) throws IOException {
        if (in == null) {
            return null;
        }
        // A JSON null is consumed here, so readJson implementations never receive a NULL token at
        // the top level.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return readJson(in);
    }

    protected abstract T readJson(JsonReader in) throws IOException;

    protected abstract void writeJsonBody(JsonWriter out, T value) throws IOException;

    public abstract T createInstance(Gson gson, HashMap<String, Value> fields) throws Exception;
}
