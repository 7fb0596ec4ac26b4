/*
 * Immutable int holder; BaseResponse.intValue unwraps it and reads any other Value as 0.
 */
package com.baidu.netdisk.library.json.efficiency.value;

/**
 * An int field value.
 */
public class IntValue extends Value {

    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
