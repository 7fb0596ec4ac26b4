package com.baidu.netdisk.component.account.provider;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.constant.ErrorCode;

/**
 * 通用类型接口实现类
 */
public class ACCommonApi {

    /**
     * 获取BDUSS串
     * @return 获取当前用户的BDUSS串
     */
    public String getBduss() {
        // Delegates to the shared AccountUtils singleton, so it reflects whichever account is
        // current at call time.
        return AccountUtils.getInstance().getBduss();
    }

    /**
     * 获取User ID
     * @return 获取当前用户的uid
     */
    public String getUid() {
        return AccountUtils.getInstance().getUid();
    }

    /**
     * 获取用户的OsType
     * @return 获取当前操作用户的类型
     */
    public String getOsType() {
        return AccountUtils.getInstance().getOsType();
    }

    /**
     * 判断是否登录账号
     * @return 如果已经登录，返回true；否则，返回false
     */
    public boolean isLogin() {
        return AccountUtils.getInstance().isLogin();
    }

    /**
     * 获取授权码stoken
     * @return 返回stoken串
     */
    public String getStoken() {
        return AccountUtils.getInstance().getStoken();
    }

    /**
     * 判断是否是被封号
     * @param errorCode 用于判断登录态的错误码
     * @return 如果是被封号，返回true；否则，返回false
     */
    public boolean isServerBanErrorCode(int errorCode) {
        // Delegates the ban decision to ErrorCode; this class adds no logic of its own.
        return ErrorCode.isServerBanErrorCode(errorCode);
    }
}
