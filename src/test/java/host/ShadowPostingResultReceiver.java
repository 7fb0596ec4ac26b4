/*
 * Robolectric shadow for ResultReceiver that sends results through the framework's own send method
 * instead of a shadowed one.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the device's ResultReceiver delivery in the host (registered for every run in
 * robolectric.properties): a result sent to a receiver made with a Handler is posted to that
 * Handler's looper, as on a device, where the host's own shadow delivers it at once on the sending
 * (job) thread. Receivers without a Handler still get it at once.
 */
@Implements(ResultReceiver.class)
public class ShadowPostingResultReceiver {

    /**
     * The receiver this shadow belongs to, injected by Robolectric.
     */
    @RealObject
    private ResultReceiver realReceiver;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        // The @Direct reflector call runs the real ResultReceiver.send rather than re-entering
        // this shadow, so the framework code decides whether to post to the Handler or call
        // onReceiveResult at once.
        reflector(ResultReceiverReflector.class, realReceiver).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface ResultReceiverReflector {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
