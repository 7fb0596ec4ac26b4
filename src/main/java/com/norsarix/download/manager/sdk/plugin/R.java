package com.norsarix.download.manager.sdk.plugin;

public final class R {

    public static final class raw {

        private raw() {}

        public static final int release_date = 0x7f120006;

    }

}
