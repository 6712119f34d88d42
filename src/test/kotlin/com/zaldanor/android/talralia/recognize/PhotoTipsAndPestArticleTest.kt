/*
 * Opens the photo tips and pest article pages in ContainerActivity and checks what each one shows
 * and that its toolbar's up arrow finishes the page. The pest article is launched through
 * FragmentHelper, whose recorded start intent is then built into the page.
 */
package com.zaldanor.android.talralia.recognize

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.fragment.CapInstructionFragment
import com.zaldanor.android.talralia.recognize.fragment.CmsPestArticleFragment
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.base.fragment.FragmentHelper
import com.zaldanor.waitFor
import com.mirivex.generatedAPI.api.model.CmsContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The photo tips and pest article pages, which nothing in the app opens, started in ContainerActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoTipsAndPestArticleTest {
    private fun container(intent: Intent) = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()

    /**
     * Collects text depth-first in child order: a TextView gives its own text, a ViewGroup gives
     * the texts of its children, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The up arrow is found as the toolbar's first ImageButton child; first() throws if the
     * toolbar shows no arrow.
     */
    private fun Toolbar.up() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

    @Test
    fun photoTipsListTheNumberedTipsUnderTheHeaderAndTheArrowClosesThePage() {
        val page = container(Intent().setClassName("com.zaldanor.android.talralia", ContainerActivity::class.java.name)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT, CapInstructionFragment::class.java.name))
        val rv = page.findViewById<RecyclerView>(R.id.rv_instructions)
        // The list holds the header and three numbered tips.
        waitFor { rv.adapter!!.itemCount == 4 }
        // A RecyclerView only creates child views once it has been measured and laid out, and
        // texts reads child views only.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        // Only the first two texts are checked: the header, then the first tip.
        assertEquals(listOf("For a photo we can identify:", "1. Get close: the bird fills the box"), texts(rv).take(2))
        assertEquals("Photo tips", page.findViewById<Toolbar>(R.id.toolbar).title)

        page.findViewById<Toolbar>(R.id.toolbar).up()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPestArticleIsTitledWithItsLatinNameAndIsMarkedShown() {
        // Launching from a ContainerActivity that was built but never set up only records a start
        // intent on the application.
        FragmentHelper.Builder(CmsPestArticleFragment::class.java)
            .put(CmsPestArticleFragment.ARG_CMSCONTENTS, arrayListOf(CmsContent()))
            .put(CmsPestArticleFragment.ARG_LATIN_NAME, "Sturnus vulgaris")
            .put(CmsPestArticleFragment.ARG_FROM, "test")
            .launch(Robolectric.buildActivity(ContainerActivity::class.java).get())
        val intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = container(intent)
        val toolbar = page.findViewById<Toolbar>(R.id.nav_bar)
        assertEquals("Sturnus vulgaris", toolbar.title)
        // Opening the article sets the persisted flag key_has_shown_pest_article.
        assertTrue(PersistData.get("key_has_shown_pest_article", false))

        toolbar.up()
        assertTrue(page.isFinishing)
    }
}
