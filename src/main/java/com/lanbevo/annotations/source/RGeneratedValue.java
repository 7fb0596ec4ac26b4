/*
 * Type marker annotation retained at run time, so reflection can check whether it is present.
 */
package com.lanbevo.annotations.source;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RGeneratedValue{};
