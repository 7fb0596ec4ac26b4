/*
 * Builds a header view for a header, or returns null when this factory does not handle it.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import androidx.fragment.app.Fragment

interface IListHeaderViewFactory<MODEL> {

  fun createView(
      header: CursorExtraView<MODEL>,
      fragment: Fragment
  ): IListHeaderView<MODEL, CursorExtraView<MODEL>>?
}
