/*
 * Produces list header and empty-state views from registered factories and keeps one view per
 * header type, with a separate cache for each kind. Both create methods go through buildView. With
 * caching on, a cached view for the type is rebound to the new header and returned. Otherwise the
 * first factory that answers builds a view, which is bound, cached if both the call and the header
 * allow it, and given an attach listener.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i

@Tag("HeaderViewManager")
class ListHeaderContainer {

  private val factories = hashSetOf<IListHeaderViewFactory<Any>>()

  /**
   * Keyed by getType, so each type holds at most one view; a new build for a type replaces the
   * stored pair.
   */
  private val cachedHeaderViews =
      hashMapOf<String, Pair<IListHeaderView<Any, CursorExtraView<Any>>, View>>()

  /**
   * Kept apart from cachedHeaderViews so that one type can have a header view and an empty view
   * cached at the same time.
   */
  private val cachedEmptyViews =
      hashMapOf<String, Pair<IListHeaderView<Any, CursorExtraView<Any>>, View>>()

  fun createHeaderView(
    header: CursorExtraView<Any>,
    fragment: Fragment,
    cache: Boolean = true
  ): View? {
    "Creating list header [${header.getType()}], cache config: ${header.isCacheable} & $cache".i()
    return buildView(header, fragment, cache, cachedHeaderViews)
  }

  fun createEmptyView(
    header: CursorExtraView<Any>,
    fragment: Fragment,
    cache: Boolean = true
  ): View? {
    "Creating empty header [${header.getType()}], cache config: ${header.isCacheable} & $cache".i()
    return buildView(header, fragment, cache, cachedEmptyViews)
  }

  private fun buildView(
    header: CursorExtraView<Any>,
    fragment: Fragment,
    cache: Boolean,
    map: HashMap<String, Pair<IListHeaderView<Any, CursorExtraView<Any>>, View>>
  ): View? {
    if (fragment.activity == null) {
      return null
    }
    if (cache) {
      val cachedView = getCachedView(header, map)
      if(cachedView != null) {
        "Cache hit, view #${cachedView.hashCode()}, binding header #${header.hashCode()}".d()
        // A hit skips the factories and adds no second attach listener; the listener from the
        // first build stays on the view.
        cachedView.first.bind(header)
        return cachedView.second
      }
    }
    val headerView = findView(header, fragment) ?: return null
    val view = headerView.view
    "Cache not hit, create new view #${headerView.hashCode()}, binding header #${header.hashCode()}".d()
    headerView.bind(header)
    // For example, cache=true with isCacheable=false builds a fresh view on every call and stores
    // nothing.
    if (cache && header.isCacheable) {
      "Caching...".d()
      map[header.getType()] = headerView to view
    }
    view.addOnAttachStateChangeListener(HeaderAttachListener(header, headerView, fragment))
    return view
  }

  fun registerFactories(vararg factory: IListHeaderViewFactory<Any>): ListHeaderContainer {
    if (factory.isNotEmpty()) {
      factories += factory
    }
    return this
  }

  private fun findView(
    header: CursorExtraView<Any>,
    fragment: Fragment
  ): IListHeaderView<Any, CursorExtraView<Any>>? {
    for (factory in factories) {
      factory.createView(header, fragment)?.let {
        return@findView it
      }
    }
    return null
  }

  private fun getCachedView(
    header: CursorExtraView<Any>,
    map: HashMap<String, Pair<IListHeaderView<Any, CursorExtraView<Any>>, View>>
  ): Pair<IListHeaderView<Any, CursorExtraView<Any>>, View>? {
    return if (header.isCacheable) {
      map[header.getType()]
    } else {
      // Because of this eviction, a header that has turned non-cacheable also drops the view
      // stored for its type.
      map.remove(header.getType())
      null
    }
  }
}
