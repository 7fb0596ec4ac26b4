/*
 * Returns the view from the first member factory that gives a non-null one, or null when the
 * fragment has no activity or no factory answers.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment

class CompositeBottomBarFactory : IBottomBarFactory<Any> {

  /**
   * A hash set, so the query order does not follow the order factories were added.
   */
  private val factories = hashSetOf<IBottomBarFactory<Any>>()

  override fun createView(bottomBar: BottomBar<Any>, fragment: Fragment): View? {
    if (fragment.activity == null) {
      return null
    }
    // The type is read but its value is not used.
    bottomBar.type
    return findView(bottomBar, fragment)
  }

  private fun findView(bottomBar: BottomBar<Any>, fragment: Fragment): View? {
    for (factory in factories) {
      factory.createView(bottomBar, fragment)?.let {
        return@findView it
      }
    }
    return null
  }
}
