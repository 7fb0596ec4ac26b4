package com.baidu.searchbox.looper.ioc;

import android.util.Printer;

/**
 * 所需的数据
 */
public interface ILooperNeedContext {
    /**
     * looper自行添加printer
     */
    void setPrinter(Printer printer);
}
