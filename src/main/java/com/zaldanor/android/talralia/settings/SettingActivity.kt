package com.zaldanor.android.talralia.settings

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavArgument
import androidx.navigation.findNavController
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.activity.BaseActivity
import java.net.URI

/**
 * Hosts the settings screen and the pages it opens (nav_graph_setting).
 */
class SettingActivity : BaseActivity<ViewDataBinding>() {
    override fun getLayoutResId(): Int = R.layout.activity_setting

    override fun doCreateView(savedInstanceState: Bundle?) {
        val navController = findNavController(R.id.setting_nav_host_fragment)
        val graph = navController.navInflater.inflate(R.navigation.nav_graph_setting)
        // The FAQ page is the one the app's config names, relative to the server's address.
        val faqUrl = URI(AppContext.getConfig("HOST")).resolve(AppContext.getConfig("FAQ_URL")).toString()
        graph.findNode(R.id.faq_fragment)?.addArgument("__extra_key_url", NavArgument.Builder().setDefaultValue(faqUrl).build())
        navController.setGraph(graph, intent.extras)
    }
}
