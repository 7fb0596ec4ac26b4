package com.baidu.netdisk.ui.view.widget.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Built on the context it is given, the activity that shows it.
 */
open class UIBottomSheetDialog(context: Context) : BottomSheetDialog(context){

}
