/*
 * Sets a ListView's divider height from a dimension attribute and leaves the divider drawable
 * itself alone; other views and attribute types are ignored.
 */
package com.bralatec.themeskin.skin;

import android.view.View;
import android.widget.ListView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

/**
 * <p>列表分割线</p>
 */
public class ListDividerHeightSkin extends SkinAttr {
    @Override
    protected void applyView(View view) {
        if (view instanceof ListView && isDimenType()) {
            int dimen = SkinColors.getDimen(attrRefId);
            ((ListView) view).setDividerHeight(dimen);
        }
    }
}
