/*
 * Lets the user replace an item's identified name by searching for a candidate and confirming it.
 * Each edit of the keyword field goes into the shared view model's searchWord. Its observer shows
 * the hint view for a blank word and otherwise asks the view model to search. Search replies go to
 * CmsSearchResponseHandler and name-change replies go to ChangeItemCmsNameResponseHandler, and
 * both reach back into adapter, noResultsView, routerId and the progress indicator. Tapping a
 * candidate asks for confirmation before the change is sent, and the no-results view offers a
 * free-text name suggestion instead. The adapter highlights the keyword in each candidate's names.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.RouteableActivity
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentResultChangeBinding
import com.zaldanor.android.talralia.recognize.vm.ResultChangeViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.DialogUtil
import com.zaldanor.base.utils.OnSuggestNameListener
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.widget.CircleImageView
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.CmsSearchMessage
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.IndexModel
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import java.util.Timer
import java.util.TimerTask

class ResultChangeFragment : BaseFragment<FragmentResultChangeBinding>() {
    /**
     * Stays 0 when the arguments carry no item ID, and is sent as is with the confirmed name.
     */
    private var itemId: Long = 0
    private lateinit var from: String
    /**
     * Internal so ChangeItemCmsNameResponseHandler can answer the router. Empty means there is no
     * caller to answer.
     */
    internal var routerId = ""
    private lateinit var vm: ResultChangeViewModel
    /**
     * Internal because the response handlers replace its data and empty view.
     */
    internal lateinit var adapter: CandidateAdapter
    private lateinit var hintView: View
    internal lateinit var noResultsView: View
    /**
     * Kept so a pending keyboard task can be cancelled on a repeat call and in onDestroy.
     */
    private var keyboardTimer: Timer? = null

    override fun getLayoutId(): Int = R.layout.fragment_result_change


    override fun doCreateView(savedInstanceState: Bundle?) {

        binding.rvCandidate.applyNavigationBarPadding()

        vm = getSharedViewModel(ResultChangeViewModel::class.java)

        adapter = CandidateAdapter()

        hintView = LayoutInflater.from(context)
                .inflate(R.layout.item_result_change_hint_view, null)

        noResultsView = LayoutInflater.from(context)
                .inflate(R.layout.item_result_change_no_results_found_view, null)

        noResultsView.findViewById<Button>(R.id.btn_suggest_name)?.setSingleClickListener {
            logEvent("suggest_name_page")
            showSuggestNameDialog()
        }

        // Order matters: initListener binds the adapter and addSubscription observes searchWord,
        // and both use the adapter and the views created above.
        initData()
        initToolbar()
        initListener()
        addSubscription()

        // Set after the observer is registered, so the first dispatch shows the hint view and
        // clears any word the shared view model still holds.
        vm.searchWord.value = ""

        popupSoftInputKeyboard()
    }

    private fun initData() {
        // Missing arguments fall back to 0 for the ID and to empty strings for from and routerId.
        itemId = arguments?.getLong("param_itemId", 0) ?: 0
        from = arguments?.getString("param_from") ?: ""
        routerId = arguments?.getString(RouteableActivity.REQUEST_ID) ?: ""

        LogUtils.d(TAG, "Item ID: $itemId", "Click from: $from")

        logEvent("result_change_page", bundleOf("from" to from))
    }

    private fun initToolbar() {
        binding.naviBar.toolbar.apply {
            setTitle(R.string.text_result_change_result)
            setNavigationIcon(R.drawable.arrow_back_24)
            // Back navigation finishes the whole activity rather than only this fragment.
            setNavigationOnClickListener {
                activity?.finish()
            }
        }
    }

    private fun initListener() {
        adapter.bindToRecyclerView(binding.rvCandidate)

        binding.rvCandidate.layoutManager = LinearLayoutManager(context)

        adapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.ll_result_candidate) {
                // Guards against a stale position after the list data has been replaced.
                if (position < 0 || position >= adapter.data.size) {
                    return@setOnItemChildClickListener
                }

                // Returns early when the row at this position is not an IndexModel.
                val data = adapter.data.getOrNull(position) as? IndexModel ?: return@setOnItemChildClickListener

                val commonNames = data.commonNames
                val latinName = data.latinName

                // At least one name is needed both for the dialog text and for the request.
                if (commonNames.isNullOrEmpty() && latinName.isEmpty()) {
                    return@setOnItemChildClickListener
                }

                context?.let {
                    AlertDialog.Builder(it)
                            .setTitle(R.string.text_dialog_identification_title)
                            .setMessage(ResUtils.getString(R.string.search_suggest_text_dialog_content,
                                    if (commonNames.isNotEmpty()) commonNames.first() else latinName))
                            .setPositiveButton(R.string.text_confirm) { dialog, _ ->

                                logEvent("result_change_confirm", bundleOf("from" to from))

                                // The same name shown in the dialog is sent with the candidate's
                                // uid. The reply arrives through the ChangeItemCmsNameMessage
                                // observable below.
                                vm.sendResultConfirmMessage(itemId,
                                        if (commonNames.isNotEmpty()) commonNames.first() else latinName,
                                        data.uid)

                                // Hidden again by ChangeItemCmsNameResponseHandler, on success and
                                // on error alike.
                                showProgress()
                            }
                            .setNegativeButton(R.string.text_cancel) { dialog, _ ->
                                logEvent("result_change_cancel")
                                dialog.dismiss()
                            }
                            .show()
                }
            }
        }

        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimming makes a whitespace-only entry count as blank, which brings back the
                // hint view. Every edit starts a new search.
                vm.searchWord.value = s.toString().trim()
            }

        })
    }

    /**
     * Inside this method the suggested name only goes into the logged event. Unlike the confirm
     * path, it answers the router with "result_submit_name" and posts no ResultChangeEvent.
     */
    private fun showSuggestNameDialog() {
        context?.let {
            logEvent("suggest_name_button_show")
            DialogUtil.showSuggestName(it, object : OnSuggestNameListener {
                override fun onSuggestName(name: String) {
                    logEvent("suggest_name_submit", logEventBundleOf("name" to name, "from" to from, "id" to itemId))

                    DialogUtil.showThanksForIdentificationDialog(this@ResultChangeFragment) {
                        hideProgress()
                        if (routerId.isNotEmpty()) {
                            Router.onResponse(routerId, "result_submit_name")
                        }
                        activity?.finish()
                    }
                }

            })
        }
    }

    private fun popupSoftInputKeyboard() {
        binding.etKeyword.isFocusableInTouchMode = true
        binding.etKeyword.requestFocus()
        // Delay so the keyboard is shown once the view is ready to receive input
        keyboardTimer?.cancel()
        keyboardTimer = Timer()
        keyboardTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The context can be gone by the time the task runs, so both the lookup and the
                // cast are null-safe.
                val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(binding.etKeyword, 0)
            }
        }, 200)
    }

    private fun addSubscription() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        vm.searchWord.observe(viewLifecycleOwner) {
            LogUtils.d(ResultChangeFragment::class.simpleName, "The keyword you input is: $it")

            // The keyword is stored before the data changes, so rows bound for the new results use
            // the current word.
            adapter.setKeyword(it ?: "")

            if (it.isNullOrEmpty()) {
                adapter.setNewData(emptyList())
                adapter.setEmptyView(hintView)
            } else {
                vm.searchResult(it)
            }
        }


        // A new handler is built for each emission and holds this fragment for the length of that
        // call.
        vm.getObservable(CmsSearchMessage::class.java).observe(viewLifecycleOwner) {
            ResponseUtil.handleResult(it, CmsSearchResponseHandler(this@ResultChangeFragment))
        }

        vm.getObservable(ChangeItemCmsNameMessage::class.java).observe(viewLifecycleOwner) {
            ResponseUtil.handleResult(it, ChangeItemCmsNameResponseHandler(this@ResultChangeFragment))
        }
    }

    override fun onDestroy() {
        // Cancelling stops a still-pending keyboard task from running after destroy.
        keyboardTimer?.cancel()
        keyboardTimer = null
        super.onDestroy()
        logEvent("result_change_page_close")
    }

    /**
     * Binds IndexModel rows. Each row shows an image, a common-name line and an italic Latin line,
     * and highlights the current keyword in both lines.
     */
    internal class CandidateAdapter :
            BaseQuickAdapter<IndexModel, BaseViewHolder>(R.layout.item_result_change_candidate) {

        private var keyword = ""

        override fun convert(helper: BaseViewHolder, item: IndexModel?) {
            if (item == null)
                return

            helper.itemView.let { itemView ->
                val iconView = itemView.findViewById<CircleImageView>(R.id.iv_candidate_icon)
                Glide.with(itemView.context)
                        .load(item.mainImageUrl)
                        .placeholder(R.drawable.default_picture_round)
                        .centerCrop()
                        .circleCrop()
                        .into(iconView)
            }

            // With no common names the first line is hidden, but the Latin line is always filled.
            if (item.commonNames.isEmpty()) {
                helper.getView<TextView>(R.id.tv_candidate_common_name)?.visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.tv_candidate_common_name)?.visibility = View.VISIBLE

                val commonName = item.commonNames.first()

                // Extra common names are kept only when they contain the keyword, ignoring case.
                // For example, ["Rose", "Dog rose", "Wild rose", "Briar"] with "rose" gives
                // "Rose(Dog rose, Wild rose)". An empty keyword matches every name, so the limit
                // of 2 still applies.
                val otherNames = item.commonNames.drop(1).filter {
                    it.indexOf(keyword, 0, true) != -1
                }

                val commonNameSpan = renderKeyword(commonName, otherNames.take(2), keyword)

                helper.getView<TextView>(R.id.tv_candidate_common_name)?.text = commonNameSpan
            }

            // Synonyms use the same case-insensitive filter and the same limit of two.
            val synonyms = item.synonyms.filter {
                it.indexOf(keyword, 0, true) != -1
            }

            val latinNameSpan = renderKeyword(item.latinName,
                    synonyms.take(2),
                    keyword).apply {
                // Italic covers the whole text, highlighted parts included, and is added on top of
                // the colour spans.
                setSpan(StyleSpan(Typeface.ITALIC), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            helper.getView<TextView>(R.id.tv_candidate_latin_name)?.text = latinNameSpan


            // This registers the row as a child-click target, which the listener in initListener
            // handles.
            helper.addOnClickListener(R.id.ll_result_candidate)
        }

        // Builds "name(other, names)" and colors every case-insensitive match of the keyword
        private fun renderKeyword(mainName: String,
                                  otherNames: List<String>?,
                                  keyword: String): SpannableStringBuilder {

            // A null list gives null and an empty list gives "". Either one leaves only the main
            // name.
            val subTitle = otherNames?.joinToString(", ")

            val text = if (subTitle.isNullOrEmpty()) {
                mainName
            } else {
                "$mainName($subTitle)"
            }

            // This return is also needed because an empty keyword would match at the same index
            // forever in the loop below.
            if (keyword.isEmpty()) {
                return SpannableStringBuilder(text)
            }

            // Start offsets of non-overlapping, case-insensitive matches. For "Rose(Dog rose)" and
            // "rose", matches are found at 0 and 9, and the search resumes at 4 and then 13.
            val indices = ArrayList<Int>()

            var fromIndex = 0

            // Any exception ends the search early. Matches found so far are still coloured, and
            // the error is logged only in debug mode.
            try {
                while (true) {
                    val index = text.indexOf(keyword, fromIndex, true)
                    if (index == -1) {
                        break
                    } else {
                        indices.add(index)
                        fromIndex = index + keyword.length
                    }
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }

            return SpannableStringBuilder(text).apply {
                indices.forEach {
                    // Each span is as long as the keyword, since a case-insensitive match spans
                    // the same number of characters.
                    setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.Theme)), it, it + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        /**
         * Only stores the word. Rows show it when they are next bound, for example after
         * setNewData.
         */
        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }
    }

    companion object {
        /**
         * Tag used when logging the arguments in initData.
         */
        val TAG: String = ResultChangeFragment::class.java.simpleName
    }
}
