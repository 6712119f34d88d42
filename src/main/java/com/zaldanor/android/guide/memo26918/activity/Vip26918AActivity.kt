/*
 * Shows a subscription screen with three plan rows, restore and close actions, a data policy link,
 * and prices. onCreate sets the layout, wires the clicks in initView, and then fills in prices
 * through changePrice. Every action is a request object sent with post(). Prices come from the
 * toResult() of request objects keyed by SKU strings from getSkuByPageType, and the array's index
 * order ties each row to its plan. Tapping a row both starts the purchase and restyles the shared
 * views so that row looks selected.
 */
package com.zaldanor.android.guide.memo26918.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26918.R
import kotlinx.android.synthetic.main.bui_memo26918_activity_vip_h.*

class Vip26918AActivity : BasePurchaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.bui_memo26918_activity_vip_h)

    initView()
    // Must run after setContentView, because it writes into the synthetic view references
    // tv_price1 to tv_price3.
    changePrice()
  }

  private fun initView() {
    tv_restore.setOnClickListener {
      // 发送 Store 恢复购买请求
      GuideRestoreRequest().post()
    }
    tv_close.setOnClickListener {
      // 埋点：关闭
      trackClose()
      // 关闭VIP弹窗
      postUiCloseRequest()
    }

    // weekly
    ll_weekly.setOnClickListener {
      // 发起 Store 购买请求
      GuidePurchaseRequest(getSkuByPageType()[0]).post()
      // Each row handler sets the backgrounds of all shared views (the three rows, tv_continue and
      // tv_special_offer), so the last tap alone decides the look. Weekly and monthly mirror each
      // other and restore color_252525 text.
      ll_weekly.setBackgroundResource(R.drawable.bui_memo26918_shape_stroke_left_selected)
      ll_trail.setBackgroundResource(R.drawable.bui_memo26918_shape_center_uncheck)
      tv_continue.setBackgroundResource(R.drawable.bui_memo26918_shape_continue_uncheck_bg)
      tv_special_offer.setBackgroundResource(R.drawable.bui_memo26918_shape_top_unchecked_bg)
      ll_monthly.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_left_a)
      tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
      tv_continue.setTextColor(resources.getColor(R.color.color_252525))
    }
    // trial
    ll_trail.setOnClickListener {
      // 发起 Store 购买请求
      GuidePurchaseRequest(getSkuByPageType()[1]).post()
      // Only the trial row switches tv_special_offer and tv_continue to the selected_*_a
      // backgrounds and white text. The other two handlers undo this.
      ll_trail.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_center_a)
      tv_continue.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_bottom_a)
      tv_special_offer.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_top_a)
      ll_weekly.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_left_a)
      ll_monthly.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_left_a)
      tv_special_offer.setTextColor(Color.WHITE)
      tv_continue.setTextColor(Color.WHITE)
    }
    // monthly
    ll_monthly.setOnClickListener {
      // 发起 Store 购买请求
      GuidePurchaseRequest(getSkuByPageType()[2]).post()
      ll_monthly.setBackgroundResource(R.drawable.bui_memo26918_shape_stroke_left_selected)
      ll_trail.setBackgroundResource(R.drawable.bui_memo26918_shape_center_uncheck)
      tv_continue.setBackgroundResource(R.drawable.bui_memo26918_shape_continue_uncheck_bg)
      tv_special_offer.setBackgroundResource(R.drawable.bui_memo26918_shape_top_unchecked_bg)
      ll_weekly.setBackgroundResource(R.drawable.bui_memo26918_shape_selected_left_a)
      tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
      tv_continue.setTextColor(resources.getColor(R.color.color_252525))
    }
    // data policy
    BillingUIScrollToDataPolicyRequest(sv_top, tv_data_policy).post()
    BillingUISetPolicyClickRequest(
      this,
      tv_data_policy
    ).post()
  }

  // Colours the first case-sensitive occurrence of the substring color, passed as text rather than
  // a colour, with bui_memo26918_color_003CD7. Text "Save 50%" with color "50%" spans 5 to 8.
  // Empty text, an empty substring, or no match leaves the view unchanged.
  private fun setTextColor(textView: TextView, color: String) {
    val text: CharSequence = textView.getText()
    if (text.isNotEmpty() && color.isNotEmpty() && text.contains(color)) {
      val string = SpannableString(text)
      val colorSpan = ForegroundColorSpan(
        resources.getColor(R.color.bui_memo26918_color_003CD7)
      )
      string.setSpan(
        colorSpan,
        text.indexOf(color, 0, false),
        text.indexOf(color, 0, false) + color.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )
      textView.setText(string)
    }
  }

  // Does the same matching as setTextColor but enlarges the match instead of recolouring it.
  private fun setTextSize(textView: TextView, color: String) {
    val text: CharSequence = textView.getText()
    if (text.isNotEmpty() && color.isNotEmpty() && text.contains(color)) {
      val string = SpannableString(text)
      // 1.23f draws the matched span at 123% of the surrounding text size.
      val relativeSizeSpan = RelativeSizeSpan(1.23f)
      string.setSpan(
        relativeSizeSpan,
        text.indexOf(color, 0, false),
        text.indexOf(color, 0, false) + color.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )
      textView.setText(string)
    }
  }

  // Index 3 (plain yearly) feeds the bold line, index 0 (weekly) tv_price2, and index 2 (monthly)
  // tv_price3. Index 1 is used only for purchase.
  override fun changePrice() {
    // The template string is set before BillingSetPriceBoldRequest receives tv_price1 with the
    // yearly currency code and price.
    tv_price1.setText(resources.getString(R.string.bui_memo26918_text_then_s_year))
    BillingSetPriceBoldRequest(
      this,
      tv_price1,
      BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
      BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult(),
    ).post()
    // Currency code and price are joined with no separator: "$" and "4.99" give "$4.99".
    tv_price2.text =
      "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()}"
    tv_price3.text =
      "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()}"

  }

  // weekly, yearly with 7-day trial, monthly, yearly
  private fun getSkuByPageType(): Array<String> {
    // initView and changePrice use these positions directly, so reordering changes which row buys
    // and shows which plan. A new array is built on every call.
    return arrayOf(
      "bird_sub_week",
      "bird_premium_yearly_7dt",
      "bird_sub_monthly",
      "bird_premium_yearly"
    )
  }

  // Always answers true to BasePurchaseActivity's back-press hook.
  override fun showBackPressedCloseRetain(): Boolean {
    return true
  }
}
