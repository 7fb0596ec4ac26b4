/*
 * Keeps each screenshot transfer's QRLoginController under an integer id so it can be cancelled.
 * The entry is dropped once the controller reports a result.
 */
package com.baidu.netdisk.devicecommunication

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.devicecommunication.qr.QRLoginController
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDeviceCommunicationService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands data to the phone through a QR code: each request runs one [QRLoginController] (upload the
 * data, show its QR code, poll until the phone has scanned it), kept under the id it returns.
 */
internal class DeviceCommunicationServiceImpl : IDeviceCommunicationService {

    /**
     * Incremented before use, so the first id handed out is 1.
     */
    private val nextId = AtomicInteger()
    private val transfers = ConcurrentHashMap<Int, QRLoginController>()

    override fun serviceName(): String = "device_communication"

    override fun requestScreenshot(
        owner: LifecycleOwner,
        targetDevice: String,
        onProgress: (Bitmap) -> Unit,
        onResult: (Boolean) -> Unit
    ): Int {
        val id = nextId.incrementAndGet()
        val controller = QRLoginController()
        // Stored before start(), so a result delivered while start() is still running can find and
        // remove the entry.
        transfers[id] = controller
        // The completion callback removes the entry before calling onResult. After that,
        // cancelTransfer for this id does nothing.
        controller.start(owner, targetDevice, onProgress) { success ->
            transfers.remove(id)
            onResult(success)
        }
        return id
    }

    override fun cancelTransfer(taskId: Int?) {
        // A null id, or one already finished or cancelled, is ignored. Removing and cancelling in
        // one step means each controller is cancelled at most once through here.
        taskId ?: return
        transfers.remove(taskId)?.cancel()
    }
}
