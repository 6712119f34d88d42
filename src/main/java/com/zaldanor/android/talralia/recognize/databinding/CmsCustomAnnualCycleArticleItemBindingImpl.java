/*
 * Concrete binding that finds the article item's four child views by id, hands them to the parent
 * constructor and keeps the CardView root itself. The layout has no variables or observable
 * fields, so invalidateAll only sets one dirty bit and requests a rebind. executeBindings only
 * clears that bit, and hasPendingBindings is true from construction until a binding pass runs.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public class CmsCustomAnnualCycleArticleItemBindingImpl extends CmsCustomAnnualCycleArticleItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id maps to a slot in the bindings array; slot 0 is kept for the root, so the slots run
    // from 1 to 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_annual_cycle_article_root, 1);
    sViewsWithIds.put(R.id.iv_article_image, 2);
    sViewsWithIds.put(R.id.tv_article_label, 3);
    sViewsWithIds.put(R.id.tv_article_title, 4);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;
  // 1 (True) or 0 (False) with each bit assigned to a given variable.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CmsCustomAnnualCycleArticleItemBindingImpl(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 is the root plus the four mapped ids; a newly mapped id would need this count raised.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CmsCustomAnnualCycleArticleItemBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are read by the slot numbers in sViewsWithIds, not by argument position; for example,
    // slot 2 is iv_article_image.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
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
