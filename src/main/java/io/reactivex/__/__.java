package io.reactivex.__;

import io.reactivex.___2;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.util.ExceptionHelper;

import org.reactivestreams.Subscriber;

public final class __ {

    /**
     * Global error handler. When it is null, errors go to the current thread's uncaught-exception
     * handler.
     */
    static volatile Consumer<? super Throwable> cZE;

    public static void onError(Throwable error) {
        Consumer<? super Throwable> f = cZE;

        if (error == null) {
            // A null error is replaced, so handlers never receive null.
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // Errors outside the known types are wrapped as undeliverable before delivery.
            if (!f(error)) {
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                // The handler's own exception is reported first. Execution then falls through and
                // the original error is reported too.
                e.printStackTrace();
                g(e);
            }
        }

        error.printStackTrace();
        g(error);
    }

    // Whether the error is one of the types that can be delivered as is, without wrapping.
    static boolean f(Throwable error) {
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
    static void g(Throwable error) {
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    /**
     * Optional hook that may replace the Subscriber given at subscription.
     */
    static volatile BiFunction<? super ___2, ? super Subscriber, ? extends Subscriber> cZF;


    /**
     * Returns the subscriber unchanged when no hook is set.
     */
    public static <T> Subscriber<? super T> ___5(___2<T> source, Subscriber<? super T> subscriber) {
        BiFunction<? super ___2, ? super Subscriber, ? extends Subscriber> f = cZF;
        if (f != null) {
            return ___7(f, source, subscriber);
        }
        return subscriber;
    }


    static <T, U, R> R ___7(BiFunction<T, U, R> f, T t, U u) {
        try {
            return f.apply(t, u);
        } catch (Throwable ex) {
            // Errors and runtime exceptions propagate as they are; checked exceptions are wrapped.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

}
