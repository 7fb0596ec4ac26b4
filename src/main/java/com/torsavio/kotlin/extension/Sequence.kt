/*
 * Collects a sequence's elements, in order, into a new ArrayList.
 */
@file:JvmName("SequenceKt")

package com.torsavio.kotlin.extension

fun <T> Sequence<T>.toArrayList(): ArrayList<T> = toCollection(ArrayList())
