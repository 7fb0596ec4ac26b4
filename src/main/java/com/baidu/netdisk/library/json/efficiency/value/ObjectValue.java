/*
 * Immutable generic holder; BaseResponse.stringValue unwraps it with toString and keeps a held
 * null as null.
 */
package com.baidu.netdisk.library.json.efficiency.value;

/**
 * A string or object field value; may hold null for a nullable field.
 */
public class ObjectValue<T> extends Value {

    private final T value;

    public ObjectValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
