/*
 * Supplies Gson with adapters for plain classes, either built by a registered creator or assembled
 * by reflection from members that @EfficientJson classes must expose. The creator registry and the
 * adapter cache are both static, so every factory instance and the static getAdapter lookup share
 * them. create and getAdapter both go through createAdapter, which checks the cache first and
 * caches whatever it builds; ObjectReader calls getAdapter while reading to get the adapter that
 * constructs each object.
 */
package com.baidu.netdisk.library.json.efficiency.adapter;

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson;
import com.baidu.netdisk.library.json.efficiency.reader.field.FieldReader;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EfficientJsonAdapterFactory implements TypeAdapterFactory {
    /**
     * Keyed by exact class; a cached ReflectiveAdapter may later be overwritten by a creator-built
     * one.
     */
    private static ConcurrentHashMap<Class<?>, EfficientTypeAdapter<?>> adapterCache = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Class<?>, IEfficiencyJsonAdapterCreator> adapterCreators = new ConcurrentHashMap<>();

    public EfficientJsonAdapterFactory() {
        this(null);
    }

    /**
     * Creators are merged into the shared static map, so a later factory's creator for the same
     * class replaces an earlier one for all lookups.
     */
    public EfficientJsonAdapterFactory(Map<Class<?>, IEfficiencyJsonAdapterCreator> creators) {
        if (creators != null) {
            adapterCreators.putAll(creators);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only raw classes are handled; a parameterized type such as List<String> yields null,
        // which tells Gson to try its other factories.
        if (type.getType() instanceof Class<?>) {
            Class<T> clazz = (Class<T>) type.getType();
            return createAdapter(gson, clazz, adapterCreators.get(clazz));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> EfficientTypeAdapter<T> getAdapter(Gson gson, Class<T> clazz) {
        return createAdapter(gson, clazz, adapterCreators.get(clazz));
    }

    private static <T> EfficientTypeAdapter<T> createAdapter(Gson gson, Class<T> clazz, IEfficiencyJsonAdapterCreator creator) {
        EfficientTypeAdapter adapter = adapterCache.get(clazz);
        // a cached reflective adapter is replaced once a creator is available
        if (adapter != null && (!(adapter instanceof ReflectiveAdapter) || creator == null)) {
            //noinspection unchecked
            return adapter;
        }
        if (creator != null) {
            //noinspection unchecked
            adapter = creator.create(gson);
        } else {
            // Without a creator the class must carry @EfficientJson; otherwise null comes back and
            // nothing is cached, so the same lookup runs again on the next call.
            adapter = reflectAdapter(gson, clazz);
        }
        if (adapter != null) {
            adapterCache.put(clazz, adapter);
            //noinspection unchecked
            return adapter;
        }

        return null;
    }

    private static <T> EfficientTypeAdapter<T> reflectAdapter(Gson gson, Class<T> clazz) {
        EfficientJson annotation = clazz.getAnnotation(EfficientJson.class);
        if (annotation == null) {
            return null;
        }
        try {
            // getConstructor and getMethod find only public members, and the fields method is
            // invoked with a null receiver, so it must be static. Any missing member or invocation
            // failure lands in the catch and yields null.
            Constructor<T> constructor = clazz.getConstructor(Gson.class, HashMap.class);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            Method method = clazz.getMethod("writeJson", Gson.class, JsonWriter.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Method getFieldsStaticMethod = clazz.getMethod("getEfficiencyJsonFields");
            if (!getFieldsStaticMethod.isAccessible()) {
                getFieldsStaticMethod.setAccessible(true);
            }
            Map<String, FieldReader> fields = (Map<String, FieldReader>) getFieldsStaticMethod.invoke(null);
            return new ReflectiveAdapter<>(gson, clazz, fields, method, constructor);
        } catch (Exception e) {
            new IllegalStateException("EfficientJson修饰的类找不到对应的预置方法", e).printStackTrace();
        }
        return null;
    }
}
