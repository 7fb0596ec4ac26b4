package com.baidu.netdisk.tv.recent.ui.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Callbacks can arrive after the activity finishes; callers check getActivity for null and
 * isFinishing first.
 */
public interface IRecentView {

    /**
     * 获取 Activity 对象
     */
    Activity getActivity();

    /**
     * 请求结束
     * @param source 1：请求成功 2：请求失败
     */
    void onDiffFinished(int source, Bundle result);

}
