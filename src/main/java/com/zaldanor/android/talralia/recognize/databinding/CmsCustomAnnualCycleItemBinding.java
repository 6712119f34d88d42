/*
 * Typed access to the cms_custom_annual_cycle_item layout, exposing an AnnualCycleView, a plain
 * View, a HorizontalScrollView and two LinearLayouts as final public fields set once in the
 * constructor. The static inflate and bind methods create the layout or wrap an existing view.
 * Overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the deprecated ones, which pass the layout id to ViewDataBinding.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.AnnualCycleView;

public abstract class CmsCustomAnnualCycleItemBinding extends ViewDataBinding {
  @NonNull
  public final AnnualCycleView annualCycleView;

  /**
   * This field is typed only as View, so callers must cast it to reach anything beyond View's own
   * methods.
   */
  @NonNull
  public final View cmsTitle;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout llArticleContainer;

  @NonNull
  public final LinearLayout llDemonstrationContainer;

  /**
   * The two LinearLayout parameters are easy to swap: articles come before demonstrations here,
   * while their ids are mapped in the opposite order.
   */
  protected CmsCustomAnnualCycleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnnualCycleView annualCycleView, View cmsTitle,
      HorizontalScrollView horizontalScrollView, LinearLayout llArticleContainer,
      LinearLayout llDemonstrationContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.annualCycleView = annualCycleView;
    this.cmsTitle = cmsTitle;
    this.horizontalScrollView = horizontalScrollView;
    this.llArticleContainer = llArticleContainer;
    this.llDemonstrationContainer = llDemonstrationContainer;
  }

  @NonNull
  public static CmsCustomAnnualCycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false the view is not added to root, which only supplies layout
    // parameters.
    return ViewDataBinding.<CmsCustomAnnualCycleItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so no parent layout parameters are applied.
    return ViewDataBinding.<CmsCustomAnnualCycleItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_item, null, false, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsCustomAnnualCycleItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from cms_custom_annual_cycle_item.
    return (CmsCustomAnnualCycleItemBinding)bind(bindingComponent, view, R.layout.cms_custom_annual_cycle_item);
  }
}
