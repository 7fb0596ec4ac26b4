/*
 * Decides whether full-text search is on. Once disableFts sets the process-wide flag, the answer
 * is always false; otherwise both store switches must be true, and each defaults to true.
 */
package com.baidu.netdisk.common.db.base;

import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * fts功能需要同时满足key_database和key_database_local2两个配置开关才可以打开。
 **/
public class SearchFtsConfig {

    private static boolean ftsDisabled = false;

    public static void disableFts (){
        ftsDisabled = true;
    }

    public static boolean isFtsEnabled (){
        return ftsDisabled ? false : checkFtsEnabled();
    }

    public static boolean checkFtsEnabled(){
        Store store = CommonDBStoreProvider.getStore();
        boolean isEnabled = store.getBoolean("key_database", true) &&
                store.getBoolean("key_database_local2", true);
        Logger2.d("SearchFtsDatabase", "isEnabled in CommonDBConfig:" + isEnabled);
        // Every check is recorded. For example, key_database true and key_database_local2 false
        // yields false and records "0".
        CommonDBStatisticsProvider.getStatistics().recordEventValues("search_fts_enabled4", isEnabled ? "1" : "0");
        return isEnabled;
    }
}
