/*
 * Callback for a tab click, given the clicked view and its position.
 */
package com.baidu.netdisk.widget.pagertabstrip;

import android.view.View;

public interface OnTabClickListener {
    void onTabClick(View v, int position);
}
