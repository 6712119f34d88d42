/*
 * Concrete binding for fragment_base_cms that finds the root and twelve id-bearing views in one
 * pass and hands them to FragmentBaseCmsBinding. sViewsWithIds tells mapBindings which slot of a
 * thirteen-element array each resource id fills, and the private constructor casts those slots
 * into the superclass fields. The class holds no variables or observed fields, so the rebind cycle
 * only toggles the dirty flag: the constructor marks it dirty, and executeBindings clears it
 * without touching any view.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldanor.android.talralia.recognize.R;

public class FragmentBaseCmsBindingImpl extends FragmentBaseCmsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.srl, 1);
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.ll_floating_btn_container, 3);
        sViewsWithIds.put(R.id.ll_save, 4);
        sViewsWithIds.put(R.id.ll_retake, 5);
        sViewsWithIds.put(R.id.ll_share, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.iv_toolbar_back_fg, 8);
        sViewsWithIds.put(R.id.iv_toolbar_retake_fg, 9);
        sViewsWithIds.put(R.id.tv_menu_title, 10);
        sViewsWithIds.put(R.id.iv_toolbar_back_bg, 11);
        sViewsWithIds.put(R.id.iv_toolbar_retake_bg, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBaseCmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is slot 0 for the root plus slots 1 to 12 from sViewsWithIds. A smaller count would
        // leave no room for slot 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBaseCmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are remapped into the superclass's alphabetical parameter order. For example,
        // ivToolbarBackBg comes first but is read from slot 11, because R.id.iv_toolbar_back_bg
        // was put there. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.zaldanor.android.cms.CmsView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears whatever tag the root ConstraintLayout carried, before setRootTag associates this
        // binding with root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. The field starts as all ones, and
        // this call replaces that value with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, since there is nothing else to track.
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
