/*
 * Maps this module's three data-binding layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a local code through LAYOUT_IDS. It then checks the root view's
 * tag against the expected "layout/<name>_0" string before building the binding. Ids this module
 * does not know yield null, so the mappers from collectDependencies can be tried.
 */
package com.baidu.netdisk.tv.video;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.video.databinding.DebugLayerBinding;
import com.baidu.netdisk.tv.video.databinding.FragmentVideoFeedbackBinding;
import com.baidu.netdisk.tv.video.databinding.FragmentVideoTestBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DEBUGLAYERLAYOUT = 1;

  private static final int LAYOUT_FRAGMENTVIDEOFEEDBACK = 2;

  private static final int LAYOUT_FRAGMENTVIDEOTEST = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key. That is why the local codes start at 1, and 0
   * means "not a layout of this module".
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    LAYOUT_IDS.put(R.layout.debug_layer_layout, LAYOUT_DEBUGLAYERLAYOUT);
    LAYOUT_IDS.put(R.layout.fragment_video_feedback, LAYOUT_FRAGMENTVIDEOFEEDBACK);
    LAYOUT_IDS.put(R.layout.fragment_video_test, LAYOUT_FRAGMENTVIDEOTEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // Data binding writes this tag onto the layout root; without it, the view did not come from
      // a data-binding layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEBUGLAYERLAYOUT: {
          // Only the "_0" tag is accepted; any other tag throws instead of returning null.
          if("layout/debug_layer_layout_0".equals(tag)) {
            return new DebugLayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for debug_layer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOFEEDBACK: {
          if("layout/fragment_video_feedback_0".equals(tag)) {
            return new FragmentVideoFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOTEST: {
          if("layout/fragment_video_test_0".equals(tag)) {
            return new FragmentVideoTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_test is invalid. Received: " + tag);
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
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> results = new ArrayList<>(4);
    results.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    results.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
    results.add(new com.baidu.netdisk.tv.media.DataBinderMapperImpl());
    results.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
    return results;
  }
}
