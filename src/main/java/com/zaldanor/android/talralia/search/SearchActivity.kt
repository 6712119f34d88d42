/*
 * Keeps one keyword in keyWord, which is shared with SearchResultAdapter, and one pending
 * category. Each typed change and each category tap replaces the earlier request's claim, so only
 * the newest answer is shown. showResults switches between the results and the home area of
 * history and categories, and null means the home area. Recent keywords are kept in PersistData
 * under one key. saveHistory stores one only when a search is submitted or a result is opened, and
 * keeps the list without duplicates, newest first and capped.
 */
package com.zaldanor.android.talralia.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.search.adapter.SearchCategoryAdapter
import com.zaldanor.android.talralia.search.adapter.SearchCategoryData
import com.zaldanor.android.talralia.search.adapter.SearchHistoryAdapter
import com.zaldanor.android.talralia.search.adapter.SearchResultAdapter
import com.zaldanor.android.talralia.search.data.SearchResultData
import com.zaldanor.android.talralia.search.logevents.SearchLogEvents
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.GetNameListMessage
import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums.Category
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.CmsSearchMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.data.repository.SearchRepository

/**
 * Species search: with an empty search box it shows the recent searches and the category grid;
 * typing searches the names, a category lists its species, and a result opens its page.
 */
class SearchActivity : CommonActivity() {

