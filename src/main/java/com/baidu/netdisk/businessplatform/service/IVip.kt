package com.baidu.netdisk.businessplatform.service

/**
 * Marker interface with no members.
 */
public interface IVip
