/*
 * The private constructor keeps this a namespace; ClassResponseType adds nothing to ResponseParser
 * and so behaves like ResponseParsers.JsonResponseParser.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.base.network.parser.ResponseParser;

/**
 * 应答的解析方式.
 */
public final class ResponseTypes {

    private ResponseTypes() {
    }

    /**
     * 把应答体 (JSON) 解析成指定类, 同 {@link ResponseParser}.
     */
    public static class ClassResponseType<T> extends ResponseParser<T> {

        public ClassResponseType(Class<T> clazz) {
            super(clazz);
        }
    }
}
