/*
 * Implements the read-only List contract on top of two hooks supplied by subclasses, count() and
 * get(index). Size, emptiness, iteration, search and subList are computed from them on demand,
 * with nothing cached. Iterators call count() on every hasNext, so they see size changes made
 * while iterating. subList returns a new copied list rather than a view.
 */
package com.bralatec.library.objectpersistence.utils

/**
 * 不支持增删操作的List，如果所有获取数量以及具体内容的方法都是轻量级的话，这个基类是比较实用的.
 */
abstract class AbstractReadOnlyList<U> : List<U> {

    abstract fun count(): Int

    override val size: Int
        get() = count()

    override fun toString(): String {
        // getOrNull(0) checks bounds first, so an empty list prints null without calling get.
        return "ArrayData size: ${count()} first=${getOrNull(0)} ${hashCode()}"
    }

    override fun iterator(): Iterator<U> {
        return object : Iterator<U> {

            private var currentIndex = 0

            override fun hasNext(): Boolean {
                return currentIndex < count()
            }

            override fun next(): U {
                return get(currentIndex++)
            }

        }
    }

    override fun listIterator(index: Int): ListIterator<U> = ReadOnlyListIterator(index)

    /**
     * Copies indices fromIndex until toIndex, e.g. (1, 3) copies elements 1 and 2; bounds are
     * checked only by get.
     */
    override fun subList(fromIndex: Int, toIndex: Int): List<U> {
        val list = mutableListOf<U>()
        for (i in fromIndex until toIndex) {
            list.add(this[i])
        }
        return list
    }

    override fun listIterator(): ListIterator<U> = ReadOnlyListIterator(0)

    override fun isEmpty(): Boolean {
        return count() <= 0
    }

    override fun indexOf(element: U): Int {
        val iterator = iterator()
        // Scans from the front and returns the first match, or -1 if none.
        iterator.asSequence().forEachIndexed { index, u ->
            if (u == element) return index
        }
        return -1
    }

    override fun lastIndexOf(element: U): Int {
        for (i in count() - 1 downTo 0) {
            if (this[i] == element) return i
        }
        return -1
    }

    override fun containsAll(elements: Collection<U>): Boolean {
        for (el in elements) {
            if (!contains(el)) {
                return false
            }
        }
        return true
    }

    override fun contains(element: U): Boolean {
        val iterator = iterator()
        return iterator.asSequence().find { it == element } != null
    }

    /**
     * Moves forward from startIndex and can step back only as far as startIndex; e.g. started at
     * 2, after two next() calls previous() returns get(3).
     */
    private inner class ReadOnlyListIterator(private val startIndex: Int) : ListIterator<U> {

        private var currentIndex = startIndex

        override fun hasPrevious(): Boolean = currentIndex > startIndex

        override fun nextIndex(): Int = currentIndex + 1

        override fun previous(): U = if (currentIndex != startIndex) {
            get(--currentIndex)
        } else {
            throw IllegalStateException("currentIndex:$currentIndex == startIndex:${startIndex}")
        }

        override fun previousIndex(): Int = currentIndex - 1

        override fun hasNext(): Boolean = currentIndex < count()

        override fun next(): U = get(currentIndex++)

    }

}
