/*
 * Models a success-or-failure result as sealed Left and Right values. fold and the map-style
 * methods chain results and stop at the first Left, and waringOf turns an exception into Left
 * after logging it at warning level.
 */
package com.torsavio.kotlin.extension.fp

import com.torsavio.kotlin.extension.w

/**
 * 二选一的结果：Left 放失败，Right 放成功
 */
sealed class Either<out L, out R> {

    data class Left<out L>(val value: L) : Either<L, Nothing>()

    data class Right<out R>(val value: R) : Either<Nothing, R>()

    fun isSuccess(): Boolean = this is Right

    inline fun <C> fold(left: (L) -> C, right: (R) -> C): C = when (this) {
        is Left -> left(value)
        is Right -> right(value)
    }

    inline fun <C> leftMap(transform: (L) -> C): Either<C, R> = when (this) {
        is Left -> Left(transform(value))
        is Right -> this
    }

    /**
     * A Left is returned unchanged without calling transform, so a chain stops at its first
     * failure. UnsafeVariance lets the out parameter L appear as an input.
     */
    inline fun <C> flatMap(transform: (R) -> Either<@UnsafeVariance L, C>): Either<L, C> = when (this) {
        is Left -> this
        is Right -> transform(value)
    }

    /**
     * 失败时执行 action，原样返回
     */
    inline fun onFailure(action: (L) -> Unit): Either<L, R> {
        if (this is Left) {
            action(value)
        }
        return this
    }

    inline fun fail(action: (L) -> Unit): Either<L, R> = onFailure(action)

    companion object {
        /**
         * 执行 block，异常记为警告日志并放进 Left
         */
        inline fun <R> waringOf(block: () -> R): Either<Throwable, R> = try {
            Right(block())
        } catch (t: Throwable) {
            Left(t.w())
        }
    }
}

inline fun <L, R, C> Either<L, R>.mapLeft(transform: (L) -> C): Either<C, R> = leftMap(transform)
