package com.zaldanor.android.cms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.CmsMultiEntity
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cms.listener.CmsLinkClickListener

/**
 * The list of a CMS page: rows are added with addItem and appear on show().
 */
class CmsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var layoutDataList: ArrayList<CmsMultiEntity> = arrayListOf()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    var cmsLinkClickListener: CmsLinkClickListener? = null
        private set

    fun setCmsLinkClickListener(listener: CmsLinkClickListener) {
        cmsLinkClickListener = listener
    }

    fun addItem(entity: CmsMultiEntity) {
        layoutDataList.add(entity)
    }

    /** Removes the rows of this type from the list on screen. */
    fun removeItem(type: Int) {
        if (layoutDataList.removeAll { it.type == type }) adapter?.notifyDataSetChanged()
    }

    fun getItemByType(type: Int): CmsMultiEntity? = layoutDataList.firstOrNull { it.type == type }

    /** Drops the rows of this type that are waiting to be shown. */
    fun deleteItemBeforeShow(type: Int) {
        layoutDataList.removeAll { it.type == type }
    }

    fun show() {
        if (adapter == null) adapter = CmsAdapter() else adapter?.notifyDataSetChanged()
    }

    private inner class CmsAdapter : Adapter<BaseViewHolder>() {
        // A row's view type is its section's layout.
        override fun getItemViewType(position: Int) = layoutDataList[position].item.getLayoutId()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            layoutDataList[position].item.render(context, holder, ExtraData(position, this@CmsView))
        }

        override fun getItemCount() = layoutDataList.size
    }
}
