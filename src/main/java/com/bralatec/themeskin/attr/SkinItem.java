/*
 * Ties one view to the skin attributes recorded for it, reapplying them in list order and clearing
 * them on request.
 */
package com.bralatec.themeskin.attr;

import android.view.View;

import com.bralatec.themeskin.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤项，封装了View换肤属性
 * View与换肤属性一一对应关系
 */
public class SkinItem {
    // 需要换肤的View
    public View view;

    // View换肤支持的属性集合
    public List<SkinAttr> attrs = new ArrayList<>();

    public void apply() {
        // An empty attribute list means nothing to apply, so the view is left untouched.
        if(CollectionUtils.isEmpty(attrs)){
            return;
        }

        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }

    /**
     * Only the attributes are dropped; the view reference stays.
     */
    public void clean(){
        if(!CollectionUtils.isEmpty(attrs)){
           attrs.clear();
        }
    }

    @Override
    public String toString() {
        return "SkinItem [view=" + view.getClass().getSimpleName() + ", attrs="
                + attrs + "]";
    }
}
