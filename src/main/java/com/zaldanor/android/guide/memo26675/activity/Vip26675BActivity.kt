/*
 * Shows one subscription purchase screen: on creation it inflates the layout, wires the restore,
 * close and plan buttons, sets up the data policy text and then fills the price labels. Every
 * product id comes from getSkuByPageType, and its array order is what ties each row to a plan:
 * index 0 goes to the weekly row, index 1 to the trail row and the first price, index 2 to the
 * monthly row. Purchase, restore, policy handling and price lookup are each written as request
 * objects that are posted or resolved with toResult.
 */
package com.zaldanor.android.guide.memo26675.activity

import android.os.Bundle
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
import com.zaldanor.android.guide.memo26675.R

class Vip26675BActivity:BasePurchaseActivity() {
    /**
     * Returns true to the base class hook of this name; what that triggers is decided in the base
     * class.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26675b_activity_vip_a)
        initView()
        // Prices are filled after the layout is inflated, since changePrice looks up its TextViews
        // by id.
        changePrice()
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // trackClose runs before the close request is posted.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener{
            trackClose()
            postUiCloseRequest()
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
            findViewById<ScrollView>(R.id.sv_top) ,
            findViewById<TextView>(R.id.tv_data_policy),
        ).post()
        BillingUISetPolicyClickRequest(this,findViewById<TextView>(R.id.tv_data_policy))
            .post()
    }
    override fun changePrice() {
        val price1 = findViewById<TextView>(R.id.tv_price1)
        // The first label starts from a string resource, and the bold request is then handed that
        // view with the currency code and price of index 1.
        price1.text = resources.getString(R.string.bui_memo26675b_text_3_then)
        BillingSetPriceBoldRequest(
            this,price1,
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        val price2 = findViewById<TextView>(R.id.tv_price2)
        // The other two labels are the currency code followed directly by the price, with no
        // separator, for index 0 here and index 2 below.
        price2.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        val price3 = findViewById<TextView>(R.id.tv_price3)
        price3.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }
    /**
     * Returns a new array on each call; every index used in this class assumes exactly this order,
     * so reordering entries changes which plan each button buys and which price each label shows.
     */
    private fun getSkuByPageType():Array<String>{
        // bird_sub_week, bird_sub_yearly_7dt, bird_sub_monthly, bird_sub_yearly
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly_7dt",
            "bird_sub_monthly",
            "bird_sub_yearly"
        )
    }
}
