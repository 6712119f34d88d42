/*
 * Shows a subscription paywall screen: onCreate inflates the layout, styles the headline, wires
 * the restore, close, plan-row and data-policy views, then fills the three price labels. Every
 * purchase and price lookup uses an index into the fixed array from getSkuByPageType. Billing work
 * is done by posting request objects. The close icon and the system back key both end in the close
 * request from the base class.
 */
package com.zaldanor.android.guide.memo25376.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo25376.R

class Vip25376CActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25376_activity_vip_c)
        initView()
        // Prices are filled only after setContentView, because changePrice looks up its TextViews
        // by id; each call rewrites all three labels.
        changePrice()
    }

    override fun onBackPressed() {
        // super is not called, so the default back handling does not run and postUiCloseRequest
        // takes its place; the close icon reuses this path.
        postUiCloseRequest()
    }


    private fun initView() {
        val tvLabel: TextView = findViewById(R.id.tv_label)
        var label: String =
            getString(R.string.bui_memo25376_text_free_consults_with_experts_now)
        val myFree: String = getString(R.string.bui_memo25376_text_free_consults)
        val myExperts: String = getString(R.string.bui_memo25376_text_experts)
        // Only the first occurrence of each phrase in label is styled. Both phrases must occur in
        // it, since setTextFont uses their indexOf positions as span bounds.
        tvLabel.text = setTextFont(label, myFree, myExperts)

        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }

        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()

        BillingUISetPolicyClickRequest(
            this@Vip25376CActivity,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
    }

    private fun setTextColor(textView: TextView, str2: String) {
        // Colours only the first match of str2. If the text is empty, or str2 is empty or absent,
        // the TextView is left as it is.
        val spannableString = SpannableString(textView.text)
        if (textView.text.isNotEmpty() && str2.isNotEmpty() && textView.text.contains(str2)) {
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_003CD7)),
                textView.text.indexOf(str2), textView.text.indexOf(str2) + str2.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    private fun setTextSize(textView: TextView, str2: String) {
        // Same matching as setTextColor, but the first match is drawn at 1.23 times the current
        // size, e.g. 20sp becomes about 24.6sp.
        val spannableString = SpannableString(textView.text)
        if (textView.text.isNotEmpty() && str2.isNotEmpty() && textView.text.contains(str2)) {
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                textView.text.indexOf(str2), textView.text.indexOf(str2) + str2.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    override fun changePrice() {
        // tv_price1 gets a fixed lead-in string, and the bold request gets SKU index 1's currency
        // code and price as separate values. tv_price2 and tv_price3 below join code and price
        // with no separator.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25376_text_just)

        //设置button加粗 price展示
        BillingSetPriceBoldRequest(
            this@Vip25376CActivity,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()

        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()

        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    private fun getSkuByPageType(): Array<String> {
        // The order matters. Index 0 feeds the weekly row and tv_price2, index 1 the trail row and
        // tv_price1, and index 2 the monthly row and tv_price3.
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly",
            "bird_sub_monthly",
            "bird_premium_yearly_7dt"
        )
    }

    private fun setTextFont(str: String?, str2: String?, str3: String?): SpannableString {
        val spannableString = SpannableString(str)
        if (!TextUtils.isEmpty(str2)) {
            // str must be non-null or the !! throws. If str2 is not found, indexOf gives -1 and
            // setSpan rejects the range.
            val indexOf = str?.indexOf(str2!!)!!
            val endIndex = indexOf + str2!!.length
            // 使用系统自带的字体，当前是sans-serif,Bola字号样式，手机系统不一样 效果也不一样
            // sans-serif，sans-serif-light，sans-serif-thin， sans-serif-condensed，
            // sans-serif-condensed-light，sans-serif-black，sans-serif-medium
            spannableString.setSpan(
                TypefaceSpan("sans-serif"),
                indexOf,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Bold and the pixel size from dimen x34 cover the same range as the typeface span.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                indexOf,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x34).toInt()),
                indexOf,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // str3 only gets the sans-serif-black family, with no bold or size change.
        if (!TextUtils.isEmpty(str3)) {
            val indexOf = str?.indexOf(str3!!)!!
            val endIndex = indexOf + str3!!.length
            spannableString.setSpan(
                TypefaceSpan("sans-serif-black"),
                indexOf,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }


}
