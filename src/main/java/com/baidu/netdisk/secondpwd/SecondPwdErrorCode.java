package com.baidu.netdisk.secondpwd;

/**
 * @description 服务端返回异常码
 */
public interface SecondPwdErrorCode {
}
