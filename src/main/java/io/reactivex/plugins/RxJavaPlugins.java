/*
 * Holds RxJava's global hooks. errorHandler receives errors that cannot reach a subscriber, and
 * onFlowableSubscribe may swap the Subscriber at subscription. Each volatile hook is read once
 * into a local, so the null check and the call use the same hook even if another thread changes
 * it. onError first normalises the error, replacing null and wrapping unknown types. It then hands
 * the error to the handler or, when there is none or it throws, to the thread's uncaught-exception
 * handler.
 */
package io.reactivex.plugins;

import io.reactivex.Flowable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.util.ExceptionHelper;

import org.reactivestreams.Subscriber;

public final class RxJavaPlugins {

    /**
     * Global error handler. When it is null, errors go to the current thread's uncaught-exception
     * handler.
     */
    static volatile Consumer<? super Throwable> errorHandler;

    public static void onError(Throwable error) {
        Consumer<? super Throwable> f = errorHandler;

        if (error == null) {
            // A null error is replaced, so handlers never receive null.
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // Errors outside the known types are wrapped as undeliverable before delivery.
            if (!isBug(error)) {
                // Example: an IOException reaches the handler as an UndeliverableException
                // wrapping it, while an IllegalStateException arrives unwrapped.
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);
                // Returning here skips the fallback, so a handled error is neither printed nor
                // passed to the uncaught handler.
                return;
            } catch (Throwable e) {
                // The handler's own exception is reported first. Execution then falls through and
                // the original error is reported too.
                e.printStackTrace();
                uncaught(e);
            }
        }

        // Reached when no handler is set or it threw: the error is printed to standard error and
        // then goes to the current thread's uncaught-exception handler.
        error.printStackTrace();
        uncaught(error);
    }

    // Whether the error is one of the types that can be delivered as is, without wrapping.
    static boolean isBug(Throwable error) {
        if (error instanceof OnErrorNotImplementedException) {
            return true;
        }
        if (error instanceof MissingBackpressureException) {
            return true;
        }
        if (error instanceof IllegalStateException) {
            return true;
        }
        if (error instanceof NullPointerException) {
            return true;
        }
        if (error instanceof IllegalArgumentException) {
            return true;
        }
        if (error instanceof CompositeException) {
            return true;
        }
        return false;
    }
    static void uncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler returns the thread's own handler or, when none is
        // set, its ThreadGroup, which passes the error on to the default handler.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    /**
     * Optional hook that may replace the Subscriber given at subscription.
     */
    static volatile BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> onFlowableSubscribe;


    /**
     * Returns the subscriber unchanged when no hook is set.
     */
    public static <T> Subscriber<? super T> onSubscribe(Flowable<T> source, Subscriber<? super T> subscriber) {
        BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> f = onFlowableSubscribe;
        if (f != null) {
            // Whatever the hook returns is the Subscriber the source goes on to use.
            return apply(f, source, subscriber);
        }
        return subscriber;
    }


    static <T, U, R> R apply(BiFunction<T, U, R> f, T t, U u) {
        try {
            // Example: a hook throwing an IOException surfaces as a RuntimeException wrapping it,
            // while one throwing an Error rethrows that Error.
            return f.apply(t, u);
        } catch (Throwable ex) {
            // Errors and runtime exceptions propagate as they are; checked exceptions are wrapped.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

}
