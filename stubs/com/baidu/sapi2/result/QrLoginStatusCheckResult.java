// Stand-in for the sign-in SDK (com.baidu.sapi2.result.QrLoginStatusCheckResult): the QR sign-in status.
package com.baidu.sapi2.result;

public class QrLoginStatusCheckResult extends SapiResult {
}
