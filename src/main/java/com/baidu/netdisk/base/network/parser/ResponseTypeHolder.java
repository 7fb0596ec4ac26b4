/*
 * Adds only a constructor that hands the class to ResponseParser, so behaviour is identical.
 */
package com.baidu.netdisk.base.network.parser;

/**
 * 把应答体 (JSON) 解析成指定类, 同 {@link ResponseParser}.
 *
 * @param <T> 结果类型
 */
public class ResponseTypeHolder<T> extends ResponseParser<T> {

    public ResponseTypeHolder(Class<T> clazz) {
        super(clazz);
    }
}
