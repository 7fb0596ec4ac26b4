/*
 * Holds one privilege page's image URL and its HTML-formatted caption.
 */
package com.baidu.netdisk.tv.personalcenter

class PrivilegeItem (
    val cdnUrl: String?,
    val title:String
)
