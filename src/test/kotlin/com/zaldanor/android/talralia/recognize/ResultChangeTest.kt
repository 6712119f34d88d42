/*
 * Covers the change-result screen, reached from a saved bird's menu on Me and from an
 * OpenResultChangeActivityRequest. Picking another species or suggesting a name passes through a
 * confirmation step and then a thanks dialog that closes itself; the screen then finishes. The
 * effect is read from the Me list or from the answer the request subscriber receives.
 */
package com.zaldanor.android.talralia.recognize

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.TestBackend
import com.zaldanor.started
import com.zaldanor.waitFor
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.routers.OpenResultChangeActivityRequest
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResultChangeTest {
    init {
        TestBackend.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsANewGuest() {
        // The new guest starts with three saved birds, which the Me list below expects.
        TestBackend.signInAsNewGuestWithThreeBirds()
    }

    private fun candidates(page: ResultChangeActivity) = page.findViewById<RecyclerView>(R.id.rv_candidate)

    /** The thanks dialog closes itself after two seconds. */
    private fun thanksDialogCloses() {
        // The thanks dialog is recognised by its R.id.tv view.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv) != null }
        // Advances the main looper by two seconds, so the dialog's own close runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun aSavedBirdChangedToAnotherSpeciesShowsInMe() {
        val me = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT, MeFragment::class.java.name))
            .setup().get()
        val list = me.findViewById<RecyclerView>(R.id.rv)
        fun names() = (list.adapter as BaseQuickAdapter<*, *>).data.mapNotNull { ((it as BaseMultiEntity).item as? SimpleItem)?.name }
        // Me lists the three saved birds in this order.
        waitFor { names() == listOf("American Robin", "Blue Jay", "Northern Cardinal") }

        // The first item's menu: change result.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_me_collection_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the change-result item, as a tap on that
        // item would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_item_change_result))

        val page = started<ResultChangeActivity>()
        page.findViewById<EditText>(R.id.et_keyword).setText("jay")
        // The keyword "jay" must produce at least one candidate row before one can be tapped.
        waitFor { candidates(page).findViewById<View>(R.id.ll_result_candidate) != null }
        candidates(page).findViewById<View>(R.id.ll_result_candidate).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        thanksDialogCloses()

        assertTrue(page.isFinishing)
        // Only the first bird changes, so two Blue Jays follow each other in the list and the
        // cardinal stays last.
        waitFor { names() == listOf("Blue Jay", "Blue Jay", "Northern Cardinal") }
    }

    @Test
    fun aNameWithNoMatchShowsNoResultsAndASuggestedNameClosesTheScreen() {
        Robolectric.buildActivity(ContainerActivity::class.java).setup()
        var answer: String? = null
        // The subscriber keeps whatever value the change screen answers with.
        OpenResultChangeActivityRequest(1L, "from_detail_page").subscribe { answer = it }

        val page = started<ResultChangeActivity>()
        // "zzz" matches no species, so the list offers a suggest-name button instead of
        // candidates.
        page.findViewById<EditText>(R.id.et_keyword).setText("zzz")
        waitFor { candidates(page).findViewById<View>(R.id.btn_suggest_name) != null }
        candidates(page).findViewById<View>(R.id.btn_suggest_name).performClick()

        // The suggest dialog is an AppCompat AlertDialog with an EditText R.id.et for the name.
        val suggest = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        suggest.findViewById<EditText>(R.id.et)!!.setText("Zebra Finch")
        suggest.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        thanksDialogCloses()

        assertTrue(page.isFinishing)
        // A submitted name answers the request with "result_submit_name".
        assertEquals("result_submit_name", answer)
    }
}
