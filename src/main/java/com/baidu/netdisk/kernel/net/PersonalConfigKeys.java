/*
 * Declares an interface with no members: no constants and no methods.
 */
package com.baidu.netdisk.kernel.net;

public interface PersonalConfigKeys {
}
