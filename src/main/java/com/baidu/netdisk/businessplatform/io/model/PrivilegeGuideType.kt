/*
 * Defines the guide type, with its string form held in value.
 */
package com.baidu.netdisk.businessplatform.io.model

enum class PrivilegeGuideType(val value:String) {
    PRIVILEGE_GUIDE("privilege_guide")
}
