/*
 * Turns the layout bui_memo51079_temp_activity_vip_h into a holder whose final fields point at its
 * FrameLayout root and 22 child views. Either inflate overload inflates without attaching,
 * optionally adds the result to a parent, and passes it to bind; code with an existing view calls
 * bind directly. bind looks up each child by id in a fixed order and calls the private constructor
 * only once every lookup has succeeded, so a holder never carries a null view. The first missing
 * child ends the scan and is reported by resource name in a NullPointerException.
 */
package com.zaldanor.android.guide.memo51079.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanor.android.guide.memo51079.R;
import com.zaldanor.widget.GlTextView;

public final class BuiMemo51079TempActivityVipHBinding implements ViewBinding {
  /**
   * Kept only to be returned by getRoot; bind casts the given root to FrameLayout, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The anim fields differ in type: animView0 is a TextView and animView1 to animView4 are
   * LinearLayouts, so code handling all five together has to use View.
   */
  @NonNull
  public final TextView animView0;

  @NonNull
  public final LinearLayout animView1;

  @NonNull
  public final LinearLayout animView2;

  @NonNull
  public final LinearLayout animView3;

  @NonNull
  public final LinearLayout animView4;

  @NonNull
  public final ConstraintLayout clTryAndContinue;

  @NonNull
  public final AppCompatTextView continueTv;

  @NonNull
  public final ImageView ivCheck1;

  @NonNull
  public final ImageView ivCheck2;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final RelativeLayout layoutPrice1;

  @NonNull
  public final RelativeLayout layoutPrice2;

  @NonNull
  public final LinearLayout llReminderSwitchContainer;

  @NonNull
  public final SwitchCompat reminderSwitch;

  @NonNull
  public final ScrollView svTop;

  @NonNull
  public final GlTextView tv1month;

  /**
   * Despite its tv prefix, tvClose is bound as an ImageView, so it has image calls, not setText.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvDataPolicy;

  @NonNull
  public final AppCompatTextView tvReminderSwitchText;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvTextEnjoyFirst7days;

  @NonNull
  public final TextView tvThenSYear;

  /**
   * Private and called only from bind, which passes every view after confirming it is non-null.
   */
  private BuiMemo51079TempActivityVipHBinding(@NonNull FrameLayout rootView,
      @NonNull TextView animView0, @NonNull LinearLayout animView1, @NonNull LinearLayout animView2,
      @NonNull LinearLayout animView3, @NonNull LinearLayout animView4,
      @NonNull ConstraintLayout clTryAndContinue, @NonNull AppCompatTextView continueTv,
      @NonNull ImageView ivCheck1, @NonNull ImageView ivCheck2, @NonNull LinearLayout layoutPrice,
      @NonNull RelativeLayout layoutPrice1, @NonNull RelativeLayout layoutPrice2,
      @NonNull LinearLayout llReminderSwitchContainer, @NonNull SwitchCompat reminderSwitch,
      @NonNull ScrollView svTop, @NonNull GlTextView tv1month, @NonNull ImageView tvClose,
      @NonNull TextView tvDataPolicy, @NonNull AppCompatTextView tvReminderSwitchText,
      @NonNull TextView tvRestore, @NonNull TextView tvTextEnjoyFirst7days,
      @NonNull TextView tvThenSYear) {
    this.rootView = rootView;
    this.animView0 = animView0;
    this.animView1 = animView1;
    this.animView2 = animView2;
    this.animView3 = animView3;
    this.animView4 = animView4;
    this.clTryAndContinue = clTryAndContinue;
    this.continueTv = continueTv;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.layoutPrice = layoutPrice;
    this.layoutPrice1 = layoutPrice1;
    this.layoutPrice2 = layoutPrice2;
    this.llReminderSwitchContainer = llReminderSwitchContainer;
    this.reminderSwitch = reminderSwitch;
    this.svTop = svTop;
    this.tv1month = tv1month;
    this.tvClose = tvClose;
    this.tvDataPolicy = tvDataPolicy;
    this.tvReminderSwitchText = tvReminderSwitchText;
    this.tvRestore = tvRestore;
    this.tvTextEnjoyFirst7days = tvTextEnjoyFirst7days;
    this.tvThenSYear = tvThenSYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuiMemo51079TempActivityVipHBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuiMemo51079TempActivityVipHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the call returns the FrameLayout itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.bui_memo51079_temp_activity_vip_h, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuiMemo51079TempActivityVipHBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds exactly the id that
      // failed; if anim_view_2 and tv_restore were both absent, only anim_view_2 would be
      // reported.
      id = R.id.anim_view_0;
      // findChildViewById returns null when the id is absent; assigning to the declared type
      // casts, so a view with this id but another class throws ClassCastException here instead of
      // breaking out.
      TextView animView0 = ViewBindings.findChildViewById(rootView, id);
      if (animView0 == null) {
        break missingId;
      }

      id = R.id.anim_view_1;
      LinearLayout animView1 = ViewBindings.findChildViewById(rootView, id);
      if (animView1 == null) {
        break missingId;
      }

      id = R.id.anim_view_2;
      LinearLayout animView2 = ViewBindings.findChildViewById(rootView, id);
      if (animView2 == null) {
        break missingId;
      }

      id = R.id.anim_view_3;
      LinearLayout animView3 = ViewBindings.findChildViewById(rootView, id);
      if (animView3 == null) {
        break missingId;
      }

      id = R.id.anim_view_4;
      LinearLayout animView4 = ViewBindings.findChildViewById(rootView, id);
      if (animView4 == null) {
        break missingId;
      }

      id = R.id.cl_try_and_continue;
      ConstraintLayout clTryAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (clTryAndContinue == null) {
        break missingId;
      }

      id = R.id.continue_tv;
      AppCompatTextView continueTv = ViewBindings.findChildViewById(rootView, id);
      if (continueTv == null) {
        break missingId;
      }

      id = R.id.iv_check_1;
      ImageView ivCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck1 == null) {
        break missingId;
      }

