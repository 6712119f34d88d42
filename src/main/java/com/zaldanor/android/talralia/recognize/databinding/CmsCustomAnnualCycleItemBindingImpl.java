/*
 * Concrete binding that finds the five child views of the annual cycle item by id inside a
 * LinearLayout root and passes them to the parent constructor. The layout has no variables or
 * observable fields, so invalidateAll only sets one dirty bit and requests a rebind.
 * executeBindings only clears that bit, and hasPendingBindings is true only until a binding pass
 * runs.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public class CmsCustomAnnualCycleItemBindingImpl extends CmsCustomAnnualCycleItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root, and the ids take slots 1 to 5 in this order.
    sViewsWithIds.put(R.id.cms_title, 1);
    sViewsWithIds.put(R.id.annual_cycle_view, 2);
    sViewsWithIds.put(R.id.ll_demonstration_container, 3);
    sViewsWithIds.put(R.id.horizontal_scroll_view, 4);
    sViewsWithIds.put(R.id.ll_article_container, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // 1 (True) or 0 (False) with each bit assigned to a given variable.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CmsCustomAnnualCycleItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 6 is the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private CmsCustomAnnualCycleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: slot 2 comes first, then 1,
    // 4, 5 and 3.
    super(bindingComponent, root, 0
        , (com.zaldanor.android.talralia.recognize.widget.AnnualCycleView) bindings[2]
        , (android.view.View) bindings[1]
        , (android.widget.HorizontalScrollView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag drops its layout marker once mapping is done.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Accepts any id without storing it, as no variables are declared.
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
}
