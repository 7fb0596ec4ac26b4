/*
 * Collects, per view, the theme-aware attributes found while inflating or registered from code,
 * and keeps them in one SkinItem per view. The attributes are applied at registration unless the
 * default theme is active. refreshSkin re-applies every item and relays out the font views, and
 * clean drops everything. intercept, the dynamic adders and refreshSkin all share mSkinItems,
 * which holds each view until clean is called.
 */
package com.bralatec.themeskin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralatec.themeskin.SkinConfig;
import com.bralatec.themeskin.attr.AttrKey;
import com.bralatec.themeskin.attr.SkinAttr;
import com.bralatec.themeskin.attr.SkinAttrFactory;
import com.bralatec.themeskin.attr.SkinItem;
import com.bralatec.themeskin.util.CollectionUtils;
import com.bralatec.themeskin.util.SkinLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 换肤拦截器：记下布局中引用资源的换肤属性，非默认主题时立即应用，主题切换时刷新
 */
public class SkinInflaterFactory implements LayoutInflaterIntercept {

    private static final String TAG = "skinTheme/SkinInflaterFactory";

    private final Context mContext;

    /**
     * Insertion-ordered, so refreshSkin applies views in the order they were first registered.
     */
    private final Map<View, SkinItem> mSkinItems = new LinkedHashMap<>();

    private final List<TextView> mFontViews = new ArrayList<>();

    public SkinInflaterFactory(Context context) {
        mContext = context;
        // Records this context in SkinManager, which keeps its application context for resource
        // lookups.
        SkinManager.getInstance().init(context);
    }

    @Override
    public void intercept(View view, Context context, AttributeSet attrs) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        Resources res = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            // Only supported attributes whose value is a resolved numeric reference count: "@123"
            // gives id 123, while "?attr" references and literals such as "#fff" are skipped.
            if (!SkinAttrFactory.isSupportedAttr(attrName) || attrValue == null || !attrValue.startsWith("@")) {
                continue;
            }
            try {
                int refId = Integer.parseInt(attrValue.substring(1));
                if (refId == 0) {
                    continue;
                }
                SkinAttr skinAttr = SkinAttrFactory.createAttr(attrName, refId,
                        res.getResourceEntryName(refId), res.getResourceTypeName(refId));
                if (skinAttr != null) {
                    skinAttrs.add(skinAttr);
                }
            } catch (NumberFormatException | Resources.NotFoundException e) {
                SkinLog.log(TAG, "skip " + attrName + "=" + attrValue);
            }
        }
        // Views with no themeable attribute never enter mSkinItems.
        if (!CollectionUtils.isEmpty(skinAttrs)) {
            addItem(view, skinAttrs);
        }
    }

    private void addItem(View view, List<SkinAttr> skinAttrs) {
        // A view registered again, for example from inflation and then from code, gets its new
        // attributes appended to the same item. Repeated attributes are not removed.
        SkinItem item = mSkinItems.get(view);
        if (item == null) {
            item = new SkinItem();
            item.view = view;
            mSkinItems.put(view, item);
        }
        item.attrs.addAll(skinAttrs);
        // Under the default theme nothing is applied at registration; the item waits for
        // refreshSkin.
        if (!SkinConfig.isDefaultSkin(mContext)) {
            item.apply();
        }
    }

    public void addDynamicViews(Context context, View view, List<AttrKey> attrKeys) {
        // A null or empty list registers nothing.
        if (CollectionUtils.isEmpty(attrKeys)) {
            return;
        }
        List<SkinAttr> skinAttrs = new ArrayList<>();
        for (AttrKey key : attrKeys) {
            SkinAttr skinAttr = createDynamicAttr(context, key.getAttrName(), key.getAttrRefId());
            if (skinAttr != null) {
                skinAttrs.add(skinAttr);
            }
        }
        if (!skinAttrs.isEmpty()) {
            addItem(view, skinAttrs);
        }
    }

    public void addDynamicView(Context context, View view, String attrName, int attrRefId) {
        SkinAttr skinAttr = createDynamicAttr(context, attrName, attrRefId);
        if (skinAttr != null) {
            List<SkinAttr> skinAttrs = new ArrayList<>();
            skinAttrs.add(skinAttr);
            addItem(view, skinAttrs);
        }
    }

    private SkinAttr createDynamicAttr(Context context, String attrName, int attrRefId) {
        if (!SkinAttrFactory.isSupportedAttr(attrName)) {
            return null;
        }
        Resources res = context.getResources();
        // Unlike intercept, an unknown id is not caught here: Resources.NotFoundException reaches
        // the caller.
        return SkinAttrFactory.createAttr(attrName, attrRefId,
                res.getResourceEntryName(attrRefId), res.getResourceTypeName(attrRefId));
    }

    /**
     * 字体随主题刷新的TextView，刷新时重新排版
     */
    public void addDynamicFontView(Context context, TextView textView) {
        // Each TextView is kept only once. It is not styled now; it is only relaid out on
        // refreshSkin.
        if (!mFontViews.contains(textView)) {
            mFontViews.add(textView);
        }
    }

    public void refreshSkin() {
        // Unlike addItem, this applies every item whatever the current theme is.
        for (SkinItem item : mSkinItems.values()) {
            if (item.view != null) {
                item.apply();
            }
        }
        for (TextView textView : mFontViews) {
            textView.requestLayout();
        }
    }

    public void clean() {
        // Items are cleaned before the map is cleared, and the factory can start recording again
        // afterwards.
        for (SkinItem item : mSkinItems.values()) {
            item.clean();
        }
        mSkinItems.clear();
        mFontViews.clear();
    }
}
