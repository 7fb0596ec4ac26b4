/*
 * Declares an empty interface holding no error codes or other members.
 */
package com.baidu.netdisk.cloudfile.io;

public interface ShareDirectoryErrorCode {
}
