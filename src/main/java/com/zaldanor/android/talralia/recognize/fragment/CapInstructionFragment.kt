/*
 * Shows a scrolling list of usage instructions: a toolbar with a back arrow, then a RecyclerView
 * with a static header above numbered items from InstructionUtils. It logs analytics events when
 * the page is created, when the user starts dragging the list, and when the fragment is destroyed.
 * InstructionAdapter binds each item's text and image.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.talralia.instructions.InstructionItem
import com.zaldanor.android.talralia.instructions.InstructionUtils
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentInstructionBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.utils.app.ResUtils

class CapInstructionFragment : BaseFragment<FragmentInstructionBinding>() {

    private val adapter = InstructionAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_instruction
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("instruction_page")
        initToolBar()
        initView()
        initListener()
    }

    private fun initToolBar() {
        binding.naviBar.toolbar.apply {
            setTitle(R.string.text_instructions)
            setNavigationIcon(R.drawable.arrow_back_black)
            setNavigationOnClickListener {
                navigateUp()
            }
        }
    }

    private fun initView() {
        binding.rvInstructions.adapter = adapter
        binding.rvInstructions.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Inflated with no parent and passed to the adapter, which shows it above all instruction
        // rows.
        val headerView = LayoutInflater.from(context).inflate(R.layout.item_instructions_top_view, null)
        adapter.addHeaderView(headerView)
        // The list is filled once per view creation, using the data InstructionUtils returns at
        // that moment.
        adapter.addData(InstructionUtils.getInstructionData())
    }

    private fun initListener() {
        binding.rvInstructions.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a user drag logs an event; settling and idle states are
                // ignored, so a fling logs once.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        logEvent("instruction_scrolled")
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Logged on destroy, so it fires however the page is left, back arrow or otherwise.
        logEvent("instruction_close")
    }


    /**
     * Binds InstructionItem rows to the single item layout, with text and image looked up by view
     * id.
     */
    class InstructionAdapter :
        BaseQuickAdapter<InstructionItem, BaseViewHolder>(R.layout.item_instructions_item_layout) {

        override fun convert(helper: BaseViewHolder, item: InstructionItem?) {
            if (item == null) return
            val tvInstructionText = helper.getView<TextView>(R.id.tv_instruction_text)
            val ivInstructionImage = helper.getView<ImageView>(R.id.iv_instructions_image)
            // Prefixes the resolved text with its index, for example index 2 shows as "2. "
            // followed by the string from item.text.
            tvInstructionText.text = "${item.index}. ${ResUtils.getString(item.text)}"
            Glide.with(helper.itemView.context)
                .load(item.image)
                .into(ivInstructionImage)
        }
    }


}
