/*
 * Data binding mapper for the app module. It resolves no layouts of its own and returns eleven
 * module mappers from collectDependencies for the binding framework to consult.
 */
package com.baidu.netdisk.tv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Has no entries, so get returns the SparseIntArray default of 0 for any layoutId.
     */
    private static final SparseIntArray EMPTY_LAYOUT_IDS = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Since get yields 0, the first test is always true and null is returned. The throw is
        // reached only for an id with a positive entry whose view has no tag.
        if (EMPTY_LAYOUT_IDS.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty views array returns null before views[0] is read. Otherwise the same
        // rule as the single-view lookup applies, tested on the first view's tag.
        if (views == null || views.length == 0 || EMPTY_LAYOUT_IDS.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 11 matches the eleven mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.home.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.audio.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.filelist.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.image.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.media.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.personalcenter.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.tv.video.DataBinderMapperImpl());
        result.add(new com.baidu.netdisk.welcome.DataBinderMapperImpl());
        return result;
    }
}
