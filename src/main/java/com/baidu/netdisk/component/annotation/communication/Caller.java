/*
 * Type-only annotation retained at run time for reflection; its single required value names the
 * provider class.
 */
package com.baidu.netdisk.component.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface that calls another module's provider; the value is the provider's full class
 * name, and the interface's methods match the provider's by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Caller {
    String value();
}
