/*
 * Annotation retained at run time so it can be read by reflection. It applies only to types and
 * carries one required class name.
 */
package com.baidu.netdisk.component.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a callback interface passed to another module; the value is the full class name of the
 * callback type there, whose methods it matches by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CallbackParam {
    String value();
}
