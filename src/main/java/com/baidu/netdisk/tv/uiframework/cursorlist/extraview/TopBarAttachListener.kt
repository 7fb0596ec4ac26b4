/*
 * Forwards a top bar view's window attach and detach to its ITopBarView, with the fragment as
 * lifecycle owner.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment

class TopBarAttachListener(
  private val view: ITopBarView<Any, CursorExtraItem<Any>>,
  private val fragment: Fragment
) : View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(view: View) {
    // this.view is the ITopBarView; the parameter is the Android View.
    this.view.onAttached(view, fragment)
  }

  override fun onViewDetachedFromWindow(view: View) {
    this.view.onDetached(view)
  }
}
