package com.torsavio.autoservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe: 独占
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface Exclusive {
}
