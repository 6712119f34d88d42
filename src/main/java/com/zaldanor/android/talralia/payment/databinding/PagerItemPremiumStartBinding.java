/*
 * Gives typed access to the starting page of the premium pager: an image, a take-photo
 * LinearLayout and a detail text view under a FrameLayout root. Both inflate overloads end in
 * bind. bind checks iv, ll_take_photo and tv_detail in that order and throws NullPointerException
 * with the first missing view's resource name.
 */
package com.zaldanor.android.talralia.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanor.android.talralia.payment.R;

public final class PagerItemPremiumStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llTakePhoto;

  @NonNull
  public final TextView tvDetail;

  /**
   * Reachable only through bind, so all three views are known to be present.
   */
  private PagerItemPremiumStartBinding(@NonNull FrameLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout llTakePhoto, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.iv = iv;
    this.llTakePhoto = llTakePhoto;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemPremiumStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemPremiumStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.pager_item_premium_start, parent, false);
    // Attaching needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemPremiumStartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before every search, it still identifies the failing view when a break
    // jumps past the return.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_take_photo;
      LinearLayout llTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llTakePhoto == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // ClassCastException here means the layout root is not a FrameLayout.
      return new PagerItemPremiumStartBinding((FrameLayout) rootView, iv, llTakePhoto, tvDetail);
    }
    // For example, a layout lacking ll_take_photo fails here with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
