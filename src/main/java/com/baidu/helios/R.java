package com.baidu.helios;

public final class R {
    public static final class string {
        public static final int app_name = 2131951668;

        private string() {
        }
    }
}
