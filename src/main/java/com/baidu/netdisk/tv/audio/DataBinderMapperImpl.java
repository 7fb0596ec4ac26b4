/*
 * Maps layout ids to generated data-binding classes for this module. The one known layout,
 * fragment_audio_feedback, resolves to AudioFeedbackBindingImpl once its root tag is checked. The
 * mappers of four dependency modules are listed so their layouts can be bound too.
 */
package com.baidu.netdisk.tv.audio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.audio.feedback.AudioFeedbackBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTAUDIOFEEDBACK = 1;

  /**
   * Translates R.layout ids into the local constants used by the switch below; the static block
   * fills it once.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_feedback, LAYOUT_FRAGMENTAUDIOFEEDBACK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put, so a layout from another module
    // skips the block and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAUDIOFEEDBACK: {
          // Data binding sets this tag on the layout's root. Any other value means the view was
          // not inflated from this layout, so binding is refused.
          if ("layout/fragment_audio_feedback_0".equals(tag)) {
            return new AudioFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_feedback is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; after that, null is returned in
    // every case.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.media.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
    return result;
  }
}
