/*
 * Concrete binding that pulls the icon and name views out of a LinearLayout root by id and passes
 * them up. The layout has no variables or observable fields, so invalidateAll just sets a single
 * dirty bit and requests a rebind. executeBindings just clears that bit, and hasPendingBindings
 * stays true only until a binding pass runs.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public class CmsCustomAnnualCycleDemonstrationItemBindingImpl extends CmsCustomAnnualCycleDemonstrationItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 belongs to the root, so the two ids take slots 1 and 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_demonstration_icon, 1);
    sViewsWithIds.put(R.id.tv_demonstration_name, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // 1 (True) or 0 (False) with each bit assigned to a given variable.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CmsCustomAnnualCycleDemonstrationItemBindingImpl(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 3 covers the root and the two mapped children.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CmsCustomAnnualCycleDemonstrationItemBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves exactly one dirty bit set, replacing the all-ones initial value of the field, so the
    // first binding pass is pending.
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
    // Accepts any id without storing it, since the layout declares no variables.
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
}
