/*
 * Opens MeFragment in a bare FragmentActivity for a new guest whose account holds three saved
 * birds. It checks the listed items and the count label, deletes the first item through its
 * confirmation dialog, and checks both the list on screen and the list fetched again from the
 * server. Waits go through the shared waitFor helper.
 */
package com.zaldanor.android.talralia.splash

import android.app.AlertDialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.TestBackend
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.talralia.splash.vm.main.MeViewModel
import com.zaldanor.await
import com.zaldanor.waitFor
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    /**
     * The backend starts for each test instance, before any test method runs.
     */
    init {
        TestBackend.start()
    }

    /**
     * Entries whose item is not a SimpleItem map to null; that is how the trailing "add" tile
     * appears in the expected lists.
     */
    private fun names(rv: RecyclerView): List<String?> =
        (rv.adapter as BaseQuickAdapter<*, *>).data.map { ((it as BaseMultiEntity).item as? SimpleItem)?.name }

    @Test
    fun theTabListsTheGuestsSavedItemsAndDeletingOneRemovesItOnTheServer() {
        TestBackend.signInAsNewGuestWithThreeBirds()

        // The theme is set on the activity before setup(), so the fragment's views are inflated
        // with AppTheme.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = MeFragment()
        // commitNow adds the fragment at once, so requireView() on the next line has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rv)

        // The server's saved items, newest first, then the "add" tile.
        waitFor { rv.adapter!!.itemCount == 4 }
        // Three saved items followed by null for the add tile, which is why itemCount was 4.
        assertEquals(listOf("American Robin", "Blue Jay", "Northern Cardinal", null), names(rv))
        assertEquals("My Collections (3)", fragment.requireView().findViewById<TextView>(R.id.tv_me_collection_count).text.toString())

        // Delete the first one and confirm.
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        // The delete icon of the first row only asks for confirmation; nothing is removed until
        // the dialog's positive button is pressed.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_me_collection_delete).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The count falls to 3 only after the delete has gone through and the list has been
        // updated.
        waitFor { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("Blue Jay", "Northern Cardinal", null), names(rv))
        // A new MeViewModel fetches straight from the server, so this checks the deletion there
        // and not just on screen; the server returns the two remaining names in the order asserted
        // below.
        val onServer = MeViewModel().loadDataList().await().data!!.items.map { it.name }
        assertEquals(listOf("Northern Cardinal", "Blue Jay"), onServer)
    }
}
