/*
 * Logs any value through android.util.Log and returns it, so calls can sit inside expressions. log
 * drops debug, verbose and info output while Logger.enable is off. It then takes the tag from an
 * explicit argument, an @Tag on the calling function or class, or the caller's class name, caching
 * the result per call site.
 */
@file:JvmName("LogKt")

package com.torsavio.kotlin.extension

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 日志标签：写在类或函数上，该类（及其内部类、lambda）或函数里打的日志都用这个标签
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Tag(val value: String)

/**
 * 日志开关：关闭时 d/v/i 不输出，w/e 始终输出
 */
object Logger {
    @JvmStatic
    @Volatile
    var enable: Boolean = false
}

private const val LOG_PACKAGE = "com.torsavio.kotlin.extension."

private val tagCache = ConcurrentHashMap<String, String>()

/**
 * 取调用者的标签：显式给出的 tag 优先，否则找调用处函数或类上的 @Tag，都没有时用类名
 */
private fun callerTag(tag: String?): String {
    if (tag != null) {
        return tag
    }
    // The first frame outside this package is the caller, because log, callerTag and the d/v/i/w/e
    // functions all live here. A caller that itself sits in com.torsavio.kotlin.extension is
    // skipped as well.
    val frame = Throwable().stackTrace.firstOrNull { !it.className.startsWith(LOG_PACKAGE) }
        ?: return "Logger"
    val key = frame.className + "#" + frame.methodName
    return tagCache[key] ?: findTag(frame.className, frame.methodName).also { tagCache[key] = it }
}

private fun findTag(className: String, methodName: String): String {
    val clazz = try {
        // Loads the class without initialising it. If loading fails, the simple name from the
        // frame is used.
        Class.forName(className, false, Tag::class.java.classLoader)
    } catch (t: Throwable) {
        null
    } ?: return className.substringAfterLast('.')
    try {
        clazz.declaredMethods.firstOrNull { it.name == methodName && it.isAnnotationPresent(Tag::class.java) }
            ?.let { return it.getAnnotation(Tag::class.java)!!.value }
    } catch (ignore: Throwable) {
    }
    // Walks outward through enclosing classes, so a lambda or inner class such as Foo$bar$1 picks
    // up the @Tag on Foo.
    var current: Class<*>? = clazz
    while (current != null) {
        current.getAnnotation(Tag::class.java)?.let { return it.value }
        current = current.enclosingClass
    }
    // Strips the package, anything after '$' and a Kt suffix: "com.x.UtilsKt$run$1" gives "Utils".
    return clazz.name.substringAfterLast('.').substringBefore('$').removeSuffix("Kt")
}

private fun <T> log(priority: Int, value: T, message: String?, tag: String?): T {
    // Returns before callerTag, so suppressed calls never pay for the stack walk. WARN and ERROR
    // always pass.
    if (priority < Log.WARN && !Logger.enable) {
        return value
    }
    val text = if (message == null) value.toString() else "$message: $value"
    val throwable = value as? Throwable
    val logTag = callerTag(tag)
    if (throwable != null) {
        Log.println(priority, logTag, text + "\n" + Log.getStackTraceString(throwable))
    } else {
        Log.println(priority, logTag, text)
    }
    return value
}

/**
 * 打印 debug 日志并原样返回接收者，可以插在表达式中间；不带接收者的写法可另给标签
 */
fun <T> T.d(message: String? = null): T = log(Log.DEBUG, this, message, null)

@JvmName("dValue")
fun <T> d(value: T, message: String? = null, tag: String? = null): T = log(Log.DEBUG, value, message, tag)

fun <T> T.v(message: String? = null): T = log(Log.VERBOSE, this, message, null)

@JvmName("vValue")
fun <T> v(value: T, message: String? = null, tag: String? = null): T = log(Log.VERBOSE, value, message, tag)

fun <T> T.i(message: String? = null): T = log(Log.INFO, this, message, null)

@JvmName("iValue")
fun <T> i(value: T, message: String? = null, tag: String? = null): T = log(Log.INFO, value, message, tag)

fun <T> T.w(message: String? = null): T = log(Log.WARN, this, message, null)

@JvmName("wValue")
fun <T> w(value: T, message: String? = null, tag: String? = null): T = log(Log.WARN, value, message, tag)

fun <T> T.e(message: String? = null): T = log(Log.ERROR, this, message, null)

@JvmName("eValue")
fun <T> e(value: T, message: String? = null, tag: String? = null): T = log(Log.ERROR, value, message, tag)
