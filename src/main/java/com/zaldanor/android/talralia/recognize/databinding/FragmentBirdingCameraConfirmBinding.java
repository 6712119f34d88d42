/*
 * Gives typed access to the eighteen views of fragment_birding_camera_confirm. They include a
 * DynamicScrollSwitchView and a FrameLayout, a rating survey area, a bottom container, two
 * guidelines, and buttons for retake, save, identify, share, compare and close. The survey area
 * holds a FiveStarRatingBar, a do-not-show-again text, a leave-feedback container with its text,
 * and a close image. The inflate methods create the tree from
 * R.layout.fragment_birding_camera_confirm, and the bind methods wrap an existing tree. The
 * ViewDataBinding base builds the concrete subclass, whose constructor hands the found views here.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.rating.FiveStarRatingBar;
import com.zaldanor.android.talralia.widget.DynamicScrollSwitchView;

public abstract class FragmentBirdingCameraConfirmBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSurveyContainer;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSurveyClose;

  @NonNull
  public final ConstraintLayout llBottomContainer;

  @NonNull
  public final LinearLayout llIdentify;

  @NonNull
  public final LinearLayout llLeaveFeedbackContainer;

  @NonNull
  public final LinearLayout llRatingSurvey;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final FiveStarRatingBar ratingBar;

  @NonNull
  public final DynamicScrollSwitchView scrollSwitchView;

  @NonNull
  public final TextView tvBirdingCameraLeaveFeedback;

  @NonNull
  public final TextView tvDoNotShowAgain;

  /**
   * All eighteen views are passed positionally in alphabetical field order, from clSurveyContainer
   * to tvDoNotShowAgain. Any subclass must match this order exactly, because several parameters
   * share a type. For example, there are five ImageView and five LinearLayout parameters, so a
   * swapped argument would still compile.
   */
  protected FragmentBirdingCameraConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clSurveyContainer, FrameLayout flRoot,
      Guideline guideline1, Guideline guideline2, ImageView ivClose, ImageView ivCompare,
      ImageView ivShare, ImageView ivSurveyClose, ConstraintLayout llBottomContainer,
      LinearLayout llIdentify, LinearLayout llLeaveFeedbackContainer,
      LinearLayout llRatingSurvey, LinearLayout llRetake, LinearLayout llSave,
      FiveStarRatingBar ratingBar, DynamicScrollSwitchView scrollSwitchView,
      TextView tvBirdingCameraLeaveFeedback, TextView tvDoNotShowAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSurveyContainer = clSurveyContainer;
    this.flRoot = flRoot;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivClose = ivClose;
    this.ivCompare = ivCompare;
    this.ivShare = ivShare;
    this.ivSurveyClose = ivSurveyClose;
    this.llBottomContainer = llBottomContainer;
    this.llIdentify = llIdentify;
    this.llLeaveFeedbackContainer = llLeaveFeedbackContainer;
    this.llRatingSurvey = llRatingSurvey;
    this.llRetake = llRetake;
    this.llSave = llSave;
    this.ratingBar = ratingBar;
    this.scrollSwitchView = scrollSwitchView;
    this.tvBirdingCameraLeaveFeedback = tvBirdingCameraLeaveFeedback;
    this.tvDoNotShowAgain = tvDoNotShowAgain;
  }

  /**
   * Uses the default DataBindingComponent. root supplies layout params, and attachToRoot controls
   * whether the tree is added to it.
   */
  @NonNull
  public static FragmentBirdingCameraConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingCameraConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the caller's component and this layout's resource id to inflateInternal.
    return ViewDataBinding.<FragmentBirdingCameraConfirmBinding>inflateInternal(inflater, R.layout.fragment_birding_camera_confirm, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false, so the root view comes back detached and without
   * container layout params.
   */
  @NonNull
  public static FragmentBirdingCameraConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingCameraConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument form, with the parent and attach flag fixed to null and
    // false.
    return ViewDataBinding.<FragmentBirdingCameraConfirmBinding>inflateInternal(inflater, R.layout.fragment_birding_camera_confirm, null, false, component);
  }

  /**
   * For a view already inflated from fragment_birding_camera_confirm, using the default component.
   */
  public static FragmentBirdingCameraConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBirdingCameraConfirmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding the base class returns for this view and layout id is cast to this type.
    return (FragmentBirdingCameraConfirmBinding)bind(component, view, R.layout.fragment_birding_camera_confirm);
  }
}
