/*
 * Shows a pest article screen titled with the Latin name from its arguments, and reports how long
 * the screen stayed alive. onCreate stores the start time, reads the argument bundle and sets a
 * persisted flag. doCreateView then titles the toolbar from that name. onDestroy logs the elapsed
 * milliseconds along with the source, VIP status and Latin name, so the fields filled in onCreate
 * are read again at destroy time.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentPestArticleBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.viewmodel.AppViewModel
import com.mirivex.generatedAPI.api.model.CmsContent

class CmsPestArticleFragment : BaseFragment<FragmentPestArticleBinding>() {

    /**
     * Argument bundle keys; the trailing notes give the value type each key is expected to carry.
     */
    companion object {
        const val ARG_CMSCONTENTS = "arg_CmsContents"//(List<CmsContent>)
        const val ARG_LATIN_NAME = "arg_latin_name"//(String)
        const val ARG_FROM = "from"
    }

    private var startTime: Long = 0
    private lateinit var from:String
    private var cmsContents:List<CmsContent>? = null
    private  lateinit var latin:String

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pest_article
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before super.onCreate, so the measured span also covers the base class setup.
        startTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Unchecked cast of whatever the bundle holds under this key.
            cmsContents = it[ARG_CMSCONTENTS] as List<CmsContent>
            latin = it.getString(ARG_LATIN_NAME)?:""
            // A missing key becomes the literal text "null" through the string template, not an
            // empty string.
            from = "${it.getString(ARG_FROM)}"
        }
        PersistData.set("key_has_shown_pest_article",true)

    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        initToolbar()
    }

    private fun initToolbar() {
        if (latin.isNotEmpty()){
            requireView().findViewById<Toolbar>(R.id.nav_bar).setTitle(latin)
        }else{
            // An empty name clears any title the layout may have set.
            requireView().findViewById<Toolbar>(R.id.nav_bar).setTitle("")
        }
        requireView().findViewById<Toolbar>(R.id.nav_bar).setNavigationOnClickListener { navigateUp() }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The duration is in milliseconds: opened at 1,000 and destroyed at 46,000 gives a
        // Lasting_Time of 45,000.
        logPestArticleEvent(event = "harm_detail_viewtime",
            bundleOf("Lasting_Time" to System.currentTimeMillis() - startTime)
        )
    }

    /**
     * 上报害虫文章的埋点
     */
    private fun logPestArticleEvent(event:String, bundle: Bundle? = null) {
        val params = bundleOf(
            "from" to from,
            "VIP_Status" to AppViewModel.isVip(),
            "Cms_PestArticle_Title" to latin
        )
        // Extra entries are copied last, so a key repeated here replaces the default with the same
        // name.
        bundle?.let {  params.putAll(it) }
        logEvent(event,params)
    }
}
