/*
 * Empty interface in safe-box storage; it declares no members.
 */
package com.baidu.netdisk.secondpwd.safebox.storage;

public interface SafeBoxTables {
}
