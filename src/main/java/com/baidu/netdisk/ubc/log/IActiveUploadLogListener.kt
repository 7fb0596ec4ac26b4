/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.baidu.netdisk.ubc.log

interface IActiveUploadLogListener {
}
