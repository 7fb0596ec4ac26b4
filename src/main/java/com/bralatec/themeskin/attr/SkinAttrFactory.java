/*
 * Creates SkinAttr objects by prototype: a static map links each supported XML attribute name to
 * one template instance, and createAttr copies that template and fills in the name, resource id,
 * entry name and type name. isSupportedAttr checks a name against the same map, and a name should
 * pass it before reaching createAttr. A second static map of pending attributes, keyed by integer,
 * is handed out as the live instance rather than a copy.
 */
package com.bralatec.themeskin.attr;

import android.util.Pair;

import androidx.collection.ArrayMap;

import com.bralatec.themeskin.skin.BackgroundSkin;
import com.bralatec.themeskin.skin.CheckBoxSkin;
import com.bralatec.themeskin.skin.DividerSkin;
import com.bralatec.themeskin.skin.FastScrollSkin;
import com.bralatec.themeskin.skin.ImageSkin;
import com.bralatec.themeskin.skin.ListDividerHeightSkin;
import com.bralatec.themeskin.skin.PaddingAllSkin;
import com.bralatec.themeskin.skin.PaddingBottomSkin;
import com.bralatec.themeskin.skin.PaddingLeftSkin;
import com.bralatec.themeskin.skin.PaddingRightSkin;
import com.bralatec.themeskin.skin.PaddingTopSkin;
import com.bralatec.themeskin.skin.ProgressDrawableSkin;
import com.bralatec.themeskin.skin.ProgressIndeterminateSkin;
import com.bralatec.themeskin.skin.TextColorSkin;
import com.bralatec.themeskin.skin.TextViewDrawableSkin;

import java.util.Map;

/**
 * 换肤属性工厂类
 */
public class SkinAttrFactory {

    /**
     * Filled once at class load; createAttr only reads the templates and writes its fields into
     * each copy, so the templates keep their initial state.
     */
    private static Map<String, SkinAttr> attrPrototypes = new ArrayMap<>();

    private static Map<Integer, Pair<String, SkinAttr>> pendingAttrs = new ArrayMap<>();

    static {
        // Keys are exact, case-sensitive attribute names; "padding" maps to one skin for all
        // sides, and drawableTop is the only compound drawable listed.
        attrPrototypes.put("background", new BackgroundSkin());
        attrPrototypes.put("textColor", new TextColorSkin());
        attrPrototypes.put("src", new ImageSkin());
        attrPrototypes.put("divider", new DividerSkin());
        attrPrototypes.put("dividerHeight", new ListDividerHeightSkin());
        attrPrototypes.put("paddingTop", new PaddingTopSkin());
        attrPrototypes.put("paddingBottom", new PaddingBottomSkin());
        attrPrototypes.put("paddingRight", new PaddingRightSkin());
        attrPrototypes.put("paddingLeft", new PaddingLeftSkin());
        attrPrototypes.put("padding", new PaddingAllSkin());
        attrPrototypes.put("fastScrollThumbDrawable", new FastScrollSkin());
        attrPrototypes.put("button", new CheckBoxSkin());
        attrPrototypes.put("drawableTop", new TextViewDrawableSkin());
        attrPrototypes.put("progressDrawable", new ProgressDrawableSkin());
        attrPrototypes.put("indeterminateDrawable", new ProgressIndeterminateSkin());
    }

    public static SkinAttr createAttr(String attrName, int attrRefId, String attrRefName, String attrTypeName) {
        // attrName must be a registered key; the null check handles copy returning null when
        // cloning fails.
        SkinAttr skinAttr = attrPrototypes.get(attrName).copy();
        if (skinAttr == null) {
            return null;
        }
        // Same-package access lets the factory set the protected fields directly, and only the
        // copy receives the values.
        skinAttr.attrName = attrName;
        skinAttr.attrRefId = attrRefId;
        skinAttr.attrRefName = attrRefName;
        skinAttr.attrTypeName = attrTypeName;
        return skinAttr;
    }

    public static boolean isSupportedAttr(String attrName) {
        return attrPrototypes.containsKey(attrName);
    }

    public static Map<Integer, Pair<String, SkinAttr>> getPendingAttrs() {
        return pendingAttrs;
    }
}
