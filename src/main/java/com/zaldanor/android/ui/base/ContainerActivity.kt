package com.zaldanor.android.ui.base

import android.os.Bundle
import com.zaldanor.base.R
import com.zaldanor.base.activity.BaseBindingActivity
import com.zaldanor.base.databinding.ActivityContainerBinding
import com.zaldanor.base.fragment.FragmentHelper

/**
 * Hosts the one fragment named in its intent (see FragmentHelper), with the arguments given there.
 */
class ContainerActivity : BaseBindingActivity<ActivityContainerBinding>() {

    companion object {
        const val EXTRA_FRAGMENT = "__extra_fragment"
        const val EXTRA_ARGS = "__extra_args"

        fun open(cls: Class<*>) = FragmentHelper.Builder(cls)
    }

    override fun getLayoutId(): Int = R.layout.activity_container

    override fun getLogPageName(): String = ""

    override fun doCreateView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState != null) return
        val fragment = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT) ?: return)
        fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
        supportFragmentManager.beginTransaction()
            .replace(mBinding.fragmentContainer.id, fragment)
            .commit()
    }
}
