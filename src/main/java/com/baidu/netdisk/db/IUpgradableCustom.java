/*
 * The same version lookup as IUpgradable, for databases opened through org.sqlite.database.
 */
package com.baidu.netdisk.db;

/**
 * 按版本号给出自带 sqlite 库数据库的升级步骤，没有改动的版本返回 null
 */
public interface IUpgradableCustom {
    IVersionCustom getVersionCustom(int version);
}
