// Stand-in for the sign-in SDK (com.baidu.sapi2.utils.enums.Domain): the sign-in server environment.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_QA
}
