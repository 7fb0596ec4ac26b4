/*
 * Delegates bridge creation to the BridgeProvider given at construction, so that provider chooses
 * the concrete bridge type.
 */
package com.baidu.helios.bridge;

public class BridgeFactory {
    private BridgeProvider provider;

    public BridgeFactory(BridgeProvider provider) {
        this.provider = provider;
    }

    public BaseBridge createBridge() {
        return provider.createBridge();
    }

    public interface BridgeProvider {
        BaseBridge createBridge();
    }
}
