/*
 * Declares an empty marker interface that carries no constants or methods.
 */
package com.baidu.netdisk.cloudfile.secondpwd.safebox.storage;

public interface SafeBoxTables {

}
