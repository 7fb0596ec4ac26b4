// Stand-in for the sign-in SDK (com.baidu.sapi2.callback.GetDynamicPwdCallback): the SMS code request callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetDynamicPwdResult;

public interface GetDynamicPwdCallback extends SapiCallback<GetDynamicPwdResult> {
    void onCaptchaRequired(GetDynamicPwdResult result);
}
