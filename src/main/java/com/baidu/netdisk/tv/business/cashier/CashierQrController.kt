/*
 * Runs a QR-code payment for one product. startPay asks PaymentRepository for pay info, shows the
 * QR bitmap through showPayQr, then polls the payment status on the main-thread handler. The
 * interval grows with the time since the QR was shown. A paid result stops polling, fetches the
 * order and opens a confirm dialog through checkOrderAndShowDialog and showPayDialog. productId,
 * lastQueryTime, isStopPoll and the handler are shared by these steps, so a new startPay or stop()
 * must clear pending callbacks before they act on stale state.
 */
package com.baidu.netdisk.tv.business.cashier

import android.app.Dialog
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.tv.business.VipProductConfig
import com.baidu.netdisk.tv.business.logic.pay.MitvPayManager
import com.baidu.netdisk.tv.business.logic.response.GetPayInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.Order
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.baidu.netdisk.tv.business.payment.PaymentRepository
import com.baidu.netdisk.tv.business.ui.VipLimitMaximumDialog
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.utils.DateUtils
import com.torsavio.kotlin.service.Result

class CashierQrController(
    private val activity: FragmentActivity,
    private val from: String
) {

    /**
     * The QR image and pay results come from MitvPayManager when isXiaomi is true, and from this
     * repository otherwise; pay info and orders always come from here.
     */
    private val payRepository = PaymentRepository()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Compared once at construction, so the payment backend cannot change for the life of this
     * controller.
     */
    private val isXiaomi: Boolean = ArchitectureConstants.channelId == "1025162c"
    private val xiaomiPayRepository: MitvPayManager? = if (isXiaomi) MitvPayManager() else null

    /**
     * Views are looked up lazily on first use, so the activity's layout must already be set before
     * startPay or refreshQr runs.
     */
    private val qrImage: ImageView by lazy { activity.findViewById<ImageView>(R.id.cashier_qr_image) }
    private val qrLoading: View by lazy { activity.findViewById<View>(R.id.cashier_qr_loading) }
    private val qrLoadingLottie: View by lazy { activity.findViewById<View>(R.id.cashier_qr_loading_lottie) }
    private val qrRefresh: View by lazy { activity.findViewById<View>(R.id.cashier_qr_refresh) }

    private var productId: String? = null
    private var isHasPayBusiness = false
    private var isStopPoll = false
    private var lastQueryTime: Long = 0L
    private var payInfoResult: GetPayInfoResult? = null
    private var payResultLiveData: LiveData<*>? = null
    private var order: Order? = null
    /**
     * Starts true and is cleared by stopQrLoading, so only the first load (or one after refreshQr)
     * centres the loading view in the parent; later loads overlay it on the QR image.
     */
    private var qrLoadingEnabled: Boolean = true
    private var productName: String? = null

    /**
     * Invoked after the payment result dialog is shown.
     */
    var onDialogShown: (() -> Unit)? = null

    fun startPay(
        productName: String,
        productId: String,
        buyCount: Int?,
        preRentExpire: String?,
        preMonthlyCode: String?
    ) {
        // Drops pending polls and order retries from an earlier product so they cannot reschedule
        // or open a dialog for it.
        handler.removeCallbacksAndMessages(null)
        this.productId = productId
        this.productName = productName
        isHasPayBusiness = false
        isStopPoll = false
        order = null

        updateQrLayout(qrLoadingEnabled)
        startQrLoading()

        payRepository.getPayInfo(productName, productId, from, buyCount, preRentExpire, preMonthlyCode)
            .observe(activity) {
                // Any non-Success result, or data of another type, leaves the refresh control
                // visible instead of a QR.
                val data = (it as? Result.Success<*>)?.data as? GetPayInfoResult
                if (data == null) {
                    showNeedRefreshQr()
                    return@observe
                }

                // This error code shows the limit dialog and ends the flow; no QR is loaded and no
                // polling starts.
                if (data.errorCode == "39513") {
                    stopQrLoading()
                    VipLimitMaximumDialog(activity).show()
                    return@observe
                }

                // Compares the captured argument with the current field and the server's id, so a
                // late response for an earlier startPay call is ignored.
                if (productId != this.productId || productId != data.id) return@observe

                payInfoResult = data
                // With no payInfo the loading view stays up and nothing is polled.
                val payInfo = data.payInfo ?: return@observe
                showPayQr(productId, payInfo)
                // Set after the QR request is issued, so the polling interval and the 40-minute
                // expiry count from here.
                lastQueryTime = System.currentTimeMillis()
                pollPayStatus()
            }
    }

    private fun showPayQr(productId: String, payInfo: GetPayInfo) {
        if (isXiaomi) {
            xiaomiPayRepository?.getPayQr(activity, payInfo.xiaomiQuery)?.observe(activity) {
                // Same stale-product guard as in startPay, since the QR request is asynchronous.
                if (productId != this.productId) return@observe
                val bitmap = it?.bitmap
                if (bitmap == null) {
                    showNeedRefreshQr()
                } else {
                    stopQrLoading()
                    qrImage.setImageBitmap(bitmap)
                }
            }
        } else {
            // A missing shortUrl switches to the refresh state and leaves showPayQr without a
            // request.
            val shortUrl = payInfo.qrInfo?.data?.shortUrl ?: run {
                showNeedRefreshQr()
                return
            }

            payRepository.getPayQr(shortUrl).observe(activity) {
                if (productId != this.productId) return@observe

                val qr = (it as? com.torsavio.kotlin.service.Result.Success<*>)
                    ?.data as? GetPayQr
                val bitmap = qr?.bitmap
                if (bitmap == null) {
                    showNeedRefreshQr()
                } else {
                    stopQrLoading()
                    qrImage.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Each tick requests a fresh result LiveData and then schedules the next tick itself, so
     * polling lasts until the interval is 0 or isStopPoll is set.
     */
    private fun pollPayStatus() {
        val payInfo = payInfoResult?.payInfo ?: return

        // Detaches the previous tick's observer so only the newest request can deliver a result;
        // otherwise stale responses would keep calling handlePayResult.
        payResultLiveData?.removeObservers(activity)

        if (isXiaomi) {
            val liveData = xiaomiPayRepository?.getPayResult(payInfo.xiaomiQuery)
            payResultLiveData = liveData
            liveData?.observe(activity) { result ->
                if (result == null) return@observe
                handlePayResult(result)
            }
        } else {
            val nameInfo = payInfo.nameInfo
            val liveData = payRepository.getPayDxmResult(nameInfo)
            payResultLiveData = liveData
            liveData.observe(activity) {
                val data = (it as? com.torsavio.kotlin.service.Result.Success<*>)
                    ?.data
                // Failures and unexpected payload types are skipped silently, so polling
                // continues.
                if (data == null || data !is PayResultInfo) return@observe
                handlePayResult(data)
            }
        }

        val time = getPollIntervalMs()
        // A 0 interval means the QR expired; isStopPoll is set once payment succeeds or stop() is
        // called.
        if (time != 0L && !isStopPoll) {
            handler.postDelayed({
                pollPayStatus()
            }, time)
        }
    }

    private fun handlePayResult(data: PayResultInfo) {
        // Only responses with errNo 0 are handled.
        if (data.errNo != 0) return
        // Status 1 while in the 3000 ms tier resets lastQueryTime, so the elapsed time restarts at
        // zero. Example: at 25 minutes the interval is 3000, and after the reset the next tick is
        // 1000 ms and expiry moves 40 minutes out.
        if (data.PayStatus == 1 && getPollIntervalMs() == 3000L) {
            lastQueryTime = System.currentTimeMillis()
        } else if (data.PayStatus == 2 && !isHasPayBusiness) {
            // isHasPayBusiness makes sure a repeated status 2 from overlapping requests handles
            // the payment only once.
            isHasPayBusiness = true
            isStopPoll = true

            // The order arrives asynchronously into the field; checkOrderAndShowDialog below waits
            // for it.
            payRepository.getOrder(data.orderId).observe(activity) {
                order = (it as? com.torsavio.kotlin.service.Result.Success<*>)
                    ?.data as? Order
            }
            checkOrderAndShowDialog(3)
        }
    }

    // Polling slows down the longer the QR code has been shown; after 40 minutes it expires.
    private fun getPollIntervalMs(): Long {
        // Example: 10 minutes elapsed is 600000 ms, above 300000, so 2000 ms; 25 minutes gives
        // 3000; 41 minutes returns 0, which also shows the refresh control.
        val grapTime = System.currentTimeMillis() - lastQueryTime
        return when {
            grapTime > 40 * 60 * 1000 -> {
                showNeedRefreshQr()
                0
            }

            grapTime > 20 * 60 * 1000 -> 3000

            grapTime > 5 * 60 * 1000 -> 2000

            else -> 1000
        }
    }

    // Waits up to maxRetry seconds for the order details before showing the result dialog.
    private fun checkOrderAndShowDialog(maxRetry: Int) {
        // Example with 3: if the order is still missing at 0, 1 and 2 seconds, the call at 3
        // seconds reaches 0 and shows the dialog with false.
        if (maxRetry <= 0) {
            showPayDialog(false)
        } else if (order != null) {
            showPayDialog(true)
        } else handler.postDelayed({
            checkOrderAndShowDialog(maxRetry - 1)
        }, 1000)
    }

    private fun showPayDialog(isGetOrderStatus: Boolean) {
        val title: String
        val message: String
        // The "handling" text appears only when both the order is missing and the flag is false;
        // an order that arrives late still yields the success text.
        if (order == null && !isGetOrderStatus) {
            title = activity.getString(R.string.pay_business_handle)
            message = activity.getString(R.string.pay_business_show)
        } else {
            title = activity.getString(R.string.pay_business_success)
            val endTimeStamp = order?.endTime
            val endTime: String = if (!endTimeStamp.isNullOrEmpty()) {
                // A non-numeric endTime becomes 0 and gives an empty date; the value is taken as
                // seconds and multiplied to milliseconds.
                val long = endTimeStamp.toLongOrNull() ?: 0L
                if (long > 0) DateUtils.formatDate(long * 1000) else ""
            } else {
                ""
            }

            val producePriceDescription = StringBuilder()

            val price = order?.actualPay ?: 0
            // The price line is added only for a value of three or more digits. For example, 99 is
            // skipped and 1500 is passed to formatPrice.
            if (price != 0 && "$price".length > 2) {
                val priceString = CashierProductAssembler.formatPrice(price)
                val productName =
                    VipProductConfig.getProductTitle(AppContextHolder.getApplicationContext(), productName ?: "")
                        ?: order?.productName
                        ?: ""

                producePriceDescription.append(
                    activity.getString(
                        R.string.pay_business_success_show_money,
                        productName,
                        priceString
                    )
                )
            }
            if (!TextUtils.isEmpty(endTime)) {
                producePriceDescription.append("\n")
                producePriceDescription.append(
                    activity.getString(
                        R.string.pay_business_success_end_time,
                        endTime
                    )
                )
            }
            // The success line is always appended, so when price and end time are both skipped the
            // message begins with a newline.
            producePriceDescription.append("\n")
            producePriceDescription.append(activity.getString(R.string.pay_business_success_show))
            message = producePriceDescription.toString()
        }

        // A one-element array lets the button lambda dismiss the dialog that is assigned only
        // after showConfirmDialog returns.
        val dialog = arrayOfNulls<Dialog>(1)
        dialog[0] = (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)
            ?.showConfirmDialog(
                activity,
                R.drawable.business_dialog_default_icon,
                title,
                message,
                activity.getString(R.string.pay_business_ok),
                { dialog[0]?.dismiss() },
                null,
                null
            )

        dialog[0]?.show()
        // The callback runs even if the UI framework service was absent and no dialog was created.
        onDialogShown?.invoke()
    }

    /**
     * Only resets the layout flag and views; it sends no request itself.
     */
    fun refreshQr() {
        qrLoadingEnabled = true
        updateQrLayout(true)
        startQrLoading()
    }

    private fun updateQrLayout(loading: Boolean) {
        val layoutParams = qrLoading.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // While loading, the view is centred in the parent with a scaleWidth(24) inset; otherwise
        // it is pinned to the QR image's edges with no margin.
        val margin = if (loading) scaleWidth(24) else 0

        if (loading) {
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            val target = R.id.cashier_qr_image
            layoutParams.topToTop = target
            layoutParams.bottomToBottom = target
            layoutParams.leftToLeft = target
            layoutParams.rightToRight = target
        }
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin

        // marginStart and marginEnd are set only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        }

        // Reassigning the params makes the changed constraints take effect.
        qrLoading.layoutParams = layoutParams
    }

    private fun startQrLoading() {
        qrLoading.visibility = View.VISIBLE
        qrLoadingLottie.visibility = View.VISIBLE
        qrRefresh.visibility = View.GONE
    }

    private fun stopQrLoading() {
        qrLoading.visibility = View.GONE
        qrLoadingLottie.visibility = View.GONE
        qrRefresh.visibility = View.GONE
        // Clearing the flag makes the next startPay place the loading view over the image instead
        // of the whole parent.
        qrLoadingEnabled = false
    }

    private fun showNeedRefreshQr() {
        // The loading container stays visible as a backdrop, with the animation swapped for the
        // refresh control.
        qrLoading.visibility = View.VISIBLE
        qrLoadingLottie.visibility = View.GONE
        qrRefresh.visibility = View.VISIBLE
    }

    fun stop() {
        // Setting isStopPoll stops any tick that is already running from scheduling another one.
        isStopPoll = true
        handler.removeCallbacksAndMessages(null)
        payResultLiveData?.removeObservers(activity)
        payResultLiveData = null
    }
}
