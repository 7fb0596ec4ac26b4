/*
 * Default channel source for the bridge Config: each call builds a fresh list of four channels.
 * LocalBridge later drops disabled channels and sorts the rest by priority, keeping this list
 * order among equal priorities.
 */
package com.baidu.helios.impl;

import com.baidu.helios.channels.BaseChannel;
import com.baidu.helios.channels.ChannelFactory;
import com.baidu.helios.channels.csc.QuantumChannel;
import com.baidu.helios.channels.esc.EscChannel;
import com.baidu.helios.channels.esc.EscSecondaryChannel;
import com.baidu.helios.channels.isc.IscChannel;

import java.util.ArrayList;
import java.util.List;

public class DefaultChannels implements ChannelFactory.ChannelProvider {
    /**
     * 创建默认的 Channel 实现
     */
    @Override
    public List<BaseChannel> createChannels() {
        List<BaseChannel> channels = new ArrayList<BaseChannel>();
        channels.add(new QuantumChannel());
        channels.add(new EscChannel());
        channels.add(new EscSecondaryChannel());
        channels.add(new IscChannel());
        return channels;
    }
}
