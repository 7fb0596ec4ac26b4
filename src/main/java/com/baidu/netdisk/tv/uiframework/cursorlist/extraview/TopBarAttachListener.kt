package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

class TopBarAttachListener(
  private val view: ITopBarView<Any, CursorExtraItem<Any>>,
  private val fragment: Fragment
) : View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(view: View) {
    // Fragment implements LifecycleOwner, so this cast cannot fail.
    this.view.onAttached(view, fragment as LifecycleOwner)
  }

  override fun onViewDetachedFromWindow(view: View) {
    this.view.onDetached(view)
  }
}
