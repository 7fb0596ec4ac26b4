/*
 * Robolectric shadow that answers P2P's native methods in tests: init and parameter queries return
 * 0, and the version comes from NativeKernel.VERSION. Robolectric injects the shadowed P2P into
 * realP2P, so a reply can be fed back into that same instance.
 */
package com.baidu.library;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's binding of the P2P SDK's native methods (com.baidu.library.P2P) to the native
 * library's stand-in, {@link NativeKernel} (stubs/), in place of libjni-kernel; registered for every
 * run in robolectric.properties. The library answers a parameter asked of it through the SDK's
 * callback message, as the native one does; the other native calls answer success.
 */
@Implements(P2P.class)
public class ShadowP2P {

    @RealObject
    private P2P realP2P;

    @Implementation
    protected int nativeYunP2PInit() {
        return 0;
    }

    @Implementation
    protected int nativeGetParameter(int key) {
        String reply = NativeKernel.parameterReply(key);
        if (reply != null) {
            // callbackMsg is invoked by reflection on the real instance, so the reply arrives
            // synchronously, before nativeGetParameter returns 0; with a null reply nothing is
            // called.
            ReflectionHelpers.callInstanceMethod(realP2P, "callbackMsg", ClassParameter.from(String.class, reply));
        }
        return 0;
    }

    @Implementation
    protected String nativeGetVersion() {
        return NativeKernel.VERSION;
    }
}