      id = R.id.iv_check_2;
      ImageView ivCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck2 == null) {
        break missingId;
      }

      id = R.id.layout_price;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layout_price_1;
      RelativeLayout layoutPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice1 == null) {
        break missingId;
      }

      id = R.id.layout_price_2;
      RelativeLayout layoutPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice2 == null) {
        break missingId;
      }

      id = R.id.ll_reminder_switch_container;
      LinearLayout llReminderSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReminderSwitchContainer == null) {
        break missingId;
      }

      id = R.id.reminder_switch;
      // This must be an AppCompat SwitchCompat; a view of another class with this id throws
      // ClassCastException at this assignment.
      SwitchCompat reminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderSwitch == null) {
        break missingId;
      }

      id = R.id.sv_top;
      ScrollView svTop = ViewBindings.findChildViewById(rootView, id);
      if (svTop == null) {
        break missingId;
      }

      id = R.id.tv_1month;
      GlTextView tv1month = ViewBindings.findChildViewById(rootView, id);
      if (tv1month == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_data_policy;
      TextView tvDataPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPolicy == null) {
        break missingId;
      }

      id = R.id.tv_reminder_switch_text;
      AppCompatTextView tvReminderSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_text_enjoy_first_7days;
      TextView tvTextEnjoyFirst7days = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEnjoyFirst7days == null) {
        break missingId;
      }

      // Last check: reaching the constructor means all 22 views were found.
      id = R.id.tv_then_s_year;
      TextView tvThenSYear = ViewBindings.findChildViewById(rootView, id);
      if (tvThenSYear == null) {
        break missingId;
      }

      // Arguments go by position, and several neighbours share a type (four LinearLayout anim
      // views, two RelativeLayout price rows, two ImageView checks), so reordering them still
      // compiles but binds the wrong view to a field.
      return new BuiMemo51079TempActivityVipHBinding((FrameLayout) rootView, animView0, animView1,
          animView2, animView3, animView4, clTryAndContinue, continueTv, ivCheck1, ivCheck2,
          layoutPrice, layoutPrice1, layoutPrice2, llReminderSwitchContainer, reminderSwitch, svTop,
          tv1month, tvClose, tvDataPolicy, tvReminderSwitchText, tvRestore, tvTextEnjoyFirst7days,
          tvThenSYear);
    }
    // Converts the failed numeric id to its package:type/entry name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
