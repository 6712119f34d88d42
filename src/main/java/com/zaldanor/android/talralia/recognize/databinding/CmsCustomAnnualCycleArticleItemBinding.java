/*
 * Typed access to the cms_custom_annual_cycle_article_item layout, exposing an ImageView, two
 * TextViews and a LinearLayout as final public fields set once in the constructor. The static
 * inflate and bind methods build the layout or attach to an existing view. Overloads without a
 * component argument look up DataBindingUtil's default component and forward to the deprecated
 * ones, which pass the layout id to ViewDataBinding. Subclasses must supply every view, because
 * the fields are marked non-null and are never reassigned.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public abstract class CmsCustomAnnualCycleArticleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArticleImage;

  @NonNull
  public final LinearLayout llAnnualCycleArticleRoot;

  @NonNull
  public final TextView tvArticleLabel;

  @NonNull
  public final TextView tvArticleTitle;

  /**
   * The parameter order is image, container, label, title; swapping the two TextViews would
   * compile but bind label and title the wrong way round.
   */
  protected CmsCustomAnnualCycleArticleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArticleImage, LinearLayout llAnnualCycleArticleRoot,
      TextView tvArticleLabel, TextView tvArticleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArticleImage = ivArticleImage;
    this.llAnnualCycleArticleRoot = llAnnualCycleArticleRoot;
    this.tvArticleLabel = tvArticleLabel;
    this.tvArticleTitle = tvArticleTitle;
  }

  @NonNull
  public static CmsCustomAnnualCycleArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false the new view is not added to root, which then only supplies layout
    // parameters.
    return ViewDataBinding.<CmsCustomAnnualCycleArticleItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_article_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomAnnualCycleArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<CmsCustomAnnualCycleArticleItemBinding>inflateInternal(inflater, R.layout.cms_custom_annual_cycle_article_item, null, false, bindingComponent);
  }

  @NonNull
  public static CmsCustomAnnualCycleArticleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsCustomAnnualCycleArticleItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view was inflated from cms_custom_annual_cycle_article_item.
    return (CmsCustomAnnualCycleArticleItemBinding)bind(bindingComponent, view, R.layout.cms_custom_annual_cycle_article_item);
  }
}
