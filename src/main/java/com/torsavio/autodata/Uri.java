package com.torsavio.autodata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe: Uri（@Uris({}) == @Uri 重复注解）
 */
@Repeatable(Uris.class)
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Uri {

}
