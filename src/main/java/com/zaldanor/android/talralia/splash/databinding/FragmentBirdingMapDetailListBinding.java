/*
 * Abstract binding for fragment_birding_map_detail_list that exposes its toolbar, back and
 * navigate icons, spot-name text, tab strip and view pager as final typed fields. Static inflate
 * and bind factories end in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_birding_map_detail_list, filling in DataBindingUtil.getDefaultComponent()
 * where no component is given. The subclass FragmentBirdingMapDetailListBindingImpl finds the
 * views and passes them to the constructor, which only stores them.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zaldanor.android.talralia.splash.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentBirdingMapDetailListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNavigate;

  @NonNull
  public final LinearLayout llPanelContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSpotName;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Arguments are stored as given; with no observed fields, the subclass passes 0 for
   * _localFieldCount.
   */
  protected FragmentBirdingMapDetailListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivNavigate, LinearLayout llPanelContainer,
      TabLayout tabs, Toolbar toolbar, TextView tvSpotName, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivNavigate = ivNavigate;
    this.llPanelContainer = llPanelContainer;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvSpotName = tvSpotName;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentBirdingMapDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false attach, the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<FragmentBirdingMapDetailListBinding>inflateInternal(inflater, R.layout.fragment_birding_map_detail_list, null, false, component);
  }

  @NonNull
  public static FragmentBirdingMapDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root; attachToParent true also adds the root
    // to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBirdingMapDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentBirdingMapDetailListBinding>inflateInternal(inflater, R.layout.fragment_birding_map_detail_list, parent, attachToParent, component);
  }

  public static FragmentBirdingMapDetailListBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBirdingMapDetailListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentBirdingMapDetailListBinding)bind(component, view, R.layout.fragment_birding_map_detail_list);
  }
}
