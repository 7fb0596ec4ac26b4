/*
 * Provides factories and accessors for Either, plus Try and expect, which turn any Throwable,
 * Errors included, into Left. The suppression allows kotlin.internal's
 * LowPriorityInOverloadResolution, so the one-type-parameter overloads win ordinary calls and the
 * two-parameter ones apply only when both types are written out.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("EitherKt")

package com.torsavio.kotlin.extension

import com.torsavio.kotlin.extension.fp.Either

/**
 * 成功的结果
 */
fun <R> success(value: R): Either<Nothing, R> = Either.Right(value)

/**
 * 需要写明左边类型时用：success<Throwable, Cursor?>(cursor)
 */
@kotlin.internal.LowPriorityInOverloadResolution
@JvmName("successOf")
fun <L, R> success(value: R): Either<L, R> = Either.Right(value)

@JvmName("toSuccess")
fun <R> R.success(): Either<Nothing, R> = Either.Right(this)

/**
 * 失败的结果
 */
fun <L> failure(value: L): Either<L, Nothing> = Either.Left(value)

@kotlin.internal.LowPriorityInOverloadResolution
@JvmName("failureOf")
fun <L, R> failure(value: L): Either<L, R> = Either.Left(value)

@JvmName("toFailure")
fun <L> L.failure(): Either<L, Nothing> = Either.Left(this)

@kotlin.internal.LowPriorityInOverloadResolution
@JvmName("toFailureOf")
fun <L, R> L.failure(): Either<L, R> = Either.Left(this)

/**
 * Gives null both for Left and for Right(null), so a null result alone cannot tell them apart.
 */
fun <T> Either<*, T?>.successOrNull(): T? = (this as? Either.Right)?.value

fun <T> Either<*, T>.successOrDefault(default: T): T = when (this) {
    is Either.Right -> value
    is Either.Left -> default
}

@JvmName("successOrNullOf")
fun <T> successOrNull(either: Either<*, T?>): T? = either.successOrNull()

@JvmName("successOrDefaultOf")
fun <T> successOrDefault(either: Either<*, T>, default: T): T = either.successOrDefault(default)

/**
 * 执行 block，异常放进 Left
 */
inline fun <R> Try(block: () -> R): Either<Throwable, R> = try {
    Either.Right(block())
} catch (t: Throwable) {
    Either.Left(t)
}

inline fun <R> fromTry(block: () -> R): Either<Throwable, R> = Try(block)

/**
 * 执行 block，异常记错误日志并放进 Left
 */
inline fun <R> expect(block: () -> R): Either<Throwable, R> = try {
    Either.Right(block())
} catch (t: Throwable) {
    // e() logs the throwable at error level and returns it, so the same object ends up in Left.
    Either.Left(t.e())
}
