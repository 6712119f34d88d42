/*
 * Gives typed access to the views of the privilege card item layout. bind looks up five required
 * child views by id and stops at the first one missing, throwing with that id's resource name.
 * Both inflate overloads create the layout and hand its root to bind. The root is cast to
 * ConstraintLayout, so the layout's top element must be one.
 */
package com.zaldanor.android.talralia.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanor.android.talralia.payment.R;

public final class ItemPremiumCenterPrivilegeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvVipSupportCard;

  @NonNull
  public final ImageView ivPrivilegeIcon;

  @NonNull
  public final LinearLayout llPrivilegeContactUs;

  @NonNull
  public final TextView tvPrivilegeContent;

  @NonNull
  public final TextView tvPrivilegeTitle;

  /**
   * Private, so instances come only from bind, after all five lookups have returned non-null
   * views.
   */
  private ItemPremiumCenterPrivilegeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvVipSupportCard, @NonNull ImageView ivPrivilegeIcon,
      @NonNull LinearLayout llPrivilegeContactUs, @NonNull TextView tvPrivilegeContent,
      @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.cvVipSupportCard = cvVipSupportCard;
    this.ivPrivilegeIcon = ivPrivilegeIcon;
    this.llPrivilegeContactUs = llPrivilegeContactUs;
    this.tvPrivilegeContent = tvPrivilegeContent;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumCenterPrivilegeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumCenterPrivilegeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here; any
    // attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.item_premium_center_privilege_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumCenterPrivilegeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so after a break, id still names the first view not
    // found, in the order listed.
    missingId: {
      id = R.id.cv_vip_support_card;
      CardView cvVipSupportCard = ViewBindings.findChildViewById(rootView, id);
      if (cvVipSupportCard == null) {
        break missingId;
      }

      id = R.id.iv_privilege_icon;
      ImageView ivPrivilegeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivilegeIcon == null) {
        break missingId;
      }

      id = R.id.ll_privilege_contact_us;
      LinearLayout llPrivilegeContactUs = ViewBindings.findChildViewById(rootView, id);
      if (llPrivilegeContactUs == null) {
        break missingId;
      }

      id = R.id.tv_privilege_content;
      TextView tvPrivilegeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeContent == null) {
        break missingId;
      }

      id = R.id.tv_privilege_title;
      TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemPremiumCenterPrivilegeCardBinding((ConstraintLayout) rootView,
          cvVipSupportCard, ivPrivilegeIcon, llPrivilegeContactUs, tvPrivilegeContent,
          tvPrivilegeTitle);
    }
    // Turns the numeric id into a readable resource name for the message, of the form
    // package:id/cv_vip_support_card when the card is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
