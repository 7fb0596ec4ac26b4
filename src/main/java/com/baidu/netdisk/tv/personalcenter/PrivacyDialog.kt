/*
 * Shows a feedback dialog with a QR image for handing this device's details to a phone. On show it
 * checks the network, puts the manufacturer, model and SDK version into a deep link, and sends a
 * request to the device communication service. The bitmap that comes back is shown in the QR view,
 * and the final result appears as a toast or as the no-network view. The serial kept from that
 * request is what cancel uses to stop the transfer, and both buttons call cancel.
 */
package com.baidu.netdisk.tv.personalcenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDeviceCommunicationService
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.utils.SizeUtils
import com.baidu.netdisk.videotest.view.VideoTestActivity
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.netdisk.xlog.XLogUploadParams
import com.bralatec.themeskin.loader.SkinManager
import java.net.URLEncoder
import org.json.JSONObject

class PrivacyDialog(
    private val lifeCycleOwner: LifecycleOwner,
    context: Context
) : Dialog(context, R.style.BaiduNetDiskDialogTheme) {
    /**
     * Looked up once in init; null when the registry has no matching service, in which case no
     * request is made and serial stays null.
     */
    private val comService: IDeviceCommunicationService?
    var serial: Int? = null

    init {
        setContentView(R.layout.dialog_feedback_layout)
        val confirmButton = findViewById<UIButton>(R.id.confirm_button)
        confirmButton.setOnClickListener {
            this@PrivacyDialog.cancel()
        }
        confirmButton.setOnFocusChangeListener { _, hasFocus ->
            this@PrivacyDialog.setButtonBg(confirmButton, hasFocus)
        }

        // Posting defers the focus request until the button is attached and laid out, so focus
        // starts on the confirm button.
        confirmButton.post {
            confirmButton.requestFocus()
        }

        val feedbackButton = findViewById<UIButton>(R.id.video_test_button)
        feedbackButton.setOnClickListener {
            this@PrivacyDialog.cancel()
            // The dialog is cancelled first; if there is no top activity, the test screen is not
            // opened.
            val activity = OldBaseActivity.getTopActivity() ?: return@setOnClickListener
            activity.startActivity(Intent(activity, VideoTestActivity::class.java))
        }
        feedbackButton.setOnFocusChangeListener { _, hasFocus ->
            this@PrivacyDialog.setButtonBg(feedbackButton, hasFocus)
        }

        comService = ServiceRegistry.getServices()["device_communication"] as? IDeviceCommunicationService
    }

    override fun show() {
        super.show()

        val qrImage = findViewById<ImageView>(R.id.qr_image)
        val loadingLottie = findViewById<LottieAnimationView>(R.id.loading_lottie)

        // Without a network the request is skipped, the loading animation is hidden and the log
        // upload below does not run.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetworkError()
            loadingLottie.visibility = View.GONE
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("android_version", Build.VERSION.SDK)
        val jsonString = jsonObject.toString()
        // The JSON is URL-encoded so it can sit in the extra query parameter of the deep link.
        val url = URLEncoder.encode(jsonString, "UTF-8")

        val feedbackUrl = "netdisktv://ufo_feedback?extra=" + url

        loadingLottie.playAnimation()

        val service = comService
        // onProgress swaps the loading animation for the QR image. onResult shows a toast on
        // success, and on failure shows the no-network view only if the network is now down.
        serial = service?.requestScreenshot(lifeCycleOwner, feedbackUrl, onProgress = { bitmap ->
            Log.d("PrivacyDialog", "qr success: bitmap=${bitmap.width}x${bitmap.height}")
            loadingLottie.visibility = View.GONE
            findViewById<View>(R.id.qr_image_container)?.visibility = View.VISIBLE
            qrImage.visibility = View.VISIBLE
            qrImage.setImageBitmap(bitmap)
        }, onResult = { isSuccess ->
            if (isSuccess) {
                Toast.makeText(context,  "\u5df2\u5728\u624b\u673a\u7aef\u5904\u7406", Toast.LENGTH_LONG).show()
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNoNetworkError()
                }
            }
        })

        // Uploads logs each time the dialog is shown while a network is available.
        XLogManager.instance.upload(XLogUploadParams("tv", listOf("tv")))
    }

    private fun showNoNetworkError() {
        val tipImage = findViewById<ImageView>(R.id.tip_image)
        tipImage?.visibility = View.GONE
        findViewById<View>(R.id.qr_image_container)?.visibility = View.GONE

        findViewById<LinearLayout>(R.id.no_network_container)?.visibility = View.VISIBLE
    }

    private fun checkNetwork(connectedCallback: () -> Unit, disconnectedCallback: () -> Unit) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            disconnectedCallback()
            return
        }

        connectedCallback()
    }

    /**
     * A focused button gets a 12 dp corner radius and the focused shadow colour, an unfocused one
     * goes back to 0 and the normal colour, and the parent is then invalidated so it redraws.
     */
    private fun setButtonBg(button: UIButton, isFocus: Boolean) {
        val helper = button.helper
        helper.cornerRadius = SizeUtils.dp2px(if (isFocus) {
            12f
        } else {
            0f
        }).toFloat()

        helper.shadowColor = SkinManager.getInstance().getColor(
            if (isFocus) {
                com.baidu.netdisk.tv.uiframework.R.color.common_dialog_button_shadow_focused
            } else {
                com.baidu.netdisk.tv.uiframework.R.color.common_dialog_button_shadow
            }
        )

        (button.parent as? ViewGroup)?.invalidate()
    }

    override fun cancel() {
        super.cancel()

        // serial is null if show never ran or the service was missing.
        comService?.cancelTransfer(serial)
    }
}
