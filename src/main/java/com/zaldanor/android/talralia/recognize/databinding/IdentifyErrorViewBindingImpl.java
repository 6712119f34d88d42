/*
 * Binds the identify-error layout by mapping its inflated tree into a ten-slot array in one pass.
 * Slots 3–9 go to the superclass's public view fields. The root, one LinearLayout and an included
 * instructions-top-view binding stay private here. No variables are declared, so a binding pass
 * only clears the dirty flag and runs the included binding's pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the included binding as well, which
 * keeps the two layouts updating together.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentifyErrorViewBindingImpl extends IdentifyErrorViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same ten slots passed to mapBindings; only slot 1 holds an include.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The view in slot 1 contains one include tagged item_instructions_top_view, and its
        // binding is stored in slot 2; these indices must agree with the casts in the private
        // constructor.
        sIncludes.setIncludes(1, 
            new String[] {"item_instructions_top_view"},
            new int[] {2},
            new int[] {com.zaldanor.android.talralia.recognize.R.layout.item_instructions_top_view});
        // Maps each view id to its slot in the bindings array; slots 3–9 here must stay in step
        // with the casts passed to super below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.cl_instruction_retake, 3);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.scrollview, 4);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.ll_tips, 5);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.ll_bottom_buttons_container, 6);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.ll_instruction_retake, 7);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.tv__instruction_retake, 8);
        sViewsWithIds.put(com.zaldanor.android.talralia.recognize.R.id.tv_identify_anyway, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.zaldanor.android.talralia.recognize.databinding.ItemInstructionsTopViewBinding mboundView11;

    public IdentifyErrorViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills all ten slots from sIncludes and sViewsWithIds
        // before the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IdentifyErrorViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched; the casts follow the superclass
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag the view carried in the layout.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.zaldanor.android.talralia.recognize.databinding.ItemInstructionsTopViewBinding) bindings[2];
        // Registers the included binding as a child so its pending work is driven from this
        // binding.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag; any nonzero value means a pass is due.
                mDirtyFlags = 0x1L;
        }
        // Without this the included layout would keep stale values after a full invalidate.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one still has work.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same owner so anything it observes follows the same
        // lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no field change can
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before running so a request arriving during the pass sets a fresh flag for
            // the next one.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending pass as part of this one.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
