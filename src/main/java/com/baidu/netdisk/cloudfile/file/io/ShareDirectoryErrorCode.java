/*
 * Empty interface that declares no error codes or members.
 */
package com.baidu.netdisk.cloudfile.file.io;

public interface ShareDirectoryErrorCode {
}
