/*
 * Maps each database version number to the step that upgrades to it.
 */
package com.baidu.netdisk.db;

/**
 * 按版本号给出升级步骤，没有改动的版本返回 null
 */
public interface IUpgradable {
    IVersion getVersion(int version);
}
