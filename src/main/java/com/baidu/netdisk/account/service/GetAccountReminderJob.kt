/*
 * Fetches the account reminder for a bduss and uid and reports the outcome to a ResultReceiver,
 * with result code 1 for success and 2 for failure. performExecute calls fetchAccountReminder,
 * which turns key, encoding and JSON errors into null. Server and network errors escape that
 * method and become two distinct error bundles. At most one send happens per run; an exception
 * that is not caught here propagates out instead.
 */
package com.baidu.netdisk.account.service

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import com.baidu.netdisk.account.io.AccountInfoRequest
import com.baidu.netdisk.account.io.model.GetAccountReminderBean
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.statistics.BaseReportJob
import org.json.JSONException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

class GetAccountReminderJob(private val context: Context, private val bduss: String,
                            private val uid: String, private val receiver: ResultReceiver) : BaseReportJob(TAG) {

    @Throws(Exception::class)
    override fun performExecute() {
        // Both catch branches return early, so super.performExecute is not reached when a server
        // or network error occurs.
        val bean: GetAccountReminderBean? = try {
            fetchAccountReminder()
        } catch (e: RemoteException) {//失败
            receiver.send(2, Bundle().apply {
                putInt("com.torsavio.ERROR", e.errorCode)
            })
            return
        } catch (e: IOException) {//异常
            receiver.send(2, Bundle().apply {
                putBoolean("com.torsavio.ERROR_NETWORK", true)
            })
            return
        }
        if (null != bean) {//成功
            receiver.send(1, Bundle().apply {
                // The bean must implement Parcelable, or this cast throws before anything is sent.
                putParcelable("com.torsavio.RESULT", bean as Parcelable)
            })
        } else {
            // A null bean means fetchAccountReminder swallowed one of its listed exceptions.
            // Receivers get code 2 with no error key, unlike the two catch branches above.
            receiver.send(2, Bundle.EMPTY)
        }
        // Reached only after the success send or the null-result send.
        super.performExecute()
    }

    /**
     * Returns null when the request fails for reasons other than network or server errors.
     */
    @Throws(IOException::class, RemoteException::class)
    private fun fetchAccountReminder(): GetAccountReminderBean? {
        // Each listed exception is logged under TAG and yields null. RemoteException, IOException
        // and any other unlisted exception propagate to the caller.
        return try {
            AccountInfoRequest(bduss, uid).getAccountReminder()
        } catch (e: KeyManagementException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: UnrecoverableKeyException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: UnsupportedOperationException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: NoSuchAlgorithmException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: KeyStoreException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: UnsupportedEncodingException) {
            KernelLog.e(TAG, "")
            null
        } catch (e: JSONException) {
            KernelLog.e(TAG, "")
            null
        }

    }

    companion object {
        private const val TAG = "GetAccountReminderJob"
    }
}
