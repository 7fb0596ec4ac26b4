/*
 * On the first value it clears the fragment's retry flag and unsubscribes itself, so it fires
 * once.
 */
package com.baidu.netdisk.welcome.login.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class QrRetryObserver<T>(
    private var data: LiveData<T>,
    private var fragment: LoginQrFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        fragment.isRetryingQr = false
        data.removeObserver(this)
    }
}
