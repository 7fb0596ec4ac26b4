/*
 * Requests the VIP card state for a bduss and uid and tells the ResultReceiver which tier, if any,
 * applies. Server and network errors are sent with code 2. Other exceptions are only logged. A
 * success sends code 1 only when a status equals 3.
 */
package com.baidu.netdisk.account.service

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.io.AccountInfoRequest
import com.baidu.netdisk.account.io.model.VipCardResponse
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Bundle
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.io.IOException

@Tag("GetVipCardJob")
class GetVipCardJob(private val context: Context, private val bduss: String,
                    private val uid: String, private val receiver: ResultReceiver) : BaseReportJob(TAG)  {

    override fun performExecute() {
        val vipCardBean: VipCardResponse = try {
            AccountInfoRequest(bduss, uid).getVipCard()
        } catch (e: RemoteException) {
            // The server's error code is forwarded, so receivers can tell it apart from the
            // network case below.
            d(e)
            // 失败
            receiver.send(2, Bundle {
                minus("com.torsavio.ERROR", e.errorCode)
            })
            return
        } catch (e: IOException) {
            // 网络异常
            receiver.send(2, Bundle {
                minus("com.torsavio.ERROR_NETWORK", true)
            })
            d(e)
            return
        } catch (e: Exception) {
            // Any other exception is only logged, and the receiver gets no callback at all.
            d(e)
            return
        }

        // svip is checked first, so when both statuses are 3 the result is 2. When neither status
        // is 3, nothing is sent.
        if (vipCardBean.svipInfo.status == 3) {
            receiver.send(1, Bundle {
                minus("com.torsavio.RESULT", 2)
            })
        } else if (vipCardBean.vipInfo.status == 3) {
            receiver.send(1, Bundle {
                minus("com.torsavio.RESULT", 1)
            })
        }
    }

    companion object {
        private const val TAG = "GetVipCardJob"
    }
}
