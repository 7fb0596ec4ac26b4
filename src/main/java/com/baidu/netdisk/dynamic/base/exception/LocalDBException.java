/*
 * Checked exception with no added state, used to signal local plugin database failures.
 */
package com.baidu.netdisk.dynamic.base.exception;

public class LocalDBException extends Exception {

}
