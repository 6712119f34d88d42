/*
 * Binds each FoodFeederItem into an option row. The row's image is loaded into a circular view
 * with Glide, and the name is written into a text view. A selection indicator shows only when the
 * item's name equals the current value of the shared type LiveData. Taps on the option container
 * are routed to the base adapter's child-click listener.
 */
package com.zaldanor.android.talralia.splash.adapter

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.base.widget.CircleImageView

class FoodFeederAdapter(private val type:MutableLiveData<String>? = null) :
    BaseQuickAdapter<FoodFeederItem, BaseViewHolder>(R.layout.item_food_feeder_option_item) {

    override fun convert(helper: BaseViewHolder, item: FoodFeederItem?) {
        if (item == null) return

        val circleImageView = helper.getView<CircleImageView>(R.id.iv_option_img)
        Glide
            .with(circleImageView.context)
            .load(item.imgUrl)
            .circleCrop()
            .into(circleImageView)

        val nameTv = helper.getView<TextView>(R.id.tv_option_name)
        nameTv.text = item.name

        // Highlight the option that matches the currently selected type
        val indicator = helper.getView<View>(R.id.cl_selected_indicator)
        // The adapter never observes type, so the indicator only moves when rows are bound again
        // after the value changes.
        indicator.visibility = if(type?.value == item.name) View.VISIBLE else View.GONE

        helper.addOnClickListener(R.id.cl_option_container)
    }
}
