// Stand-in for the sign-in SDK (com.baidu.sapi2.callback.GetTplStokenCallback): the callback of a product-line token request.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

public abstract class GetTplStokenCallback implements SapiCallback<GetTplStokenResult> {
}
