/*
 * Turns each code and Bundle sent back through this ResultReceiver into one Result on a LiveData,
 * which asLiveData exposes read-only. Subclasses only supply getData to unpack a success.
 */
package com.torsavio.kotlin.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torsavio.kotlin.service.extension.EXTRA_ERROR
import com.torsavio.kotlin.service.extension.EXTRA_ERROR_MESSAGE
import com.torsavio.kotlin.service.extension.EXTRA_ERROR_NETWORK
import com.torsavio.kotlin.service.extension.RESULT_FAILED
import com.torsavio.kotlin.service.extension.RESULT_SUCCESS

/**
 * 把服务经 ResultReceiver 送回的结果转成 LiveData，结果在主线程送达
 */
abstract class LiveResultReceiver<T> : ResultReceiver(Handler(Looper.getMainLooper())) {

    private val liveData = MutableLiveData<Result<T>>()

    fun asLiveData(): LiveData<Result<T>> = liveData

    /**
     * 从成功结果的 Bundle 中取出数据
     */
    protected abstract fun getData(bundle: Bundle): T?

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Bundle.EMPTY stands in for a null bundle so the containsKey checks below can run.
        // Failure still gets the original, possibly null, resultData.
        val bundle = resultData ?: Bundle.EMPTY
        val result = when {
            resultCode == RESULT_SUCCESS -> Result.Success(getData(bundle))
            // The network flag is checked before EXTRA_ERROR, so a failed bundle carrying both
            // counts as a network error. Any other code, or a failure with neither key, becomes
            // Failure.
            resultCode == RESULT_FAILED && bundle.containsKey(EXTRA_ERROR_NETWORK) -> Result.NetworkError()
            resultCode == RESULT_FAILED && bundle.containsKey(EXTRA_ERROR) ->
                Result.ServerError(bundle.getInt(EXTRA_ERROR), bundle.getString(EXTRA_ERROR_MESSAGE))
            else -> Result.Failure(resultData)
        }
        // A receiver handed on through an Intent can be answered on the sender's thread: the
        // result then still reaches the LiveData on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = result else liveData.postValue(result)
    }
}
