/*
 * Empty interface with no constants or methods.
 */
package com.baidu.netdisk.account.overduestorage;

public interface Tables {
}
