/*
 * Forwards a header view's window attach and detach to its IListHeaderView, logging the header
 * type and identity hashes of both objects; ListHeaderContainer adds one of these to each newly
 * built view.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment
import com.torsavio.kotlin.extension.v

class HeaderAttachListener(
  private val header: CursorExtraView<Any>,
  private val headerView: IListHeaderView<Any, CursorExtraView<Any>>,
  private val fragment: Fragment
) : View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(view: View) {
    "Header view [${header.getType()}] #${headerView.hashCode()} with header #${header.hashCode()} attached".v()
    // The fragment is passed as the LifecycleOwner argument.
    headerView.onAttached(view, fragment)
  }

  override fun onViewDetachedFromWindow(view: View) {
    "Header view [${header.getType()}] #${headerView.hashCode()} with header #${header.hashCode()} detached".v()
    headerView.onDetached(view)
  }
}
