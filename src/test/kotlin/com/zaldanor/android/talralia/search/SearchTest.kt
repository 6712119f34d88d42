/*
 * Covers bird search, opened from Home's search box: typing a name fills the result list, a tapped
 * result opens DetailActivity, and a name with no match shows the empty view. The history kept
 * across search pages is checked as well. Results are read from the list adapter's
 * SearchResultData.
 */
package com.zaldanor.android.talralia.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.TestBackend
import com.zaldanor.started
import com.zaldanor.waitFor
import com.zaldanor.android.cms.CmsView
import com.zaldanor.android.talralia.recognize.DetailActivity
import com.zaldanor.android.talralia.search.data.SearchResultData
import com.zaldanor.android.talralia.splash.tabs.HomeFragment
import com.zaldanor.android.ui.base.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    init {
        TestBackend.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsANewGuest() {
        TestBackend.signInAsNewGuest()
    }

    /** Home's "Search birds". */
    private fun searchFromHome(): SearchActivity {
        // Home is hosted by ContainerActivity; tapping its search container starts SearchActivity,
        // and started() takes that started page.
        Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT, HomeFragment::class.java.name))
            .setup().get().findViewById<View>(R.id.cl_search_container).performClick()
        return started()
    }

    private fun results(page: SearchActivity) = page.findViewById<RecyclerView>(R.id.rv_search_result)

    @Suppress("UNCHECKED_CAST")
    private fun names(page: SearchActivity) =
        (results(page).adapter as BaseQuickAdapter<SearchResultData, *>).data.map { it.name.first() }

    @Test
    fun aNameFindsItsSpeciesAndATapOpensItsPage() {
        val page = searchFromHome()
        page.findViewById<EditText>(R.id.et_search).setText("robin")
        waitFor { names(page) == listOf("American Robin") }
        // The row is clicked only once its view holder exists, which needs the list to have laid
        // it out.
        waitFor { results(page).findViewHolderForAdapterPosition(0) != null }
        results(page).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = started<DetailActivity>()
        // The detail page's content list must be filled before its title is checked.
        waitFor { detail.findViewById<CmsView>(R.id.rv).layoutDataList.isNotEmpty() }
        assertEquals("American Robin", detail.findViewById<TextView>(R.id.tv_menu_title).text.toString())
    }

    @Test
    fun aNameWithNoMatchShowsTheEmptyView() {
        val page = searchFromHome()
        page.findViewById<EditText>(R.id.et_search).setText("zzz")
        // The no-results view sits inside the result list itself.
        waitFor { results(page).findViewById<View>(R.id.tv_search_no_results) != null }
        // The home section of the search page is hidden while a query has no results.
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_search_home).visibility)
    }

    @Test
    fun theHistoryKeepsTheLastTenSearchesNewestFirst() {
        val page = searchFromHome()
        val box = page.findViewById<EditText>(R.id.et_search)
        (1..11).map { "bird $it" }.plus("bird 5").forEach {
            box.setText(it)
            // The search action on the keyboard submits the text, which adds it to the history.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }

        // A new search page reads the history kept from the earlier one.
        val again = searchFromHome()
        val history = again.findViewById<RecyclerView>(R.id.rv_history).adapter as BaseQuickAdapter<*, *>
        // Twelve searches are made: bird 1 to bird 11, then bird 5 again. After bird 11 the ten
        // newest are bird 11 back to bird 2, and bird 1 has been dropped. Searching bird 5 again
        // moves it to the front rather than adding it twice.
        assertEquals(listOf("bird 5", "bird 11", "bird 10", "bird 9", "bird 8", "bird 7", "bird 6", "bird 4", "bird 3", "bird 2"), history.data)
    }
}
