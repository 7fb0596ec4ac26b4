/*
 * Holds the widget provider lambda. getWidget calls it each time and throws until
 * setWidgetProvider has run.
 */
package com.baidu.netdisk.framework

private var widgetProvider: (() -> FrameworkWidget)? = null
fun setWidgetProvider(life: () -> FrameworkWidget) {
    widgetProvider = life
}

fun getWidget(): FrameworkWidget {
    return widgetProvider?.invoke() ?: throw RuntimeException("call initFrameworkWidget first!")
}
