/*
 * Concrete binding for fragment_birding_map. A static table maps each view id to a slot in an
 * array of 25, mapBindings fills that array from the inflated tree, and the private constructor
 * hands the slots to the abstract parent as typed views. The class binds no variables, so its only
 * live state is a dirty-flag mask, which tracks the one observed local field (the included
 * icMapComponent binding) and a full invalidation. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to that included binding, so the two stay in
 * step.
 */
package com.zaldanor.android.talralia.splash.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldanor.android.talralia.splash.BR;
import com.zaldanor.android.talralia.splash.R;

public class FragmentBirdingMapBindingImpl extends FragmentBirdingMapBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the ConstraintLayout, hosts an include of layout_base_map_component whose
        // binding lands in slot 2. The 25 is the total slot count and matches the size passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1, 
            new String[] {"layout_base_map_component"},
            new int[] {2},
            new int[] {R.layout.layout_base_map_component});
        // Slots 3 to 24 hold views found by id. For example, R.id.tv_map_radius is put at 7,
        // mapBindings stores that TextView in bindings[7], and the constructor passes bindings[7]
        // on as tvMapRadius.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.tv_birding_map_location, 5);
        sViewsWithIds.put(R.id.ll_map_radius_container, 6);
        sViewsWithIds.put(R.id.tv_map_radius, 7);
        sViewsWithIds.put(R.id.sliding_panel_layout, 8);
        sViewsWithIds.put(R.id.ll_default_location_warning_bubble, 9);
        sViewsWithIds.put(R.id.tv_default_location_got_it, 10);
        sViewsWithIds.put(R.id.tv_long_press_hint, 11);
        sViewsWithIds.put(R.id.ll_panel_container, 12);
        sViewsWithIds.put(R.id.ll_main_panel_container, 13);
        sViewsWithIds.put(R.id.handler, 14);
        sViewsWithIds.put(R.id.tabs, 15);
        sViewsWithIds.put(R.id.viewpager, 16);
        sViewsWithIds.put(R.id.cl_card_switch_root_container, 17);
        sViewsWithIds.put(R.id.iv_map_candidate_close, 18);
        sViewsWithIds.put(R.id.rv_candidate, 19);
        sViewsWithIds.put(R.id.cv_long_press_confirm_layout, 20);
        sViewsWithIds.put(R.id.tv_long_press_location_main_name, 21);
        sViewsWithIds.put(R.id.tv_long_press_location_address, 22);
        sViewsWithIds.put(R.id.tv_long_press_location_use, 23);
        sViewsWithIds.put(R.id.iv_long_press_confirm_close, 24);
    }
    /**
     * Slots 0 and 1 are the root LinearLayout and the ConstraintLayout. They have no id entry in
     * the table and are kept private rather than exposed as fields.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentBirdingMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentBirdingMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, covering icMapComponent as local field 0, which is the
        // case onFieldChange switches on.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (com.zaldanor.android.talralia.splash.databinding.LayoutBaseMapComponentBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (com.zaldanor.base.widget.PageableRecyclerView) bindings[19]
            , (com.zaldanor.android.talralia.slidinguppanel.SlidingUpPanelLayout) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            );
        // Registers this binding as the container of the included one, so the included binding's
        // rebinds are driven from here.
        setContainedBinding(this.icMapComponent);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag by which mapBindings found this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Runs only after every field is assigned, because invalidateAll touches icMapComponent.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 1 (0x2) marks a full rebind. Plain assignment rather than OR drops flag 0,
            // since a full rebind covers it anyway.
            mDirtyFlags = 0x2L;
        }
        icMapComponent.invalidateAll();
        // Schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The outer binding counts as pending while the included one is, even when all its own
        // flags are clear.
        if (icMapComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId and stores nothing, as the class has no variable fields.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the included layout observes with the same lifecycle owner.
        icMapComponent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcMapComponent((com.zaldanor.android.talralia.splash.databinding.LayoutBaseMapComponentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcMapComponent(com.zaldanor.android.talralia.splash.databinding.LayoutBaseMapComponentBinding ICMapComponent, int fieldId) {
        // Only a whole-object change of the include (BR._all) sets flag 0 (0x1); any other fieldId
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work, so a change reported while the
            // included bindings run sets a fresh flag and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(icMapComponent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ICMapComponent
        flag 1 (0x2L): null
    flag mapping end*/
}
