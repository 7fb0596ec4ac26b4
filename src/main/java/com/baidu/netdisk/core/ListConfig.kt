/*
 * Holds a public selection string beside private key, name and enabled fields.
 */
package com.baidu.netdisk.core

class ListConfig {
    private var key = ""
    private var name = ""
    private var enabled = true
    var selection = ""
}
