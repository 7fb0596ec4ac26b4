/*
 * Two connection-establishment kinds, declared here with no behaviour.
 */
package com.baidu.netdisk.socket

enum class Type {
    Establish, Established
}
