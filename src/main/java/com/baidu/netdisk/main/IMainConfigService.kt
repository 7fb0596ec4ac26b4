package com.baidu.netdisk.main

/**
 * Empty interface used only as a service type marker.
 */
interface IMainConfigService
