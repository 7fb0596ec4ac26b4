/*
 * Holds two empty nested interfaces, one for upload and one for backup.
 */
package com.baidu.netdisk.account.constant;

public class PrivilegeChangedConstant {
    public interface UploadPrivilegeChanged {
    }
    
    public interface BackupPrivilegeChanged {
    }
}
