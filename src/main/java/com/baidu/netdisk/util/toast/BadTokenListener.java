package com.baidu.netdisk.util.toast;

import android.widget.Toast;

/**
 * Used to capture the {@link android.view.WindowManager.BadTokenException}
 * thrown while showing a toast.
 * 
 */
public interface BadTokenListener {

    /**
     * Report on the BadTokenException.
     * 
     * @param toast the toast being shown when the exception was thrown
     */
    public void onBadToken(Toast toast);
}
