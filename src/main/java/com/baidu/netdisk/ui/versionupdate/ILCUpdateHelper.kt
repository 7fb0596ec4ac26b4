/*
 * Declares a memberless interface; implementing classes need define no methods to satisfy it.
 */
package com.baidu.netdisk.ui.versionupdate

interface ILCUpdateHelper {

}
