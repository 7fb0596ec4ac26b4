/*
 * Shows the user's identity icon once when an account-status LiveData emits a non-null,
 * non-level-zero value. The observer removes itself after that first emission, whatever the value,
 * so it acts only once.
 */
package com.baidu.netdisk.tv.personalcenter

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.businessplatform.widget.IdentityImageView

class IdentityIconObserver(
    private val liveData: LiveData<Int?>,
    private val anchorView: View
) : Observer<Int?> {
    override fun onChanged(result: Int?) {
        result?.let {
            if (!AccountInfo.isLevelZero(result)) {
                anchorView?.findViewById<IdentityImageView>(R.id.user_identity)?.showIcon(result, AccountInfo.getGrowthLevel(), true)
            }
        }
        liveData.removeObserver(this)
    }
}
