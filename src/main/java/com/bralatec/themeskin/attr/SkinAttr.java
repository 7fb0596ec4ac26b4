/*
 * Base for one skinnable view attribute: it records the attribute name, the referenced resource
 * id, that resource's entry name and its type name, and subclasses write applyView to push that
 * value onto a view. apply is the public entry point, and copy yields a shallow field-by-field
 * duplicate so one template instance can seed many attributes.
 */
package com.bralatec.themeskin.attr;

import android.view.View;

/**
 * 属性基类
 */
public abstract class SkinAttr implements Cloneable{

    // 属性名字，如background、textColor
    protected String attrName;

    // 属性的值引用id
    protected int attrRefId;

    // 属性的值引用名字
    protected String attrRefName;

    // 属性值类型，如color、drawable
    protected String attrTypeName;

    protected abstract void applyView(View view);

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, whose super.clone call reaches Object.clone, so this does not
        // recurse.
        return copy();
    }

    /**
     * 应用换肤功能，设置View自定义的属性、修改View属性等
     */
    public void apply(View view) {
        applyView(view);
    }

    protected boolean isDrawableType() {
        return "drawable".equals(attrTypeName) || "mipmap".equals(attrTypeName);
    }

    protected boolean isColorType() {
        return "color".equals(attrTypeName);
    }

    protected boolean isDimenType() {
        return "dimen".equals(attrTypeName);
    }

    @Override
    public String toString() {
        return "SkinAttr{" +
                "attrName='" + attrName + '\'' +
                ", attrValueRefId=" + attrRefId +
                ", attrValueRefName='" + attrRefName + '\'' +
                ", attrValueTypeName='" + attrTypeName + '\'' +
                '}';
    }

    public SkinAttr copy() {
        SkinAttr skinAttr = null;
        try {
            skinAttr = (SkinAttr) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return skinAttr;
    }
}
