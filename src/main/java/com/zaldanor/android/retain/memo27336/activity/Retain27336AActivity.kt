/*
 * Retention screen that fills its texts from string resources with fixed numbers, shows the price
 * for currentSku, and wires the restore, close and free-trial buttons. doCreateView does this
 * setup after the base class's own, and the price goes through changePrice, which overrides a
 * base-class method.
 */
package com.zaldanor.android.retain.memo27336.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.retain.base.activity.BaseRetainActivity
import com.zaldanor.android.retain.memo27336.R

class Retain27336AActivity: BaseRetainActivity<ViewBinding>() {

    override val logPageName = "retain_27336a"

    /**
     * The getter builds a new ViewBinding on every access, inflating the layout without a parent
     * each time.
     */
    override val viewBinding get() = ViewBinding { layoutInflater.inflate(R.layout.retain_memo27336_activity_a, null) }

    override fun changePrice() {
        // The currency code with a trailing space and the price are passed separately, together
        // with the tv_then_s_year view, to BillingSetPriceBoldRequest.
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_then_s_year),
            BillingUIGetCurrencyCodeRequest(currentSku.orEmpty()).toResult() + " ",
            BillingUIGetPriceBySkuRequest(currentSku.orEmpty()).toResult()
        ).post()
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        super.doCreateView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title2).text = getString(R.string.retain_memo27336_text_day_1_day_6, "1", "6")
        findViewById<TextView>(R.id.tv_title3).text = getString(R.string.retain_memo27336_text_day_7, "7")
        findViewById<TextView>(R.id.tv_content3).text =
            getString(R.string.retain_memo27336_you_will_be_charged_cancel_anytime_24_hours_before, "24")
        changePrice()
        findViewById<TextView>(R.id.retain_memo27336_tv_restore).setOnClickListener {
            restoreClick()
        }
        findViewById<ImageView>(R.id.retain_memo27336_iv_close).setOnClickListener {
            closeClick()
        }
        findViewById<TextView>(R.id.tv_start_my_free_trial).setOnClickListener {
            // The purchase request for currentSku is posted before trackContinue is called; a null
            // sku is sent as an empty string.
            GuidePurchaseRequest(currentSku.orEmpty()).post()
            trackContinue()
        }
    }
}
