/*
 * Lets views built in code join theme switching in three ways: by a list of attribute keys, by one
 * attribute name with its resource id, or as a TextView whose font follows the theme.
 */
package com.bralatec.themeskin.listener;

import android.view.View;
import android.widget.TextView;

import com.bralatec.themeskin.attr.AttrKey;

import java.util.List;

/**
 * 代码中动态创建的View注册换肤属性
 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<AttrKey> attrKeys);

    void dynamicAddView(View view, String attrName, int attrRefId);

    void dynamicAddFontView(TextView textView);
}
