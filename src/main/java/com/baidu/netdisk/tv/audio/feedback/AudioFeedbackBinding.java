/*
 * Data-binding class for the audio feedback layout, which exposes its grid, title text and title
 * bar views as final fields. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_audio_feedback. The shorter overload supplies the default binding component.
 * The views are set once by the constructor and never reassigned.
 */
package com.baidu.netdisk.tv.audio.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.baidu.netdisk.tv.audio.R;
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar;

public abstract class AudioFeedbackBinding extends ViewDataBinding {

    public final GridLayout gridItemLayout;
    public final TextView title;
    public final CommonInfoBar titleBar;

    /**
     * Receives views that have already been resolved from the inflated root. localFieldCount is
     * passed straight to ViewDataBinding.
     */
    protected AudioFeedbackBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final GridLayout gridItemLayout,
            final TextView title,
            final CommonInfoBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.gridItemLayout = gridItemLayout;
        this.title = title;
        this.titleBar = titleBar;
    }

    /**
     * Uses the app-wide default binding component. When attachToParent is true, the root is added
     * to parent.
     */
    public static AudioFeedbackBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AudioFeedbackBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent,
            final Object component) {
        // The generic return type of inflateInternal is inferred as AudioFeedbackBinding here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_audio_feedback, parent, attachToParent, component);
    }

}
