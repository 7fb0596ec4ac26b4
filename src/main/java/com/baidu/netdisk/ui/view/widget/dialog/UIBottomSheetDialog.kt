package com.baidu.netdisk.ui.view.widget.dialog

import com.baidu.netdisk.AppContextHolder
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Built on the global application context, not an activity context.
 */
open class UIBottomSheetDialog : BottomSheetDialog(AppContextHolder.globalContext){

}
