/*
 * A header view that can be rebound to a new header on cache reuse and receives forwarded attach
 * and detach events.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.lifecycle.LifecycleOwner

interface IListHeaderView<MODEL, T : CursorExtraView<MODEL>> {

  val view: View

  fun bind(header: T)

  fun onAttached(view: View, owner: LifecycleOwner)

  fun onDetached(view: View)
}
