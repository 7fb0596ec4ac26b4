package com.baidu.netdisk.secondpwd.cardpackage;

/**
 * 卡片类型编号
 */
public interface ICardTypeNumber {
}
