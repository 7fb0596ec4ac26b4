/*
 * Marker annotation for types that is kept in class files but is not visible through runtime
 * reflection.
 */
package com.baidu.netdisk.component.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterServiceBinder {
}
