/*
 * Gives typed access to the views of fragment_capture: a shot button, album, sample and tips
 * containers, a TabLayout, a NoScrollViewPager and a plain View used as the bottom background. It
 * also declares one bindable Boolean, isBirdingCamera. The inflate and bind methods create or wrap
 * the tree through ViewDataBinding, which builds the concrete subclass. Changing the flag goes
 * through the abstract setter that the subclass provides.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;
import com.zaldanor.android.talralia.recognize.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentCaptureBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mIsBirdingCamera;

  /**
   * Typed as a plain View, so only the View API is reachable through this field.
   */
  @NonNull
  public final View icBottomBgPhoto;

  @NonNull
  public final Button ivShot;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llBirdingCameraSample;

  @NonNull
  public final LinearLayout llSnapTips;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final NoScrollViewPager vpCapture;

  protected FragmentCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View icBottomBgPhoto, Button ivShot, LinearLayout llAlbum, LinearLayout llBirdingCameraSample,
      LinearLayout llSnapTips, TabLayout tab, NoScrollViewPager vpCapture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBottomBgPhoto = icBottomBgPhoto;
    this.ivShot = ivShot;
    this.llAlbum = llAlbum;
    this.llBirdingCameraSample = llBirdingCameraSample;
    this.llSnapTips = llSnapTips;
    this.tab = tab;
    this.vpCapture = vpCapture;
  }

  /**
   * Abstract, so the concrete subclass decides how a new value is stored and when views are
   * refreshed. Null is accepted.
   */
  public abstract void setIsBirdingCamera(@Nullable Boolean isBirdingCamera);

  @Nullable
  public Boolean getIsBirdingCamera() {
    return mIsBirdingCamera;
  }

  /**
   * Uses the default DataBindingComponent. root provides layout params, and attachToRoot decides
   * whether the tree is added to it.
   */
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view lacks container layout params.
   */
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_capture; the binding returned for it is cast to this
   * type.
   */
  public static FragmentCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCaptureBinding)bind(component, view, R.layout.fragment_capture);
  }
}
