/*
 * A top bar view whose window attach and detach events TopBarAttachListener forwards, with the
 * fragment as lifecycle owner.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.lifecycle.LifecycleOwner

interface ITopBarView<MODEL, T : CursorExtraItem<MODEL>> {

  val view: View

  fun onAttached(view: View, owner: LifecycleOwner)

  fun onDetached(view: View)
}
