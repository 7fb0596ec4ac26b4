/*
 * Declares an interface with no members, so no codes are defined.
 */
package com.baidu.netdisk.cloudfile.constant;

public interface PCSErrorCode {

}
