/*
 * Keeps request counts from overflowing. addCap saturates a sum at Long.MAX_VALUE. add applies
 * that capped sum to a shared AtomicLong in a compare-and-set loop, so concurrent callers never
 * lose each other's increments.
 */
package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureHelper {

    /**
     * Adds two long values and caps the sum at {@link Long#MAX_VALUE}.
     * @param a the first value
     * @param b the second value
     * @return the sum capped at {@link Long#MAX_VALUE}
     */
    public static long addCap(long a, long b) {
        long u = a + b;
        // Overflow wraps to negative and is capped, e.g. MAX_VALUE + 1 becomes MAX_VALUE. Inputs
        // are assumed non-negative.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }

    /**
     * Adds a positive long value to an AtomicLong and caps the result at Long.MAX_VALUE.
     *
     * @param requested the AtomicLong holding the current requested value
     * @param n the value to add, must be positive (not verified)
     * @return the original value before the add
     */
    public static long add(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // MAX_VALUE means unbounded, so it is never increased.
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // Example: r = 5, n = 3 stores 8 and returns 5; r = MAX_VALUE - 1, n = 10 stores
            // MAX_VALUE.
            long u = addCap(r, n);
            // Retries if another thread changed the value between the read and the write.
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
}
