/*
 * Plain holder for a user's personal-page profile: identity, avatar, VIP and user type, and
 * follower, following and share counts.
 */
package com.baidu.netdisk.account.model;

/**
 * 个人主页中用户信息
 * 
 */
public class PersonalPageUserInfo {

    public String uk;

    public String name;

    public String avatarURL;

    public int userType;

    public int isVIP;

    public int fansCount;

    public int followCount;

    public int pubshareCount;

    // 简介字符串
    public String intro;

}
