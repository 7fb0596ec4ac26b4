/*
 * Data binding mapper whose two lookups, for a single view and for a view array, return null for
 * every layout id. Callers therefore get no binding from this mapper for any layout.
 */
package com.baidu.netdisk.component.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding mapper of the base module, which has no binding layouts: it binds nothing, and the
 * module mappers that collect it resolve their own layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
