/*
 * Turns the stored integer sort code into an SQL ORDER BY string taken from the
 * CloudFileContract.Files constants. getSortRule reads the code under sortKey, maps it through
 * toSortOrder, and writes 1 back when the stored code is -1.
 */
package com.baidu.netdisk.cloudfile.storage.config;

import android.util.Log;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 排序规则的配置 
 */
public class FileSortConfig {
    
    /**
     * 要保存到 SP 中的键值
     */
    protected String sortKey;
    
    /**
     * A subclass can assign another preference key to the protected sortKey after this constructor
     * runs.
     */
    public FileSortConfig() {
        sortKey = "sort_rule";
    }
    
    public String getSortRule() {
        
        // 获得配置文件中的排序规则
        int sortRule = AppConfig.getPreferences().getInt(sortKey);
        String sortName = toSortOrder(sortRule);
        // A -1 still maps to defaultSortOrder for this call; the stored 1 makes later calls use
        // mtimeSortOrder, whose text is the same.
        if (sortRule == -1) {
            // 未设置时保存为按更新时间排序
            AppConfig.getPreferences().putInt(sortKey, 1);
            AppConfig.getPreferences().commit();
        }
        Logger2.d("FileSortConfig", "【原】获得内存中的排序 String " + sortName + Log.getStackTraceString(new Throwable()));
        return sortName;
    }
    
    public String toSortOrder(int sortOrder) {
        String order = "";
        Logger2.d("FileSortConfig", "【原】获得排序String" + sortOrder + Log.getStackTraceString(new Throwable()));
        switch(sortOrder) {
            case 0:
                // 按名称排序
                order = CloudFileContract.Files.nameSortOrder;
                break;
                
            case 1:
                // 按更新时间排序
                order = CloudFileContract.Files.mtimeSortOrder;
                break;
                
            case 4:
                // 按访问时间排序
                order = CloudFileContract.Files.atimeSortOrder;
                break;
            
            case -1:
                // 默认排序
                order = CloudFileContract.Files.defaultSortOrder;
                break;
            default:
                // Codes 2 and 3, and any value outside 0, 1, 4 and -1, throw, so a bad stored code
                // makes getSortRule fail.
                throw new IllegalArgumentException("不支持的排序参数");
        }
        return order;
    }


}
