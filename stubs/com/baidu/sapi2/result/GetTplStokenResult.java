// Stand-in for the sign-in SDK (com.baidu.sapi2.result.GetTplStokenResult): the product-line tokens of the signed-in account.
package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

public class GetTplStokenResult extends SapiResult {
    public enum FailureType {
        PTOKEN_EMPTY,
        BDUSS_PTOKEN_NOT_MATCH,
        UNKNOWN
    }

    public Map<String, String> tplStokenMap = new HashMap<>();
    public FailureType failureType = FailureType.UNKNOWN;
}
