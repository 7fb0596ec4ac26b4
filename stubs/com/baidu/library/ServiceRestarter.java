// Stand-in for the P2P SDK's Java layer (com.baidu.library): restarts the P2P service after its process died.
// The stand-in knows no service to start, so a restart always fails; the listener hears of it.
package com.baidu.library;

public final class ServiceRestarter {
    private ServiceRestarter() {
    }

    public static ServiceStart restartService(CallbackInterface listener) {
        if (listener != null) {
            listener.onError("p2p service process is not running");
        }
        return ServiceStart.FAIL;
    }
}
