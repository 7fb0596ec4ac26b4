/*
 * Class-only marker annotation, kept in bytecode but invisible to reflection.
 */
package com.baidu.searchbox.debug.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DebugInfoProvider()
