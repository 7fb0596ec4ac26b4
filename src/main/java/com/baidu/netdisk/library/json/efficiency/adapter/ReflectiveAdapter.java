/*
 * Adapter assembled by reflection: writing calls the class's own writeJson inside an object
 * wrapper, reading parses fields through an ObjectReader, and instances come from a (Gson,
 * HashMap) constructor.
 */
package com.baidu.netdisk.library.json.efficiency.adapter;

import com.baidu.netdisk.library.json.efficiency.value.Value;
import com.baidu.netdisk.library.json.efficiency.reader.ObjectReader;
import com.baidu.netdisk.library.json.efficiency.reader.field.FieldReader;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectiveAdapter<T> extends EfficientTypeAdapter<T> {
    private ObjectReader<T> objectReader;
    private Method writeMethod;
    private Constructor<T> constructor;


    ReflectiveAdapter(Gson gson,
                      Class<T> clazz,
                      Map<String, FieldReader> fields,
                      Method writeMethod,
                      Constructor<T> constructor) {
        super(gson);
        // Nullable is true, so a null returned by createInstance passes through as a null result.
        objectReader = new ObjectReader<>(clazz, fields, true);
        this.writeMethod = writeMethod;
        this.constructor = constructor;
    }

    @Override
    protected void writeJsonBody(JsonWriter writer, T instance) throws IOException {
        writer.beginObject();
        try {
            // writeJson emits only the name/value pairs, and the braces come from here. Reflection
            // failures, including exceptions thrown inside writeJson, surface as unchecked
            // IllegalStateException rather than IOException.
            writeMethod.invoke(instance, gson, writer);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        writer.endObject();
    }

    @Override
    protected T readJson(JsonReader jsonReader) throws IOException {
        // ObjectReader fetches the class's current adapter from the factory to build the instance,
        // which may be a creator-built replacement rather than this one.
        return objectReader.readObject(gson, jsonReader).getValue();
    }

    @Override
    public T createInstance(Gson gson, HashMap<String, Value> fields) throws Exception {
        return constructor.newInstance(gson, fields);
    }
}
