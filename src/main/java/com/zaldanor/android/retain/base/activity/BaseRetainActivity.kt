package com.zaldanor.android.retain.base.activity

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.retain.route.RetainOpenHandler
import com.zaldanor.android.talralia.payment.billingUI.BillingGuideUtils
import com.zaldanor.android.ui.base.ThemedActivity

/**
 * A retain page: a last offer of [currentSku] to a user closing the purchase page; a purchase
 * here ends it with RESULT_OK, which closes the purchase page too.
 */
abstract class BaseRetainActivity<VB : ViewBinding> : ThemedActivity() {
    abstract val logPageName: String

    /** Inflates a new binding on every read; the page reads it once, as [binding]. */
    abstract val viewBinding: VB

    lateinit var binding: VB
        private set

    var currentSku: String? = null
        private set

    abstract fun changePrice()

    open fun doCreateView(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentSku = intent.getStringExtra(RetainOpenHandler.ARG_SKU)
        binding = viewBinding
        setContentView(binding.root)
        doCreateView(savedInstanceState)
        if (savedInstanceState == null) logEvent("show")
        // The first call comes when the page starts, after doCreateView.
        BillingGuideUtils.pricesLoaded.observe(this) { loaded -> if (loaded) changePrice() }
    }

    fun restoreClick() {
        logEvent("restore")
        GuideRestoreRequest().post()
    }

    fun closeClick() {
        logEvent("close")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun trackContinue() {
        logEvent("continue")
    }

    private fun logEvent(action: String) {
        LogEventRequest(
            "${logPageName}_$action", logEventBundleOf(
                "from" to intent.getStringExtra(RetainOpenHandler.ARG_PAGE_FROM),
                "name" to intent.getStringExtra(RetainOpenHandler.ARG_PAGE_TYPE),
                "code" to currentSku
            )
        ).post()
    }
}
