/*
 * Declares a single callback for services that receive work as Intents.
 */
package com.torsavio.kotlin.service

import android.content.Intent

/**
 * 能处理 Intent 形式调用的服务，T 是服务的接口
 */
interface IHandlable<T> {

    fun onHandle(intent: Intent)
}
