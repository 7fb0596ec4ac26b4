/*
 * Builds top bar views by asking registered factories in turn and taking the first non-null
 * result, then adds a listener that forwards window attach events. Unlike ListHeaderContainer,
 * nothing is cached or bound, so each call queries the factories again.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment

class ListTopBarContainer {
  private val factories = hashSetOf<ITopBarFactory<Any>>()

  fun createView(topBar: CursorExtraItem<Any>, fragment: Fragment): View? {
    if (fragment.activity == null) {
      return null
    }
    val topBarView = findView(topBar, fragment) ?: return null
    val view = topBarView.view
    view.addOnAttachStateChangeListener(TopBarAttachListener(topBarView, fragment))
    return view
  }

  /**
   * Ignores an empty call and returns this for chaining.
   */
  fun registerFactories(vararg factory: ITopBarFactory<Any>): ListTopBarContainer {
    if (factory.isNotEmpty()) {
      factories += factory
    }
    return this
  }

  private fun findView(topBar: CursorExtraItem<Any>, fragment: Fragment): ITopBarView<Any, CursorExtraItem<Any>>? {
    for (factory in factories) {
      factory.createView(topBar, fragment)?.let {
        return@findView it
      }
    }
    return null
  }
}
