/*
 * Concrete binding for fragment_birding_camera_confirm. mapBindings fills a nineteen-element
 * array, with the root in slot 0 and eighteen id-bearing views in slots 1 to 18 as listed in
 * sViewsWithIds. The private constructor casts each slot into the matching superclass field. The
 * class has no variables and observes no fields, so its rebind cycle only marks and clears a dirty
 * flag.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldanor.android.talralia.recognize.R;

public class FragmentBirdingCameraConfirmBindingImpl extends FragmentBirdingCameraConfirmBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each resource id gets its own slot from 1 upward, and slot 0 belongs to the root. Two
        // ids given the same slot would leave one of the two views unbound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_switch_view, 1);
        sViewsWithIds.put(R.id.fl_root, 2);
        sViewsWithIds.put(R.id.cl_survey_container, 3);
        sViewsWithIds.put(R.id.ll_rating_survey, 4);
        sViewsWithIds.put(R.id.rating_bar, 5);
        sViewsWithIds.put(R.id.tv_do_not_show_again, 6);
        sViewsWithIds.put(R.id.ll_leave_feedback_container, 7);
        sViewsWithIds.put(R.id.tv_birding_camera_leave_feedback, 8);
        sViewsWithIds.put(R.id.iv_survey_close, 9);
        sViewsWithIds.put(R.id.ll_bottom_container, 10);
        sViewsWithIds.put(R.id.guideline1, 11);
        sViewsWithIds.put(R.id.guideline2, 12);
        sViewsWithIds.put(R.id.ll_retake, 13);
        sViewsWithIds.put(R.id.ll_save, 14);
        sViewsWithIds.put(R.id.ll_identify, 15);
        sViewsWithIds.put(R.id.iv_share, 16);
        sViewsWithIds.put(R.id.iv_compare, 17);
        sViewsWithIds.put(R.id.iv_close, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBirdingCameraConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is slot 0 for the root plus slots 1 to 18. Slot 18, for R.id.iv_close, is the highest
        // index the array must hold.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentBirdingCameraConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the superclass's alphabetical parameter order. clSurveyContainer comes
        // first and takes slot 3, while ivClose, fifth, takes slot 18. The cast type on each slot
        // has to match the view declared in the layout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.zaldanor.android.talralia.recognize.widget.rating.FiveStarRatingBar) bindings[5]
            , (com.zaldanor.android.talralia.widget.DynamicScrollSwitchView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears any tag on the root ConstraintLayout, before setRootTag records this binding on
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The all-ones initial flag becomes 1, and a first pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 carries meaning, because no variables or observables exist to need
                // separate bits.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
