/*
 * Typed access to the cms_custom_annual_cycle_demonstration_item layout, exposing one ImageView
 * and one TextView as final public fields set once in the constructor. The static inflate and bind
 * methods either create the views or wrap an existing one. Overloads without a component argument
 * fetch DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * the layout id to ViewDataBinding.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public abstract class CmsCustomAnnualCycleDemonstrationItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDemonstrationIcon;

  @NonNull
  public final TextView tvDemonstrationName;

  /**
   * The icon and the name must both be supplied, because the fields are non-null and final.
   */
  protected CmsCustomAnnualCycleDemonstrationItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDemonstrationIcon, TextView tvDemonstrationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDemonstrationIcon = ivDemonstrationIcon;
    this.tvDemonstrationName = tvDemonstrationName;
  }

  @NonNull
  public static CmsCustomAnnualCycleDemonstrationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleDemonstrationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // With attachToRoot false the view is returned unattached, and root only lends its layout
    // parameters.
    return ViewDataBinding.<CmsCustomAnnualCycleDemonstrationItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_demonstration_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleDemonstrationItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleDemonstrationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // No parent is given, so no parent layout parameters are applied to the returned root.
    return ViewDataBinding.<CmsCustomAnnualCycleDemonstrationItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_demonstration_item, null, false, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleDemonstrationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsCustomAnnualCycleDemonstrationItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from cms_custom_annual_cycle_demonstration_item.
    return (CmsCustomAnnualCycleDemonstrationItemBinding)bind(bindingComponent, view, R.layout.cms_custom_annual_cycle_demonstration_item);
  }
}
