package com.baidu.netdisk.library.json.efficiency.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that EfficientJsonAdapterFactory may read through its (Gson, HashMap) constructor,
 * writeJson and static getEfficiencyJsonFields; classes without those members fall back to Gson's
 * own adapters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EfficientJson {
}
