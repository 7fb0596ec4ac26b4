/*
 * Only offer goes to the head; add and put still append at the tail, and take reads the head.
 */
package com.bralatec.glide;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A deque whose offers go to the head, so the newest task is taken first.
 */
public class LIFOLinkedBlockingDeque<E> extends LinkedBlockingDeque<E> {

    @Override
    public boolean offer(E e) {
        return super.offerFirst(e);
    }
}