    companion object {
        private const val ARG_FROM = "arg_key_from"
        private const val KEY_SEARCH_HISTORY = "key_search_history"
        /**
         * When an eleventh distinct keyword is saved, the oldest one drops out.
         */
        private const val HISTORY_SIZE = 10

        fun start(context: Context?, from: String) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra(ARG_FROM, from))
        }
    }

    /**
     * Starts empty. The result adapter is given this same LiveData.
     */
    private val keyWord = MutableLiveData("")
    /**
     * The category whose list was last requested. It becomes null once a keyword is typed, so a
     * late category answer is dropped.
     */
    private var pendingCategory: Category? = null
    private val historyAdapter = SearchHistoryAdapter()
    private val resultAdapter by lazy { SearchResultAdapter(keyWord) }
    private val etSearch by lazy { findViewById<EditText>(R.id.et_search) }
    private val llSearchHome by lazy { findViewById<View>(R.id.ll_search_home) }
    private val llSearchHistory by lazy { findViewById<View>(R.id.ll_search_history) }
    private val rvSearchResult by lazy { findViewById<RecyclerView>(R.id.rv_search_result) }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent(SearchLogEvents.Search_Activity_Show, logEventBundleOf("from" to intent.getStringExtra(ARG_FROM)))
        findViewById<View>(R.id.iv_back).setOnClickListener {
            logEvent(SearchLogEvents.Search_Activity_Back)
            finish()
        }
        initHistory()
        initCategories()

        resultAdapter.bindToRecyclerView(rvSearchResult)
        rvSearchResult.layoutManager = LinearLayoutManager(this)
        // Appears when a search answers with no items, because showResults sets an empty list
        // rather than null whenever a keyword is present.
        resultAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_search_no_results, rvSearchResult, false))
        resultAdapter.setOnItemClickListener { _, _, position ->
            val item = resultAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            logEvent(SearchLogEvents.Search_Activity_Result_Detail, logEventBundleOf("uid" to item.uid))
            // Opening a result also records the keyword that found it. When the box is empty, as
            // it is when a result comes from a category, nothing is recorded.
            saveHistory(keyWord.value ?: "")
            OpenDetailActivityRequest(null, item.uid, from = OpenDetailActivityRequest.FROM_SEARCH_DETAIL).post()
        }

        // Every change runs a search at once on the trimmed text. Clearing the box brings back the
        // home area.
        etSearch.doAfterTextChanged { search(it.toString().trim()) }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) saveHistory(keyWord.value ?: "")
            // The search key saves the keyword. Only that action is consumed, and any other action
            // goes on to the default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun initHistory() {
        val rvHistory = findViewById<RecyclerView>(R.id.rv_history)
        historyAdapter.bindToRecyclerView(rvHistory)
        rvHistory.layoutManager = LinearLayoutManager(this)
        // Starts from the stored list, or from an empty list when nothing is stored.
        showHistory(PersistData.get(KEY_SEARCH_HISTORY, ArrayList<String>()))
        historyAdapter.setOnItemClickListener { _, _, position ->
            logEvent(SearchLogEvents.Search_Activity_Recent)
            // Setting the text fires doAfterTextChanged, which runs the search for that keyword.
            etSearch.setText(historyAdapter.data.getOrNull(position) ?: return@setOnItemClickListener)
        }
        findViewById<View>(R.id.tv_clear_history).setOnClickListener {
            logEvent(SearchLogEvents.Search_Activity_Clear_Recent)
            // Storing null clears the key. The screen is then emptied directly instead of reading
            // the store again.
            PersistData.set(KEY_SEARCH_HISTORY, null)
            showHistory(ArrayList())
        }
    }

    /** Newest first, each keyword once, at most HISTORY_SIZE. */
    private fun saveHistory(keyword: String) {
        // Empty keywords are never stored.
        if (keyword.isEmpty()) return
        // Removing the keyword before adding it keeps each keyword once. With [b, a, c] and a, the
        // list becomes [a, b, c].
        val history = PersistData.get(KEY_SEARCH_HISTORY, ArrayList<String>()).apply { remove(keyword); add(0, keyword) }
        // Only the first HISTORY_SIZE entries stay, so the list never grows past ten.
        val kept = ArrayList(history.take(HISTORY_SIZE))
        PersistData.set(KEY_SEARCH_HISTORY, kept)
        showHistory(kept)
    }

    private fun showHistory(history: ArrayList<String>) {
        historyAdapter.setNewData(history)
        // With no history, the whole history block is hidden.
        llSearchHistory.isVisible = history.isNotEmpty()
    }

    private fun initCategories() {
        // Names and backgrounds are matched to Category values by index, so each array needs one
        // entry for every enum value, in the enum's order.
        val names = resources.getStringArray(R.array.search_category_names)
        val backgrounds = resources.obtainTypedArray(R.array.search_category_backgrounds)
        val categories = Category.values().mapIndexed { i, category ->
            SearchCategoryData(names[i], backgrounds.getResourceId(i, 0), category)
        }
        // The typed array is recycled once all its resource ids have been read.
        backgrounds.recycle()
        // Two cells a row, each half as high as wide, within the list's side padding and the cells' margins.
        val padding = resources.getDimensionPixelSize(R.dimen.x32)
        // For example, on a 1080 px screen where x32 is 40 px and x16 is 20 px, each cell is (1080
        // - 80) / 2 - 20 = 480 px wide and 240 px high.
        val width = (resources.displayMetrics.widthPixels - 2 * padding) / 2 - resources.getDimensionPixelSize(R.dimen.x16)
        val categoryAdapter = SearchCategoryAdapter(width, width / 2)
        val rvCategory = findViewById<RecyclerView>(R.id.rv_category)
        categoryAdapter.bindToRecyclerView(rvCategory)
        rvCategory.layoutManager = GridLayoutManager(this, 2)
        categoryAdapter.setNewData(categories)
        categoryAdapter.setOnItemClickListener { _, _, position ->
            val category = categories[position].category
            logEvent(SearchLogEvents.Search_Activity_Category, logEventBundleOf("category" to category.name))
            // Marks this tap as the one whose answer counts.
            pendingCategory = category
            ItemRepository.getInstance().getCategoryDataMethod(category).observe(this) {
                // An answer for a category that was replaced by a later tap or a typed keyword is dropped.
                if (pendingCategory != category) return@observe
                ResponseUtil.handleResult(it, object : DefaultResponseHandler<GetNameListMessage>() {
                    override fun success(data: GetNameListMessage?) {
                        // A category entry has a single common name, so it is wrapped in a
                        // one-item list.
                        showResults(data?.items.orEmpty().map { item ->
                            SearchResultData(item.uid, item.mainImageUrl, listOf(item.commonName), item.latinName)
                        })
                    }
                })
            }
        }
    }

    private fun search(keyword: String) {
        // Set before the request, so the observer's check compares against the newest keyword.
        keyWord.value = keyword
        // A typed change drops any pending category answer.
        pendingCategory = null
        if (keyword.isEmpty()) {
            // An empty box shows the home area and sends no request.
            showResults(null)
            return
        }
        SearchRepository.instance.searchMethod(keyword).observe(this) {
            // An answer for a keyword that was typed over since is dropped.
            if (keyword != keyWord.value) return@observe
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<CmsSearchMessage>() {
                override fun success(data: CmsSearchMessage?) {
                    // A missing message shows an empty list.
                    showResults(data?.indexModels.orEmpty().map { model ->
                        SearchResultData(model.uid, model.mainImageUrl, model.commonNames, model.latinName)
                    })
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    // A failed search shows the empty-results view instead of keeping older rows.
                    showResults(emptyList())
                }
            })
        }
    }

    /** The results, or with null the recent searches and categories again. */
    private fun showResults(results: List<SearchResultData>?) {
        llSearchHome.isVisible = results == null
        rvSearchResult.isVisible = results != null
        // With null the adapter gets an empty list, so no old rows remain behind the home area.
        resultAdapter.setNewData(ArrayList(results.orEmpty()))
    }
}
