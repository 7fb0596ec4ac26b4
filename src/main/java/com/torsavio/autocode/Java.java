package com.torsavio.autocode;

/**
 * @describe: java的类型
 */
public interface Java {

}
