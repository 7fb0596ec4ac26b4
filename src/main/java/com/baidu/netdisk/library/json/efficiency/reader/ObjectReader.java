/*
 * Reads one JSON object into a map of field values by passing each key to its registered
 * FieldReader, then asks the factory's adapter for the class to build the instance. Nesting works
 * because ObjectReader is itself a FieldReader, so a field of object type recurses through read.
 */
package com.baidu.netdisk.library.json.efficiency.reader;

import com.baidu.netdisk.library.json.efficiency.value.ObjectValue;
import com.baidu.netdisk.library.json.efficiency.adapter.EfficientJsonAdapterFactory;
import com.baidu.netdisk.library.json.efficiency.adapter.EfficientTypeAdapter;
import com.baidu.netdisk.library.json.efficiency.reader.field.FieldReader;
import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ObjectReader<T> extends FieldReader {
    private final Class<T> clazz;
    private final Map<String, FieldReader> fieldReaders;


    public ObjectReader(Class<T> clazz, Map<String, FieldReader> fieldReaders, boolean nullable) {
        super(nullable);
        this.clazz = clazz;
        this.fieldReaders = fieldReaders;
    }

    public ObjectValue<T> readObject(Gson gson, JsonReader reader) throws IOException {
        HashMap<String, Value> fields = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            FieldReader fieldReader = fieldReaders.get(fieldName);
            // Unknown keys are skipped whole, including nested objects or arrays, which keeps the
            // reader aligned on the next name.
            if (fieldReader == null) {
                reader.skipValue();
                continue;
            }
            Value value = fieldReader.read(gson, reader);
            // A repeated key overwrites the earlier value; a nullable reader's failure stores null
            // under the key, while an absent key leaves no entry at all.
            fields.put(fieldName, value);
        }
        reader.endObject();
        EfficientTypeAdapter<T> adapter = EfficientJsonAdapterFactory.getAdapter(gson, clazz);
        if (adapter == null) {
            throw new IOException("adapter is null for class(" + clazz + ")");
        }
        T result;
        try {
            // Any constructor or reflection failure becomes an IOException that keeps the cause.
            result = adapter.createInstance(gson, fields);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (result == null && !nullable) {
            throw new IllegalStateException("clazz(" + clazz + ") result is null");
        }
        return new ObjectValue<>(result);
    }

    @Override
    public Value read(Gson gson, JsonReader reader) throws IOException {
        return readObject(gson, reader);
    }

}
