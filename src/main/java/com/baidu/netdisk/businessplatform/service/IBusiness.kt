package com.baidu.netdisk.businessplatform.service

/**
 * Marker interface with no members.
 */
interface IBusiness
