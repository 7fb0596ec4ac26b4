/*
 * Marker annotation for fields and methods that is kept in source only and dropped by the
 * compiler.
 */
package com.lanbevo.annotations.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface RProperty {}
