// Stand-in for the sign-in SDK (com.baidu.sapi2.result.DynamicPwdLoginResult): the SMS code sign-in outcome.
package com.baidu.sapi2.result;

public class DynamicPwdLoginResult extends SapiResult {
}
