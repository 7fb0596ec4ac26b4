/*
 * Holds an Activity through a weak reference, so keeping the holder does not keep the Activity
 * alive. It hands the Activity back only while it still exists and is not finishing.
 */
package com.baidu.netdisk.util.receiver;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity的包装类
 */
public class ActivityHolder {
    private static final Integer maxValue = Integer.MAX_VALUE;

    private static final Integer maxValueMinusOne = Integer.MAX_VALUE - 1;

    private WeakReference<Activity> activityRef;

    ActivityHolder(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    final Activity getActivity() {
        Activity activity = null == activityRef ? null : activityRef.get();
        if (null != activity && activity.isFinishing()) {
            activity = null;
        }
        return activity;
    }
}
