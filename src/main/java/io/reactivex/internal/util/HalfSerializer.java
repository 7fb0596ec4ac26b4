/*
 * Lets onNext run on one thread while onError or onComplete may arrive from any other, so the
 * Subscriber never sees overlapping calls or a signal after the terminal one. The wip counter
 * marks an emission in progress, and the AtomicThrowable holds the terminal error. All three
 * methods must be given the same pair for one Subscriber. Whichever side finds wip at zero emits;
 * a terminal event that finds it busy only increments it and leaves the emission to the running
 * onNext.
 */
package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

public final class HalfSerializer {

    /**
     * Utility method to serialize-emit an onNext value.
     * @param <T> the value type
     * @param subscriber the output Subscriber
     * @param value the value to emit
     * @param wip the work-in-progress counter
     * @param error the error container
     */
    public static <T> void onNext(Subscriber<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable error) {
        // Only the caller that moves wip from 0 to 1 emits. A value arriving while another signal
        // holds wip is not emitted.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            // A non-zero result means a terminal signal arrived during onNext, so this caller
            // emits it.
            if (wip.decrementAndGet() != 0) {
                // Trace: onNext takes wip to 1, onComplete raises it to 2, and the decrement
                // leaves 1, so onNext emits the terminal signal here. wip stays 1 afterwards, so
                // any later onNext sees it non-zero and emits nothing.
                Throwable ex = error.terminate();
                if (ex != null) {
                    subscriber.onError(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    /**
     * Utility method to serialize-emit an onError.
     * @param subscriber the output Subscriber
     * @param ex the exception
     * @param wip the work-in-progress counter
     * @param error the error container
     */
    public static void onError(Subscriber<?> subscriber, Throwable ex, AtomicInteger wip, AtomicThrowable error) {
        // addThrowable fails once the container is terminated; such errors go to the global
        // handler.
        if (error.addThrowable(ex)) {
            // Emits only if no onNext is running. Otherwise the running onNext emits the error on
            // exit.
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(ex);
        }
    }

    /**
     * Utility method to serialize-emit an onComplete.
     * @param subscriber the output Subscriber
     * @param wip the work-in-progress counter
     * @param error the error container
     */
    public static void onComplete(Subscriber<?> subscriber, AtomicInteger wip, AtomicThrowable error) {
        // Emits only if idle; a running onNext emits the terminal signal when it finishes.
        if (wip.getAndIncrement() == 0) {
            // The container is terminated even on completion, so an error stored earlier wins over
            // onComplete, and later addThrowable calls fail.
            Throwable ex = error.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }
}
