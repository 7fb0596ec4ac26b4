/*
 * Replaces the fast-scroll thumb image of a ListView by using reflection to reach AbsListView's
 * private fast-scroller object and the thumb ImageView it holds, for drawable-type attributes
 * only.
 */
package com.bralatec.themeskin.skin;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

import java.lang.reflect.Field;

/**
 * attr滚动条样式设置
 */

public class FastScrollSkin extends SkinAttr {

    @Override
    protected void applyView(View view) {
        if (view instanceof ListView && isDrawableType()) {
            ListView listView = (ListView) view;
            applyFastScrollThumb(listView);
        }
    }

    private void applyFastScrollThumb(ListView listView) {
        try {
            // Field names are resolved at run time, and any exception from the lookup, access or
            // cast is caught below and printed, leaving the thumb as it was.
            Field mFastScrollField = AbsListView.class.getDeclaredField("mFastScroll");
            mFastScrollField.setAccessible(true);
            Object mFastScroller = mFastScrollField.get(listView);

            // The thumb field is looked up on the declared type of mFastScroll, not on the runtime
            // class of the scroller object.
            Field mThumbImageField = mFastScrollField.getType().getDeclaredField("mThumbImage");
            mThumbImageField.setAccessible(true);
            ImageView mThumbImage = (ImageView) mThumbImageField.get(mFastScroller);
            mThumbImage.setImageDrawable(SkinColors.getDrawable(attrRefId));
            mThumbImageField.set(mFastScroller, mThumbImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
