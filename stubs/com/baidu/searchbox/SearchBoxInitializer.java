// Stand-in for the host SDK initializer (com.baidu.searchbox.SearchBoxInitializer): the stand-in
// SDKs need no set-up, so init only records that it ran.
package com.baidu.searchbox;

public final class SearchBoxInitializer {
    private static volatile boolean sInitialized;

    private SearchBoxInitializer() {
    }

    public static void init() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
