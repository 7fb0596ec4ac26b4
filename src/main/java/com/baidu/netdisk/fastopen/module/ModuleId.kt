/*
 * Module id FastOpenReporter logs events under; only this object can set it.
 */
package com.baidu.netdisk.fastopen.module

object ModuleId {
    @JvmStatic
    var moduleId: String = "6010"
        private set
}
