/*
 * Inflates or wraps the layout bui_memo51079_activity_vip_a and returns a holder exposing its
 * ConstraintLayout root and the tv_start_7_day_free_trial text view. Both inflate overloads end in
 * bind, which looks up that one required child and then either builds the holder or throws.
 */
package com.zaldanor.android.guide.memo51079.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanor.android.guide.memo51079.R;

public final class BuiMemo51079ActivityVipABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvStart7DayFreeTrial;

  private BuiMemo51079ActivityVipABinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvStart7DayFreeTrial) {
    this.rootView = rootView;
    this.tvStart7DayFreeTrial = tvStart7DayFreeTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuiMemo51079ActivityVipABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuiMemo51079ActivityVipABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the new root rather than the parent; the
    // parent, when given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.bui_memo51079_activity_vip_a, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuiMemo51079ActivityVipABinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_start_7_day_free_trial;
      AppCompatTextView tvStart7DayFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvStart7DayFreeTrial == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException.
      return new BuiMemo51079ActivityVipABinding((ConstraintLayout) rootView, tvStart7DayFreeTrial);
    }
    // Converts the numeric id to its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
