/*
 * Typed access to the cms_custom_cms_enhance_image_item layout, exposing twenty-two child views as
 * final public fields set once in the constructor. The views are layouts, card views, image views,
 * text views and a FiveStarRatingBar. The static inflate and bind methods either create the layout
 * or wrap an existing view. Overloads without a component argument fetch DataBindingUtil's default
 * component and forward to the deprecated ones, which pass the layout id to ViewDataBinding. The
 * class holds only view references and declares no variables, so any change to what these views
 * show is made by callers through the fields.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.rating.FiveStarRatingBar;

public abstract class CmsCustomCmsEnhanceImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottomFeedbackContainer;

  /**
   * cvEnhanceImage and cvSourceImage share the CardView type, so only their names keep them apart.
   */
  @NonNull
  public final CardView cvEnhanceImage;

  @NonNull
  public final CardView cvSourceImage;

  /**
   * Eight ImageView fields follow; any of them can be passed where another is expected, so the
   * names are the only guard against a mix-up.
   */
  @NonNull
  public final ImageView ivBlurredImage;

  @NonNull
  public final ImageView ivCloseFeedback;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivEnhancedImage;

  @NonNull
  public final ImageView ivEnhancedImageScanLight;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSourceImage;

  @NonNull
  public final LinearLayout llBottomButtonsContainer;

  @NonNull
  public final LinearLayout llImagesContainer;

  /**
   * Three of the containers are LinearLayoutCompat rather than LinearLayout, so code that casts or
   * replaces them must keep that type.
   */
  @NonNull
  public final LinearLayoutCompat llRateStarContainer;

  @NonNull
  public final LinearLayoutCompat llRatingFeedbackContainer;

  @NonNull
  public final LinearLayout llRootContainer;

  @NonNull
  public final LinearLayoutCompat llThanksRatingContainer;

  @NonNull
  public final FiveStarRatingBar ratingBar;

  /**
   * Five TextView fields follow, with the same risk of being mixed up by type.
   */
  @NonNull
  public final TextView tvEnhanceImage;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTryAnotherPicture;

  @NonNull
  public final TextView tvVersion;

  /**
   * The twenty-two views arrive in alphabetical order of field name; several share a type, so
   * swapping two ImageViews or two TextViews compiles but binds the wrong view.
   */
  protected CmsCustomCmsEnhanceImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBottomFeedbackContainer, CardView cvEnhanceImage,
      CardView cvSourceImage, ImageView ivBlurredImage, ImageView ivCloseFeedback,
      ImageView ivDownload, ImageView ivEnhancedImage, ImageView ivEnhancedImageScanLight,
      ImageView ivShare, ImageView ivSourceImage, LinearLayout llBottomButtonsContainer,
      LinearLayout llImagesContainer, LinearLayoutCompat llRateStarContainer,
      LinearLayoutCompat llRatingFeedbackContainer, LinearLayout llRootContainer,
      LinearLayoutCompat llThanksRatingContainer, FiveStarRatingBar ratingBar,
      TextView tvEnhanceImage, TextView tvFeedback, TextView tvTitle, TextView tvTryAnotherPicture,
      TextView tvVersion) {
    // The local field count is forwarded unchanged to ViewDataBinding, which sizes its tracking of
    // observable fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottomFeedbackContainer = clBottomFeedbackContainer;
    this.cvEnhanceImage = cvEnhanceImage;
    this.cvSourceImage = cvSourceImage;
    this.ivBlurredImage = ivBlurredImage;
    this.ivCloseFeedback = ivCloseFeedback;
    this.ivDownload = ivDownload;
    this.ivEnhancedImage = ivEnhancedImage;
    this.ivEnhancedImageScanLight = ivEnhancedImageScanLight;
    this.ivShare = ivShare;
    this.ivSourceImage = ivSourceImage;
    this.llBottomButtonsContainer = llBottomButtonsContainer;
    this.llImagesContainer = llImagesContainer;
    this.llRateStarContainer = llRateStarContainer;
    this.llRatingFeedbackContainer = llRatingFeedbackContainer;
    this.llRootContainer = llRootContainer;
    this.llThanksRatingContainer = llThanksRatingContainer;
    this.ratingBar = ratingBar;
    this.tvEnhanceImage = tvEnhanceImage;
    this.tvFeedback = tvFeedback;
    this.tvTitle = tvTitle;
    this.tvTryAnotherPicture = tvTryAnotherPicture;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static CmsCustomCmsEnhanceImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Looks up the default component on every call rather than caching it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomCmsEnhanceImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false the view is not added to root, which only supplies layout
    // parameters.
    return ViewDataBinding.<CmsCustomCmsEnhanceImageItemBinding>inflateInternal(inflater, R.layout.cms_custom_cms_enhance_image_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CmsCustomCmsEnhanceImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CmsCustomCmsEnhanceImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so no parent layout parameters are applied to the returned root.
    return ViewDataBinding.<CmsCustomCmsEnhanceImageItemBinding>inflateInternal(inflater, R.layout.cms_custom_cms_enhance_image_item, null, false, bindingComponent);
  }

  @NonNull
  public static CmsCustomCmsEnhanceImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CmsCustomCmsEnhanceImageItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from cms_custom_cms_enhance_image_item.
    return (CmsCustomCmsEnhanceImageItemBinding)bind(bindingComponent, view, R.layout.cms_custom_cms_enhance_image_item);
  }
}
