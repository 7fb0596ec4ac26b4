/*
 * Shows the device's manufacturer, model and SDK level as text and asks the device communication
 * service to run a feedback request built from the same details as a URL-encoded deep link. The
 * service reports back through two callbacks: one gives a bitmap for the QR image view, and the
 * other gives a success flag that picks which toast is shown. The request handle returned by the
 * service is kept in serial. onPause hands that handle to cancelTransfer, so leaving the screen
 * ends the pending exchange.
 */
package com.baidu.netdisk.tv.feedback

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDeviceCommunicationService
import org.json.JSONObject
import java.net.URLEncoder

class FeedbackFragment : Fragment() {

    /**
     * The safe cast gives null when the registry has no entry under this key or the entry has
     * another type. Every later call goes through ?., so in that case the device info still shows
     * but no request is made and no QR image appears.
     */
    private val comService = ServiceRegistry.getServices()["device_communication"] as? IDeviceCommunicationService
    /**
     * Stays null until onViewCreated stores the handle, or for good when comService is null.
     * onPause passes whatever it holds to cancelTransfer.
     */
    var serial: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qr_feed_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val info = "${Build.MANUFACTURER}\n" +
                "${Build.MODEL}\n" +
                "${Build.VERSION.SDK_INT}"

        val infoView = view.findViewById<TextView>(R.id.info)
        infoView.text = info

        val extra = JSONObject()
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("android_version", Build.VERSION.SDK)

        // URL-encoding keeps braces, quotes, colons and spaces in device names from breaking the
        // query string. For example, {"model":"X 1"} is encoded as %7B%22model%22%3A%22X+1%22%7D.
        val dataString =
            "netdisktv://ufo_feedback?extra=${URLEncoder.encode(extra.toString(), "UTF-8")}"
        // 第一个回调展示二维码，第二个回调提示手机端的处理结果
        serial = comService?.requestScreenshot(
            this,
            dataString,
            {
                // The view is captured from onViewCreated, and the image view is looked up each
                // time this callback runs.
                view.findViewById<ImageView>(R.id.qr_image).setImageBitmap(it)
            },
            { success ->
                if (success) {
                    Toast.makeText(context, "\u5df2\u5728\u624b\u673a\u7aef\u5904\u7406", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "\u53cd\u9988\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // serial is not cleared here. The request is issued only in onViewCreated, so resuming
        // without a recreated view starts no new request.
        comService?.cancelTransfer(serial)
    }
}
