/*
 * Shows one ranking list, of observers or identifiers, from RankListViewModel in a RecyclerView
 * with pull-to-refresh. The rank type has to be set before doCreateView, either by setRankType or
 * from the arguments that setRankType writes, because addSubscriptions passes it to the view model
 * before the first reload. Each list update is wrapped into multi-type entities: type 0 for rank
 * rows, plus one trailing type 1 "show all" row while the view model's loadAll flag is false. The
 * show-all click and the refresh gesture both call back into the view model, and each
 * GetRankDataMessage emission stops the refresh spinner.
 */
package com.zaldanor.android.talralia.splash.fragment.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.FragmentListBinding
import com.zaldanor.android.talralia.splash.vm.leaderboard.RankListViewModel
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.fragment.BaseFragment
import com.mirivex.generatedAPI.api.config.GetRankDataMessage
import com.mirivex.generatedAPI.api.enums.RankType
import com.mirivex.generatedAPI.api.model.RankItem

class RankListFragment : BaseFragment<FragmentListBinding>() {

    /**
     * The adapter is created once per fragment instance, and initView binds it to each new
     * RecyclerView.
     */
    private val adapter = Adapter()

    /**
     * Reading this before setRankType or the restore in doCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rankType: RankType

    private lateinit var vm: RankListViewModel

    private fun addSubscriptions() {
        vm = getViewModel(RankListViewModel::class.java)
        vm.rankType = rankType
        // Example: three items with loadAll false become four entries, three of type 0 and one of
        // type 1 with a null item; once loadAll is true, the same three items give three entries.
        // A null resource or null data leaves the list as it was.
        vm.getListObservable(RankItem::class.java).observe(viewLifecycleOwner, Observer { resource ->
            val items = resource?.data ?: return@Observer
            // A "show all" row follows the first rows until all are shown.
            adapter.setNewData(items.map { BaseMultiEntity(0, it) } + if (vm.loadAll) emptyList() else listOf(BaseMultiEntity(1, null)))
        })
        // The emitted value is ignored, so any emission turns the spinner off.
        vm.getObservable(GetRankDataMessage::class.java).observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        })
        vm.reload()
    }

    private fun initListener() {
        // This handles only tv_load_all, which convert registers for type 1 rows.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_load_all) {
                logEvent(
                    if (rankType == RankType.RankTypeObserve) "Leaderboard_TopObservers_ShowAll" else "Leaderboard_TopIdentifiers_ShowAll"
                )
                vm.loadAll()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            vm.reload()
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
        // The footer goes after every item, including the show-all row.
        adapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.layout_rank_list_bottom, null))
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // A type set directly on this instance is kept. Otherwise it is parsed back from the
        // stored enum name, and without that argument it stays uninitialized.
        if (!::rankType.isInitialized) {
            arguments?.getString(KEY_RANK_TYPE)?.let { rankType = RankType.valueOf(it) }
        }
        initView()
        initListener()
        addSubscriptions()
        // The spinner is turned on after reload has been requested, and the GetRankDataMessage
        // observer turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
    }

    override fun getLayoutId(): Int = R.layout.fragment_list

    /**
     * Returns this, so it can be chained in a field initializer. It creates the arguments bundle
     * if there is none and stores the enum name that doCreateView parses back with valueOf.
     */
    fun setRankType(rankType: RankType): RankListFragment {
        this.rankType = rankType
        (arguments ?: Bundle().also { arguments = it }).putString(KEY_RANK_TYPE, rankType.name)
        return this
    }

    companion object {
        private const val KEY_RANK_TYPE = "rank_type"
    }

    private inner class Adapter : BaseMultiItemQuickAdapter<BaseMultiEntity, BaseViewHolder>(emptyList()) {

        init {
            // 0: rank row, 1: "show all" row
            addItemType(0, R.layout.list_item_rank_item)
            addItemType(1, R.layout.layout_show_all)

        }

        override fun convert(helper: BaseViewHolder, baseMultiEntity: BaseMultiEntity) {
            when (baseMultiEntity.itemType) {
                0 -> {
                    with(helper.itemView) {
                        val rankItem = baseMultiEntity.item as RankItem
                        // order
                        findViewById<TextView>(R.id.tv_order).apply {
                            // Example: rankIndex 100 shows "99+" and 42 shows "42". A null
                            // rankIndex throws here.
                            text = if (rankItem.rankIndex!! > 99) {
                                "99+"
                            } else {
                                rankItem.rankIndex.toString()
                            }
                            setTextColor(ContextCompat.getColor(context, if (rankItem.isIsMine) R.color.Theme else R.color.Grey111111))
                        }
                        findViewById<ImageView>(R.id.iv_order_icon).apply {
                            // The icon shows only for indices below 4. Index 1 and 2 get their own
                            // icons, and 3 or any other value below 4 falls to icon_top3.
                            this.visibility = if (rankItem.rankIndex!! < 4) View.VISIBLE else View.GONE
                            this.setImageResource(
                                when (rankItem.rankIndex) {
                                    1 -> R.drawable.icon_top1
                                    2 -> R.drawable.icon_top2
                                    else -> R.drawable.icon_top3
                                }
                            )
                        }
                        // avatar
                        findViewById<View>(R.id.ic_avatar).apply {
                            // INVISIBLE keeps the background's space in the layout, unlike the
                            // leaf icon below, which uses GONE.
                            findViewById<View>(R.id.v_background).visibility = if (rankItem.user?.vipInfo?.isIsVip == true) View.VISIBLE else View.INVISIBLE
                            Glide.with(this)
                                .load(rankItem.user?.headImgUrl)
                                .centerCrop()
                                .circleCrop()
                                .into(findViewById<ImageView>(R.id.iv_avatar))
                        }
                        // username
                        findViewById<TextView>(R.id.tv_desc)
                            .setTextColor(ContextCompat.getColor(context, if (rankItem.isIsMine) R.color.Theme else R.color.DarkGrey))
                        findViewById<ImageView>(R.id.iv_golden_leaf).visibility =
                            if (rankItem.user?.vipInfo?.isIsVip == true) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.tv_username).apply {
                            text = rankItem.user?.nickname
                            setTextColor(ContextCompat.getColor(context, if (rankItem.isIsMine) R.color.Theme else R.color.Grey111111))
                        }

                        // desc
                        findViewById<TextView>(R.id.tv_desc).text =
                            getString(
                                if (rankType == RankType.RankTypeObserve) R.string.text_format_observations else R.string.text_format_identifiers,
                                rankItem.count
                            )
                    }
                }
                1 -> {
                    // This registers tv_load_all so the item-child listener in initListener
                    // receives it. That listener logs and shows all rows.
                    helper.addOnClickListener(R.id.tv_load_all)
                }
            }
        }
    }
}
