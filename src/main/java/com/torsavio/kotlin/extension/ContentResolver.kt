/*
 * Wraps ContentResolver calls in a scope where insert, bulk insert and delete read as operators.
 * invoke runs the scope so any exception comes back as Left instead of being thrown.
 */
@file:JvmName("ContentResolverKt")

package com.torsavio.kotlin.extension

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import com.torsavio.kotlin.extension.fp.Either

/**
 * ContentResolver 的操作域：
 * uri + { "column" - value } 插入一行，uri + values 批量插入，-uri 删除
 */
class ContentResolverScope(val resolver: ContentResolver) {

    operator fun Uri.plus(block: ContentValuesScope.() -> Unit): Uri? =
        resolver.insert(this, ContentValues(block))

    operator fun Uri.plus(values: Collection<ContentValues>): Int =
        resolver.bulkInsert(this, values.toTypedArray())

    /**
     * Sends no selection, so what gets deleted is left entirely to the provider's handling of the
     * bare uri.
     */
    operator fun Uri.unaryMinus(): Int = resolver.delete(this, null, null)
}

/**
 * 在操作域中执行 block，异常放进 Left
 */
operator fun ContentResolver.invoke(block: ContentResolverScope.() -> Unit): Either<Throwable, Unit> =
    Try { ContentResolverScope(this).block() }

/**
 * 在 uri 后追加 id
 */
fun contentId(uri: Uri, id: Long): Uri = ContentUris.withAppendedId(uri, id)
