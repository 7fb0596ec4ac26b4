// Stand-in for the sign-in SDK (com.baidu.sapi2.SapiAccountService): QR and SMS-code sign-in and
// product-line tokens, answered on this machine. The QR image is made here (a PNG in the cache
// folder); a QR or SMS sign-in succeeds only for the account that this machine's setting names
// (see StandInAccount), and then that account's session becomes the current one. Callbacks come
// on the main thread.
package com.baidu.sapi2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.QrLoginStatusCheckCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.GetQrCodeImageDTO;
import com.baidu.sapi2.dto.QrLoginStstusCheckDTO;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetQrCodeImageResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.QrLoginStatusCheckResult;
import com.baidu.sapi2.result.SapiResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class SapiAccountService {
    /** How often the QR status check looks for the named account. */
    static final long QR_POLL_MS = 1000;
    private static final int QR_SIZE = 400;

    private final SapiAccountManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Runnable qrCheck;

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    public void getQrCodeImage(final SapiCallback<GetQrCodeImageResult> callback, GetQrCodeImageDTO dto) {
        main.post(() -> {
            callback.onStart();
            GetQrCodeImageResult result = new GetQrCodeImageResult();
            String channelId = UUID.randomUUID().toString().replace("-", "");
            result.qrContent = "standin-login://qr?channel=" + channelId;
            try {
                File image = writeQrImage(result.qrContent, channelId);
                result.channelId = channelId;
                result.imageUrl = Uri.fromFile(image).toString();
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                callback.onSuccess(result);
            } catch (IOException | WriterException | RuntimeException e) {
                result.setResultMsg(e.toString());
                callback.onFailure(result);
            }
            callback.onFinish();
        });
    }

    /**
     * Polls until stopped: once this machine names an account (and its setting sapi.standin.qrscan is
     * not false), reports the scan, then the sign-in of that account.
     */
    public void qrLoginStatusCheck(final QrLoginStatusCheckCallback callback, final QrLoginStstusCheckDTO dto) {
        stopQrLoginStatusCheck();
        if (dto == null || dto.channelId == null || dto.channelId.isEmpty()) {
            main.post(() -> {
                callback.onStart();
                QrLoginStatusCheckResult result = new QrLoginStatusCheckResult();
                result.setResultMsg("no channel");
                callback.onFailure(result);
                callback.onFinish();
            });
            return;
        }
        final Runnable check = new Runnable() {
            private boolean scanned;

            @Override
            public void run() {
                if (qrCheck != this) {
                    return;
                }
                SapiAccount account = StandInAccount.named();
                if (account == null || "false".equals(StandInAccount.setting(StandInAccount.PROPERTY_QR_SCAN, StandInAccount.ENV_QR_SCAN))) {
                    main.postDelayed(this, QR_POLL_MS);
                    return;
                }
                QrLoginStatusCheckResult result = new QrLoginStatusCheckResult();
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                if (!scanned) {
                    scanned = true;
                    callback.onScanQrCodeDone(result);
                    main.postDelayed(this, QR_POLL_MS);
                    return;
                }
                qrCheck = null;
                manager.validate(account);
                callback.onSuccess(result);
                callback.onFinish();
            }
        };
        qrCheck = check;
        main.post(() -> {
            if (qrCheck == check) {
                callback.onStart();
                main.postDelayed(check, QR_POLL_MS);
            }
        });
    }

    public void stopQrLoginStatusCheck() {
        Runnable check = qrCheck;
        qrCheck = null;
        if (check != null) {
            main.removeCallbacks(check);
        }
    }

    /** "Sends" a code: succeeds when this machine names an account and the code it signs in with. */
    public void getDynamicPwd(final GetDynamicPwdCallback callback, final String phone, final String captcha) {
        main.post(() -> {
            callback.onStart();
            GetDynamicPwdResult result = new GetDynamicPwdResult();
            String code = StandInAccount.setting(StandInAccount.PROPERTY_SMS_CODE, StandInAccount.ENV_SMS_CODE);
            if (StandInAccount.named() != null && code != null && phone != null && !phone.isEmpty()) {
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                result.smsCodeLength = code.length();
                callback.onSuccess(result);
            } else {
                result.setResultMsg("no account for this number on this machine");
                callback.onFailure(result);
            }
            callback.onFinish();
        });
    }

    public void dynamicPwdLogin(final DynamicPwdLoginCallback callback, final String phone, final String smsCode) {
        main.post(() -> {
            callback.onStart();
            DynamicPwdLoginResult result = new DynamicPwdLoginResult();
            SapiAccount account = StandInAccount.named();
            String code = StandInAccount.setting(StandInAccount.PROPERTY_SMS_CODE, StandInAccount.ENV_SMS_CODE);
            if (account != null && code != null && code.equals(smsCode)) {
                manager.validate(account);
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                callback.onSuccess(result);
            } else {
                result.setResultMsg("wrong code");
                callback.onFailure(result);
            }
            callback.onFinish();
        });
    }

    /**
     * Tokens of the current session for each product line; fails when the given bduss is not the
     * current session's. Answers at once on a worker thread (a caller may wait for it there), on
     * the main thread otherwise.
     */
    public void getTplStoken(final GetTplStokenCallback callback, final String bduss, final List<String> tplList) {
        Runnable answer = () -> {
            callback.onStart();
            GetTplStokenResult result = new GetTplStokenResult();
            SapiAccount session = manager.getSession();
            if (session == null || session.ptoken == null || bduss == null || bduss.isEmpty()) {
                result.failureType = GetTplStokenResult.FailureType.PTOKEN_EMPTY;
                callback.onFailure(result);
            } else if (!bduss.equals(session.bduss)) {
                result.failureType = GetTplStokenResult.FailureType.BDUSS_PTOKEN_NOT_MATCH;
                callback.onFailure(result);
            } else {
                if (tplList != null) {
                    for (String tpl : tplList) {
                        result.tplStokenMap.put(tpl, StandInAccount.stoken(bduss, tpl));
                    }
                }
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                callback.onSuccess(result);
            }
            callback.onFinish();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            main.post(answer);
        } else {
            answer.run();
        }
    }

    private File writeQrImage(String content, String channelId) throws WriterException, IOException {
        Context context = manager.context();
        if (context == null) {
            throw new IOException("sign-in not initialised");
        }
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        File dir = new File(context.getCacheDir(), "login_qr");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        File file = new File(dir, channelId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
