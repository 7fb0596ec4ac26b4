/*
 * Reskins list dividers. On a ListView it installs a drawable divider at a fixed 1 px height. On a
 * RecyclerView it keeps exactly one DividerItemDecoration, updates it with the new drawable or
 * color, and re-adds it at the end of the decoration list. Other view types are ignored.
 */
package com.bralatec.themeskin.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;
import com.bralatec.themeskin.divider.DividerItemDecoration;

/**
 * <p>列表分割线</p>
 */
public class DividerSkin extends SkinAttr {
    @Override
    protected void applyView(View view) {

        if (view instanceof ListView) {
            if (isDrawableType()) {
                Drawable divider = SkinColors.getDrawable(attrRefId);
                ListView listView = (ListView) view;
                listView.setDivider(divider);
                // The height is forced to 1 after setDivider, replacing the height taken from the
                // new drawable.
                listView.setDividerHeight(1);
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;

            // The existing decoration is reused only when it sits at index 0, so a drawable or
            // color set by an earlier apply carries over into this one.
            DividerItemDecoration divider = recyclerView.getItemDecorationCount() > 0
                    && recyclerView.getItemDecorationAt(0) instanceof DividerItemDecoration ?
                    (DividerItemDecoration) recyclerView.getItemDecorationAt(0) :
                    new DividerItemDecoration();


            // Existing divider decorations are removed, leaving other decorations in place, before
            // the divider is added back once.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                // Walking backwards keeps the indices not yet visited valid as entries are
                // removed.
                if (recyclerView.getItemDecorationAt(i) instanceof DividerItemDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }

            if (isDrawableType()) {
                divider.setDivider(SkinColors.getDrawable(attrRefId));
            } else if (isColorType()) {
                divider.setColor(SkinColors.getColor(attrRefId));
            }

            if (divider != null) {
                // It is added last, so after each apply the divider moves to the end of the
                // decoration order.
                recyclerView.addItemDecoration(divider);
            }
        }
    }
}
