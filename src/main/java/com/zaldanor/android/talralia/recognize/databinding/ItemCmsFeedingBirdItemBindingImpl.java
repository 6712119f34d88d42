/*
 * Concrete binding for the feeding-bird item that places three views in slots: the root container
 * at 0, the image at 1 and the name at 2. It declares no variables, so each binding pass only
 * clears the dirty flag and leaves the views to be set through the public fields.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.base.widget.CircleImageView;

public class ItemCmsFeedingBirdItemBindingImpl extends ItemCmsFeedingBirdItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;

    static {
        // The layout includes no other layouts.
        sIncludes = null;
    }
    /**
     * Only the image and name are found by id; slot 0 is filled from the root itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_option_img, 1);
        sViewsWithIds.put(R.id.tv_option_name, 2);
    }

    public ItemCmsFeedingBirdItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, indices 0–2, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemCmsFeedingBirdItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (CircleImageView) bindings[1]
                , (TextView) bindings[2]
        );
        // The root container is the only view whose binding tag is cleared here.
        this.clOptionContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single flag bit; nonzero means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the pass has no view writes after clearing the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
