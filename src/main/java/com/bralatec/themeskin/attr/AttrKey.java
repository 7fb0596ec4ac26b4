/*
 * Read-only pair of an attribute name and the resource id its value refers to.
 */
package com.bralatec.themeskin.attr;

/**
 * 由属性名字和属性值引用id组成的键
 */
public class AttrKey {

    // 属性名字，如background、textColor
    private String attrName;

    // 属性的值引用id
    private int attrRefId;

    public String getAttrName() {
        return attrName;
    }

    public int getAttrRefId() {
        return attrRefId;
    }
}
