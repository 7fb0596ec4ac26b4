/*
 * Data binding for the audio feedback layout that only looks up views: the public constructor maps
 * the layout's views by id, the private one casts them into the base class fields, and the
 * dirty-flag methods let the framework rebind without evaluating anything.
 */
package com.baidu.netdisk.tv.audio.feedback;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.baidu.netdisk.tv.audio.R;
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar;
import com.baidu.netdisk.ui.view.layout.UIRelativeLayout;

public class AudioFeedbackBindingImpl extends AudioFeedbackBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so there are 4
     * slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.grid_item_layout, 2);
        sViewsWithIds.put(R.id.title, 3);
    }

    private final UIRelativeLayout rootLayout;
    /**
     * -1 marks every bit dirty before the constructor runs invalidateAll; 0 means nothing is
     * pending.
     */
    private long mDirtyFlags = -1L;

    public AudioFeedbackBindingImpl(
            final DataBindingComponent bindingComponent,
            final View root) {
        // Delegates so the view lookup happens once and its result can be passed to the private
        // constructor.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AudioFeedbackBindingImpl(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings) {
        // The casts must match sViewsWithIds: 1 is the title bar, 2 the grid and 3 the title. Zero
        // local fields means nothing is observed.
        super(
                bindingComponent,
                root,
                0,
                (GridLayout) bindings[2],
                (TextView) bindings[3],
                (CommonInfoBar) bindings[1]);
        rootLayout = (UIRelativeLayout) bindings[0];
        // Clears the root's tag, then setRootTag ties this binding to the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so binding only clears the dirty flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Setting the flag before requestRebind ensures the scheduled pass sees pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag, including the initial -1, means a rebind is pending.
        synchronized (this) {
            // Reads the flag under the same lock that executeBindings and invalidateAll use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
