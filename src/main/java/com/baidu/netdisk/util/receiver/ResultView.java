/*
 * Base for UI components that report results to an Activity they do not keep alive. The Activity
 * sits in an ActivityHolder, and subclasses reach it through getActivity and redraw in refresh.
 * Error text and state saving are optional hooks.
 */
package com.baidu.netdisk.util.receiver;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.netdisk.kernel.logging.Logger2;

public abstract class ResultView {
    private int resultCode;

    private ActivityHolder activityHolder;

    protected ResultView(Activity activity) {
        activityHolder = new ActivityHolder(activity);
    }

    /**
     * 判断Activity显示的状态
     *
     * @return true为正在显示
     */
    final boolean isActivityActive() {
        // getActivity already yields null for a finishing Activity, so the result is false
        // whenever the Activity was collected or is finishing.
        boolean active = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            active = false;
            Logger2.d("ResultView", "activity is null");
        }
        return active;
    }

    void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    // 使用时要检查getActivity()是null的情况
    protected final Activity getActivity() {
        return null == activityHolder ? null : activityHolder.getActivity();
    }

    protected abstract void refresh();

    /**
     * =============================================================================================
     * 并非所有组件都需要实现下面的方法
     * =============================================================================================
     */
    protected String getErrorMessage(ErrorType errorType, int resultcode, Bundle result,
                                     Activity activity) {
        // By default this returns null; components that need error text override it.
        return null;
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void saveState(Bundle outState) {
    }

}
