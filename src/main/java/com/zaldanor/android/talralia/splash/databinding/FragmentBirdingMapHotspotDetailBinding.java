/*
 * Abstract binding for fragment_birding_map_hotspot_detail that exposes a sliding panel, a plain
 * RecyclerView, a card container with a pageable candidate list and close icon, and two included
 * layouts held as nested binding objects. Static inflate and bind factories end in
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_birding_map_hotspot_detail,
 * supplying DataBindingUtil.getDefaultComponent() when no component is passed. The constructor
 * only stores what a subclass has located, so every field stays fixed for the life of the binding.
 */
package com.zaldanor.android.talralia.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanor.android.talralia.slidinguppanel.SlidingUpPanelLayout;
import com.zaldanor.android.talralia.splash.R;
import com.zaldanor.base.databinding.LayoutToolbarBinding;
import com.zaldanor.base.widget.PageableRecyclerView;

public abstract class FragmentBirdingMapHotspotDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCardSwitchRootContainer;

  @NonNull
  public final LinearLayout handler;

  /**
   * icMapComponent and naviBar are included layouts held as nested binding objects, not Views.
   * naviBar's type comes from the com.zaldanor.base layouts.
   */
  @NonNull
  public final LayoutBaseMapComponentBinding icMapComponent;

  @NonNull
  public final ImageView ivMapCandidateClose;

  @NonNull
  public final LinearLayout llPanelContainer;

  @NonNull
  public final LayoutToolbarBinding naviBar;

  /**
   * rv is a plain androidx RecyclerView, unlike rvCandidate, which uses PageableRecyclerView from
   * com.zaldanor.base.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final PageableRecyclerView rvCandidate;

  @NonNull
  public final SlidingUpPanelLayout slidingPanelLayout;

  /**
   * _localFieldCount is the number of observed local fields the base class tracks for a subclass;
   * every other argument is assigned unchanged to its final field.
   */
  protected FragmentBirdingMapHotspotDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCardSwitchRootContainer, LinearLayout handler,
      LayoutBaseMapComponentBinding icMapComponent, ImageView ivMapCandidateClose,
      LinearLayout llPanelContainer, LayoutToolbarBinding naviBar, RecyclerView rv,
      PageableRecyclerView rvCandidate, SlidingUpPanelLayout slidingPanelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCardSwitchRootContainer = clCardSwitchRootContainer;
    this.handler = handler;
    this.icMapComponent = icMapComponent;
    this.ivMapCandidateClose = ivMapCandidateClose;
    this.llPanelContainer = llPanelContainer;
    this.naviBar = naviBar;
    this.rv = rv;
    this.rvCandidate = rvCandidate;
    this.slidingPanelLayout = slidingPanelLayout;
  }

  @NonNull
  public static FragmentBirdingMapHotspotDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the deprecated overload with the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapHotspotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root is detached, so the caller must place binding.getRoot() in its hierarchy.
    return ViewDataBinding.<FragmentBirdingMapHotspotDetailBinding>inflateInternal(inflater, R.layout.fragment_birding_map_hotspot_detail, null, false, component);
  }

  @NonNull
  public static FragmentBirdingMapHotspotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A known parent supplies layout parameters for the root; attachToParent true also adds the
    // root to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapHotspotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentBirdingMapHotspotDetailBinding>inflateInternal(inflater, R.layout.fragment_birding_map_hotspot_detail, parent, attachToParent, component);
  }

  public static FragmentBirdingMapHotspotDetailBinding bind(@NonNull View view) {
    // Binds an existing view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBirdingMapHotspotDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast.
    return (FragmentBirdingMapHotspotDetailBinding)bind(component, view, R.layout.fragment_birding_map_hotspot_detail);
  }
}
