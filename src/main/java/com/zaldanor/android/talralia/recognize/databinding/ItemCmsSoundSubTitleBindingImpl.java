/*
 * Concrete subtitle binding that maps the root ConstraintLayout to slot 0, the subtitle to slot 1
 * and the help icon to slot 2, then hands the last two to the superclass. It declares no
 * variables, so invalidateAll only sets a single flag and the binding pass just clears it.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zaldanor.android.talralia.recognize.R;

public class ItemCmsSoundSubTitleBindingImpl extends ItemCmsSoundSubTitleBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;

    static {
        // The layout includes no other layouts.
        sIncludes = null;
    }
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The help icon is slot 2 and the subtitle slot 1, which is why the constructor casts
        // index 2 first.
        sViewsWithIds.put(R.id.tv_subtitle, 1);
        sViewsWithIds.put(R.id.iv_help, 2);
    }

    public ItemCmsSoundSubTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, 0–2, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemCmsSoundSubTitleBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        // The root is held privately because the superclass exposes no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Single flag bit; nonzero means a pass is pending.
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
        // No expressions exist, so the pass has nothing to write after clearing the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Assigned from slot 0 in the constructor; this binding only clears its tag.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
}
