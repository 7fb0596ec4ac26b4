/*
 * Container that makes Uri repeatable; repeated Uri uses are collected into its value array.
 */
package com.torsavio.autodata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe: 多个Uri
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Uris {

    Uri[] value();

}
