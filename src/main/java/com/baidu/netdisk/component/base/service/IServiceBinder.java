package com.baidu.netdisk.component.base.service;

/**
 * The binder of the background service: gives the services it holds by name.
 */
public interface IServiceBinder {

    Object getService(String name);
}
