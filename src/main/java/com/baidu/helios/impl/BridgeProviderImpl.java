/*
 * Supplies the bridge that IdManager uses: each createBridge call returns a new MultiProcessBridge
 * built with the flag true.
 */
package com.baidu.helios.impl;

import com.baidu.helios.bridge.BaseBridge;
import com.baidu.helios.bridge.BridgeFactory;
import com.baidu.helios.bridge.multiprocess.MultiProcessBridge;

public class BridgeProviderImpl implements BridgeFactory.BridgeProvider {
    /**
     * 创建多进程 Bridge 实现
     */
    @Override
    public BaseBridge createBridge() {
        return new MultiProcessBridge(true);
    }
}
