/*
 * Routes the main thread Looper's message logging to the given Printer; a null printer is ignored,
 * so any printer already set stays in place.
 */
package com.baidu.netdisk.config;

import android.os.Looper;
import android.util.Printer;

import com.baidu.searchbox.looper.ioc.ILooperNeedContext;

public class LooperPrinterConfig implements ILooperNeedContext {

    @Override
    public void setPrinter(Printer printer) {
        if (printer != null) {
            Looper.getMainLooper().setMessageLogging(printer);
        }
    }

}
