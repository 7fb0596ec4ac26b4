package com.baidu.netdisk.library.json.efficiency.value;

/**
 * One field value read by a FieldReader, handed to the class's adapter by field name.
 */
public abstract class Value {
}
