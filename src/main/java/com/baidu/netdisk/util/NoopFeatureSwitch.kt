/*
 * Reports a feature switch that is off, since isEnabled returns false unconditionally.
 */
package com.baidu.netdisk.util

object NoopFeatureSwitch {

    fun isEnabled(): Boolean = false
}
