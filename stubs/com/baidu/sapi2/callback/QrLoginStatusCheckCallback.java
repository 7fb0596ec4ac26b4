// Stand-in for the sign-in SDK (com.baidu.sapi2.callback.QrLoginStatusCheckCallback): the QR sign-in status callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.QrLoginStatusCheckResult;

public interface QrLoginStatusCheckCallback extends SapiCallback<QrLoginStatusCheckResult> {
    /** The code was scanned on the phone; the sign-in waits for the phone's confirmation. */
    void onScanQrCodeDone(QrLoginStatusCheckResult result);
}
