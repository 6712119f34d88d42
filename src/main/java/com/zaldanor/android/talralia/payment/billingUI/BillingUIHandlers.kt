package com.zaldanor.android.talralia.payment.billingUI

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetIntroductoryPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.core.route.guide.UrlGuide
import com.zaldanor.android.talralia.payment.R
import com.zaldanor.base.fragment.FragmentHelper
import com.zaldanor.base.fragment.WebViewFragment
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.app.ResUtils
import java.util.WeakHashMap

class GuidePurchaseHandler : RouteHandler<Boolean> {
    override fun getUrl() = UrlGuide.URL_GUIDE_PURCHASE

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request !is GuidePurchaseRequest) return null
        BillingGuideUtils.purchase(request.sku, request.isNotify)
        return true
    }
}

class GuideRestoreHandler : RouteHandler<Boolean> {
    override fun getUrl() = UrlGuide.URL_GUIDE_RESTORE

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request !is GuideRestoreRequest) return null
        BillingGuideUtils.restore(request.silent)
        return true
    }
}

/**
 * The store's price, currency code, currency symbol or introductory price of a product, by the
 * request's type; null while the prices load.
 */
class BillingUIPriceHandler(private val url: String) : RouteHandler<String> {
    override fun getUrl() = url

    override fun execute(request: RouteRequest<String>): String? = when (request) {
        is BillingUIGetPriceBySkuRequest -> BillingGuideUtils.product(request.sku)?.price
        is BillingUIGetCurrencyCodeRequest -> BillingGuideUtils.product(request.sku)?.currencyCode
        is BillingUIGetCurrencySymbolRequest -> BillingGuideUtils.product(request.sku)?.currencySymbol
        is BillingUIGetIntroductoryPriceBySkuRequest -> BillingGuideUtils.product(request.sku)?.introductoryPrice
        else -> null
    }

    companion object {
        fun all() = listOf(
            UrlGuide.URL_BILLING_UI_GET_PRICE, UrlGuide.URL_BILLING_UI_GET_CURRENCY_CODE,
            UrlGuide.URL_BILLING_UI_GET_CURRENCY_SYMBOL, UrlGuide.URL_BILLING_UI_GET_INTRODUCTORY_PRICE
        ).map { BillingUIPriceHandler(it) }
    }
}

/**
 * Puts the currency code and price in bold into the %s of the text view's template; an empty
 * price while the prices load. The template is kept, so the price goes in when they arrive.
 */
class BillingSetPriceBoldHandler : RouteHandler<Boolean> {
    private val templates = WeakHashMap<TextView, String>()

    override fun getUrl() = UrlGuide.URL_BILLING_SET_PRICE_BOLD

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request !is BillingSetPriceBoldRequest) return null
        val template = templates.getOrPut(request.textView) { request.textView.text.toString() }
        val start = template.indexOf("%s")
        if (start < 0) return false
        val price = if (request.price == null) "" else (request.currencyCode ?: "") + request.price
        val text = SpannableStringBuilder(template).replace(start, start + 2, price)
        text.setSpan(StyleSpan(Typeface.BOLD), start, start + price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        request.textView.text = text
        return true
    }
}

/**
 * Makes the Terms of Use and Privacy Policy names in the policy text open those documents.
 */
class BillingUISetPolicyClickHandler : RouteHandler<Boolean> {
    override fun getUrl() = UrlGuide.URL_BILLING_UI_SET_POLICY_CLICK

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request !is BillingUISetPolicyClickRequest) return null
        val text = SpannableStringBuilder(request.policy.text)
        link(request, text, R.string.billing_text_terms_of_use) { AppViewModel.getInstance().agreementUrl }
        link(request, text, R.string.billing_text_privacy_policy) { AppViewModel.getInstance().privacyPolicyUrl }
        request.policy.text = text
        request.policy.movementMethod = LinkMovementMethod.getInstance()
        return true
    }

    private fun link(request: BillingUISetPolicyClickRequest, text: SpannableStringBuilder, nameId: Int, url: () -> String?) {
        val name = ResUtils.getString(nameId)
        val start = text.indexOf(name, 0, true)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentHelper.Builder(WebViewFragment::class.java)
                    .put("__extra_key_url", url())
                    .put("__extra_key_title", name)
                    .launch(request.activity)
            }
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * A tap on the data policy text scrolls the page to show it whole.
 */
class BillingUIScrollToDataPolicyHandler : RouteHandler<Boolean> {
    override fun getUrl() = UrlGuide.URL_BILLING_UI_SCROLL_TO_DATA_POLICY

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request !is BillingUIScrollToDataPolicyRequest) return null
        request.policy.setOnClickListener {
            request.scrollView.smoothScrollTo(0, request.policy.bottom - request.scrollView.height)
        }
        return true
    }
}
