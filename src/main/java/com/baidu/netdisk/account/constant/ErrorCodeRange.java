package com.baidu.netdisk.account.constant;

public class ErrorCodeRange {
    
    /**
     * 是否是账号模块错误码
     * @param errno errno
     * @return true-账号模块错误码
     */
    public static boolean isAccountErrorCode(int errno) {
        // Inclusive range, so both 9000 and 9999 count.
        return errno >= 9000 && 
                errno <= 9999;
    }
}
