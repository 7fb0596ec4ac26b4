package com.baidu.netdisk.tv.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.netdisk.tv.video.R;

/**
 * Typed views of video_test_fragment: the root and the status line of the video self-test.
 */
public final class VideoTestFragmentBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView statusText;

    private VideoTestFragmentBinding(@NonNull View rootView, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.statusText = statusText;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoTestFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_test_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new VideoTestFragmentBinding(root, (TextView) root.findViewById(R.id.status_text));
    }
}
