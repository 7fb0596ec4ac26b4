/*
 * Holds the single AggregateFactory installed by setFactory or AggregateFactory.register, and
 * passes uri creation and compatibility checks to it. setFactory must run first, because
 * createAggregatable and canHandle otherwise throw RubikNotInitException.
 */
package com.lanbevo

import com.lanbevo.context.Aggregatable
import com.lanbevo.context.AggregateFactory
import com.lanbevo.router.exception.BadRubikVersionException
import com.lanbevo.router.exception.RubikNotInitException

object RubikRouter {

    private var factory: AggregateFactory? = null

    fun setFactory(factory: AggregateFactory) {
        this.factory = factory
    }

    /**
     * 返回Rubik 的一个聚合对象
     */
    fun createAggregatable(uri: String): Aggregatable? {
        val factory = factory ?: throw RubikNotInitException()
        return factory.create(uri)
    }

    /**
     * 判断当前生成的工厂是否能兼容处理
     */
    fun canHandle(uri: String): Boolean {
        val factory = factory ?: throw RubikNotInitException()
        return factory.touch(uri)
    }

    /**
     * 检查版本号，低于 700 时抛出 BadRubikVersionException
     */
    fun checkVersion(version: Int) {
        // Anything below 700 is rejected: 699 throws, while 700 and above return normally.
        if (version < 700) {
            throw BadRubikVersionException(
                "low version context or code [$version] using a higher " +
                        "version router , your rubik version is 7.0 [700] + !"
            )
        }
    }
}
