/*
 * Gives typed access to the views of fragment_birding_camera_adjust: a DrawableImageViewer
 * preview, a close image, a hint text, a bottom container, a guideline, a retake button and a next
 * text. The inflate methods create the tree from R.layout.fragment_birding_camera_adjust, and the
 * bind methods wrap a tree inflated elsewhere. In both cases the ViewDataBinding base builds the
 * concrete subclass, which passes the found views to the constructor here, where they become
 * public final fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.DrawableImageViewer;

public abstract class FragmentBirdingCameraAdjustBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final DrawableImageViewer ivPreview;

  @NonNull
  public final ConstraintLayout llBottomContainer;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final TextView tvBirdingCameraAdjustHint;

  @NonNull
  public final TextView tvNext;

  /**
   * Parameters follow alphabetical field order. A subclass passes views positionally, so
   * reordering the fields means reordering the arguments it passes.
   */
  protected FragmentBirdingCameraAdjustBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, ImageView ivClose, DrawableImageViewer ivPreview,
      ConstraintLayout llBottomContainer, LinearLayout llRetake,
      TextView tvBirdingCameraAdjustHint, TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.ivPreview = ivPreview;
    this.llBottomContainer = llBottomContainer;
    this.llRetake = llRetake;
    this.tvBirdingCameraAdjustHint = tvBirdingCameraAdjustHint;
    this.tvNext = tvNext;
  }

  /**
   * Uses the default DataBindingComponent. root provides layout params, and attachToRoot decides
   * whether the tree is also added to it.
   */
  @NonNull
  public static FragmentBirdingCameraAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingCameraAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's resource id and the given component to inflateInternal.
    return ViewDataBinding.<FragmentBirdingCameraAdjustBinding>inflateInternal(inflater, R.layout.fragment_birding_camera_adjust, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view has no container layout params.
   */
  @NonNull
  public static FragmentBirdingCameraAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingCameraAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBirdingCameraAdjustBinding>inflateInternal(inflater, R.layout.fragment_birding_camera_adjust, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_birding_camera_adjust; the binding found for it is cast
   * to this type.
   */
  public static FragmentBirdingCameraAdjustBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBirdingCameraAdjustBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBirdingCameraAdjustBinding)bind(component, view, R.layout.fragment_birding_camera_adjust);
  }
}
