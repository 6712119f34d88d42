/*
 * Typed entry points that turn the activity_result_change layout into a binding, either by
 * inflating it or by wrapping a view that is already inflated. Each overload without a component
 * argument fetches DataBindingUtil's default component. It then forwards to the deprecated
 * overload that takes one, which passes the layout id to ViewDataBinding. The class declares no
 * child view fields, so callers reach only the root view through the binding.
 */
package com.zaldanor.android.talralia.recognize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.R;

public abstract class ActivityResultChangeBinding extends ViewDataBinding {
  protected ActivityResultChangeBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityResultChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false the new view is not added to root, and root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityResultChangeBinding>inflateInternal(inflater, R.layout.activity_result_change, root, attachToRoot, bindingComponent);
  }

  public static ActivityResultChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and a false attach flag mean the returned view gets no parent layout
    // parameters.
    return ViewDataBinding.<ActivityResultChangeBinding>inflateInternal(inflater, R.layout.activity_result_change, null, false, bindingComponent);
  }

  public static ActivityResultChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultChangeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityResultChangeBinding)bind(bindingComponent, view, R.layout.activity_result_change);
  }
}
