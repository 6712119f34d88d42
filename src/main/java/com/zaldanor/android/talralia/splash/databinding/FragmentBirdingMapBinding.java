/*
 * Exposes the views of the fragment_birding_map layout as typed, final fields of an abstract
 * ViewDataBinding, and offers static factories that build an instance either by inflating that
 * layout or by binding to a view already inflated from it. Each factory ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.fragment_birding_map. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(). The constructor only stores references:
 * a subclass such as FragmentBirdingMapBindingImpl locates the views and passes them in, so every
 * field stays fixed for the life of the binding.
 */
package com.zaldanor.android.talralia.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zaldanor.android.talralia.slidinguppanel.SlidingUpPanelLayout;
import com.zaldanor.android.talralia.splash.R;
import com.zaldanor.base.widget.PageableRecyclerView;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentBirdingMapBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCardSwitchRootContainer;

  @NonNull
  public final CardView cvLongPressConfirmLayout;

  @NonNull
  public final LinearLayout handler;

  /**
   * An included layout, held as its own LayoutBaseMapComponentBinding rather than as a View, so
   * its views are reached through that object's fields.
   */
  @NonNull
  public final LayoutBaseMapComponentBinding icMapComponent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLongPressConfirmClose;

  @NonNull
  public final ImageView ivMapCandidateClose;

  @NonNull
  public final LinearLayout llDefaultLocationWarningBubble;

  @NonNull
  public final LinearLayout llMainPanelContainer;

  @NonNull
  public final LinearLayout llMapRadiusContainer;

  @NonNull
  public final LinearLayout llPanelContainer;

  @NonNull
  public final PageableRecyclerView rvCandidate;

  @NonNull
  public final SlidingUpPanelLayout slidingPanelLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBirdingMapLocation;

  @NonNull
  public final TextView tvDefaultLocationGotIt;

  @NonNull
  public final TextView tvLongPressHint;

  @NonNull
  public final TextView tvLongPressLocationAddress;

  @NonNull
  public final TextView tvLongPressLocationMainName;

  @NonNull
  public final TextView tvLongPressLocationUse;

  @NonNull
  public final TextView tvMapRadius;

  @NonNull
  public final ViewPager viewpager;

  protected FragmentBirdingMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCardSwitchRootContainer, CardView cvLongPressConfirmLayout,
      LinearLayout handler, LayoutBaseMapComponentBinding icMapComponent, ImageView ivBack,
      ImageView ivLongPressConfirmClose, ImageView ivMapCandidateClose,
      LinearLayout llDefaultLocationWarningBubble, LinearLayout llMainPanelContainer,
      LinearLayout llMapRadiusContainer, LinearLayout llPanelContainer,
      PageableRecyclerView rvCandidate, SlidingUpPanelLayout slidingPanelLayout, TabLayout tabs,
      Toolbar toolbar, TextView tvBirdingMapLocation, TextView tvDefaultLocationGotIt,
      TextView tvLongPressHint, TextView tvLongPressLocationAddress,
      TextView tvLongPressLocationMainName, TextView tvLongPressLocationUse, TextView tvMapRadius,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCardSwitchRootContainer = clCardSwitchRootContainer;
    this.cvLongPressConfirmLayout = cvLongPressConfirmLayout;
    this.handler = handler;
    this.icMapComponent = icMapComponent;
    this.ivBack = ivBack;
    this.ivLongPressConfirmClose = ivLongPressConfirmClose;
    this.ivMapCandidateClose = ivMapCandidateClose;
    this.llDefaultLocationWarningBubble = llDefaultLocationWarningBubble;
    this.llMainPanelContainer = llMainPanelContainer;
    this.llMapRadiusContainer = llMapRadiusContainer;
    this.llPanelContainer = llPanelContainer;
    this.rvCandidate = rvCandidate;
    this.slidingPanelLayout = slidingPanelLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvBirdingMapLocation = tvBirdingMapLocation;
    this.tvDefaultLocationGotIt = tvDefaultLocationGotIt;
    this.tvLongPressHint = tvLongPressHint;
    this.tvLongPressLocationAddress = tvLongPressLocationAddress;
    this.tvLongPressLocationMainName = tvLongPressLocationMainName;
    this.tvLongPressLocationUse = tvLongPressLocationUse;
    this.tvMapRadius = tvMapRadius;
    this.viewpager = viewpager;
  }

  /**
   * Inflates with no parent and without attaching, through the deprecated overload, using the
   * default binding component.
   */
  @NonNull
  public static FragmentBirdingMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false returns a detached root whose layout parameters are
    // not produced by any container, so the caller must add binding.getRoot() itself.
    return ViewDataBinding.<FragmentBirdingMapBinding>inflateInternal(inflater, R.layout.fragment_birding_map, null, false, component);
  }

  /**
   * Use this form when the parent is known, so the root gets layout parameters from it;
   * attachToParent true also adds the root to that parent.
   */
  @NonNull
  public static FragmentBirdingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentBirdingMapBinding>inflateInternal(inflater, R.layout.fragment_birding_map, parent, attachToParent, component);
  }

  /**
   * Wraps a view already inflated from fragment_birding_map instead of inflating a new one, again
   * with the default component.
   */
  public static FragmentBirdingMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBirdingMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the layout id, hence the cast to this
    // type.
    return (FragmentBirdingMapBinding)bind(component, view, R.layout.fragment_birding_map);
  }
}
