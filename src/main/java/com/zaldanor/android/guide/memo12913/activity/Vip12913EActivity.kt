/*
 * Shows a subscription screen with a free-trial toggle and starts a purchase of one of three fixed
 * SKUs. onCreate inflates the layout, wires click listeners in intView, then posts requests that
 * receive the data-policy text view and scroll view. The two switch layouts swap visibility and
 * flip the shared isFree flag, which the start button reads to choose the trial SKU at index 2 or
 * the yearly SKU at index 1. changePrice rebuilds price3 from the currency code and price of index
 * 2 and re-renders the tip with the price highlighted.
 */
package com.zaldanor.android.guide.memo12913.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.ThemedActivity
import com.zaldanor.android.guide.memo12913.R

class Vip12913EActivity : ThemedActivity() {
    /**
     * Placeholder label used until resetView replaces it with currency code plus price; it fills
     * the tip string resources.
     */
    private var price3: String = "2.99"

    //将字符串中指定的部分加粗并设置颜色
    private fun getBoldAndColorText(originString: String, boldString: String, @ColorRes boldStringColor: Int): SpannableStringBuilder {
        // Example: originString "then $2.99/year" with boldString "2.99" gives prefix "then $" and
        // suffix "/year", and only "2.99" is styled.
        var preSpace = ""
        var sufSpace = ""
        return if (originString.contains(boldString)) {
            //获取原字符串的前半部分
            preSpace = originString.split(boldString)[0]
            //获取原字符串的后半部分
            sufSpace = originString.split(boldString)[1]
            val preSpannableStringBuilder = SpannableStringBuilder(preSpace)
            val boldSpannableStringBuilder = SpannableStringBuilder(boldString)
            // 创建一个StyleSpan对象，并指定加粗样式为Typeface.BOLD
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Both spans cover the whole middle builder, from 0 to its length, and are exclusive
            // at both ends so text appended after it stays unstyled.
            val colorSpan = ForegroundColorSpan(resources.getColor(boldStringColor))
            // 将加粗和颜色样式应用到字符串的指定范围内
            boldSpannableStringBuilder.setSpan(boldSpan, 0, boldString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            boldSpannableStringBuilder.setSpan(colorSpan, 0, boldString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Appending keeps the middle builder's spans, so the result reads plain prefix, styled
            // match, plain suffix.
            preSpannableStringBuilder.append(boldSpannableStringBuilder).append(SpannableStringBuilder(sufSpace))
        } else {
            // With no match the text comes back unstyled, for example when the price string is not
            // found in the message.
            SpannableStringBuilder(originString)
        }
    }

    /**
     * Order matters: index 1 is bought when the trial is off; index 2 is bought when it is on and
     * also supplies the displayed price.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("us_sub_vip_monthly_8", "sub_yearly", "sub_yearly_7dt")
    }

    /**
     * Starts true, so the start button buys index 2 until rlSwitchChecked is tapped.
     */
    private var isFree = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo12913_activity_vip12913_e)
        // setContentView must run first, because intView and both posted requests look up views in
        // this layout.
        intView()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
    }

    private fun intView() {
        // 恢复
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // 取消
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            close()

        }
        // 开始
        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            // Trial on buys index 2; trial off buys index 1.
            if (isFree) {
                GuidePurchaseRequest(getSkuByPageType()[2]).post()
            } else {
                GuidePurchaseRequest(getSkuByPageType()[1]).post()
            }

        }
        // Free开关
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            // Turns the trial off: hides the free label, shows the bottom block, changes button
            // text and background, and switches the tip to the "just" wording.
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE
            // The tip is set twice: first the formatted string, then that text is reread and
            // styled so the index 2 price stands out.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_just, price3)
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(originString = findViewById<TextView>(R.id.tv_7_day_tip).text.toString(), boldString = BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(), R.color.bui_memo12913_color_5D5A5D)
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).text = resources.getString(R.string.bui_memo12913_text_start_now)
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff)
        }
        // 普通的开关
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            // Mirror of the handler above: restores the trial state, the "then" wording and the
            // trial button text.
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            isFree = true
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_then, price3)
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(originString = findViewById<TextView>(R.id.tv_7_day_tip).text.toString(), boldString = BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(), R.color.bui_memo12913_color_5D5A5D)
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_button_text).text = resources.getString(R.string.bui_memo12913_text_start_free)
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5)
        }
    }

    private fun resetView() {
        // Currency code and price are joined, e.g. "$" + "2.99" gives "$2.99"; the styling below
        // targets only the price, so "$" stays plain.
        price3 = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
        findViewById<TextView>(R.id.tv_7_day_tip).text =
            getString(R.string.bui_memo12913_text_then, price3)
        findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(originString = findViewById<TextView>(R.id.tv_7_day_tip).text.toString(), boldString = BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(), R.color.bui_memo12913_color_5D5A5D)
    }

    override fun changePrice() {
        // Each call re-reads the price, so the tip follows the latest values.
        resetView()
    }
}
