package com.baidu.netdisk.network.api;

/**
 * 网盘服务器接口协议的基类.
 * @param <T> 服务器应答类型.
 */
public class NetdiskApi<T> {

    /**
     * 提供网盘服务器的 HTTP 请求方式.
     *
     */
    public enum RequestMethod {
        /** POST 请求方式. */
        POST,
        /** GET 请求方式. */
        GET
    }

    /**
     * 支持的协议.
     *
     */
    public enum Scheme {
        /** HTTPS. */
        HTTPS("https://"),
        /** HTTP. */
        HTTP("http://");
        /** HTTP 协议对应的字符串表示. */
        private String mSchemeValue;

        /**
         * 构造方法.
         * @param stringValue 协议对应的字符串.
         */
        Scheme(String stringValue) {
            // The stored value includes the "://" separator, so a host can be appended directly.
            mSchemeValue = stringValue;
        }

        /**
         * 取得协议字符串.
         * @return 协议字符串.
         */
        public String getValue() {
            return mSchemeValue;
        }
    }
}
