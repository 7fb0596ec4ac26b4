// Stand-in for the sign-in SDK (com.baidu.sapi2.result.GetDynamicPwdResult): the SMS code request outcome.
package com.baidu.sapi2.result;

public class GetDynamicPwdResult extends SapiResult {
    public int smsCodeLength = 6;
}
