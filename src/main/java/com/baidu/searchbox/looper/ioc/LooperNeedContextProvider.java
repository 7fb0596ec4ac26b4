/*
 * Supplies the looper need-context, returning a new LooperPrinterConfig on each call to get.
 */
package com.baidu.searchbox.looper.ioc;

import com.baidu.netdisk.config.LooperPrinterConfig;
import com.baidu.pyramid.annotation.Provider;

public class LooperNeedContextProvider implements Provider {
    @Override
    public Object get() {
        return new LooperPrinterConfig();
    }
}
