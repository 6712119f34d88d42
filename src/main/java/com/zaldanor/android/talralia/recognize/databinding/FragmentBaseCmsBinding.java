/*
 * Gives typed access to the views of the fragment_base_cms layout. Those views are a toolbar with
 * back and retake images and a title, a SwipeRefreshLayout, a CmsView, and a floating container
 * with save, retake and share buttons. The static inflate methods create the tree from
 * R.layout.fragment_base_cms, and the bind methods wrap a tree that already exists. Both routes go
 * through ViewDataBinding, which builds the concrete subclass and passes it the views it found.
 * Callers then use the public final fields instead of looking views up by id.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldanor.android.cms.CmsView;
import com.zaldanor.android.talralia.recognize.R;

public abstract class FragmentBaseCmsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackBg;

  @NonNull
  public final ImageView ivToolbarBackFg;

  @NonNull
  public final ImageView ivToolbarRetakeBg;

  @NonNull
  public final ImageView ivToolbarRetakeFg;

  @NonNull
  public final LinearLayout llFloatingBtnContainer;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final CmsView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvMenuTitle;

  /**
   * The views arrive in alphabetical field order, not layout order, so a subclass must pass them
   * positionally in exactly this sequence. _localFieldCount tells the base class how many
   * observable slots to track.
   */
  protected FragmentBaseCmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivToolbarBackBg, ImageView ivToolbarBackFg, ImageView ivToolbarRetakeBg,
      ImageView ivToolbarRetakeFg, LinearLayout llFloatingBtnContainer, LinearLayout llRetake,
      LinearLayout llSave, LinearLayout llShare, CmsView rv, SwipeRefreshLayout srl,
      ConstraintLayout toolbar, AppCompatTextView tvMenuTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackBg = ivToolbarBackBg;
    this.ivToolbarBackFg = ivToolbarBackFg;
    this.ivToolbarRetakeBg = ivToolbarRetakeBg;
    this.ivToolbarRetakeFg = ivToolbarRetakeFg;
    this.llFloatingBtnContainer = llFloatingBtnContainer;
    this.llRetake = llRetake;
    this.llSave = llSave;
    this.llShare = llShare;
    this.rv = rv;
    this.srl = srl;
    this.toolbar = toolbar;
    this.tvMenuTitle = tvMenuTitle;
  }

  /**
   * Uses the app-wide default DataBindingComponent. root supplies layout params, and when
   * attachToRoot is true the new tree is also added to root.
   */
  @NonNull
  public static FragmentBaseCmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed straight to inflateInternal along with this layout's resource id, so
    // the result is a binding for fragment_base_cms.
    return ViewDataBinding.<FragmentBaseCmsBinding>inflateInternal(inflater, R.layout.fragment_base_cms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBaseCmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the returned root has no layout
    // params from a container and is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseCmsBinding>inflateInternal(inflater, R.layout.fragment_base_cms, null, false, component);
  }

  /**
   * For a view already inflated from fragment_base_cms; the binding returned for that layout is
   * cast to this type.
   */
  public static FragmentBaseCmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseCmsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBaseCmsBinding)bind(component, view, R.layout.fragment_base_cms);
  }
}
