/*
 * Pairs a name with a DoveTask; toString shows only the name.
 */
package com.baidu.netdisk.dove

class DoveRequest(val name: String, val task: DoveTask<*>) {

    override fun toString(): String {
        return "[name = $name]"
    }
}
