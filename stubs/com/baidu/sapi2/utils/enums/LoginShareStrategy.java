// Stand-in for the sign-in SDK (com.baidu.sapi2.utils.enums.LoginShareStrategy): how sign-ins are shared between apps.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    CHOICE
}
