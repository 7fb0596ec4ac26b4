/*
 * A non-instantiable holder; JsonResponseParser only forwards its class to ResponseParser, so it
 * parses exactly like that parent.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.base.network.parser.ResponseParser;

/**
 * 应答解析器.
 */
public final class ResponseParsers {

    private ResponseParsers() {
    }

    /**
     * 把应答体 (JSON) 解析成指定类, 同 {@link ResponseParser}.
     */
    public static class JsonResponseParser<T> extends ResponseParser<T> {

        public JsonResponseParser(Class<T> clazz) {
            super(clazz);
        }
    }
}
