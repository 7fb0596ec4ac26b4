/*
 * Installs this factory in RubikRouter, replacing any earlier one.
 */
package com.lanbevo

import com.lanbevo.context.AggregateFactory

/**
 * 注册外部工厂
 */
fun AggregateFactory.register() {
    RubikRouter.setFactory(this)
}
