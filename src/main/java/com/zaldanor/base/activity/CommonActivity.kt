package com.zaldanor.base.activity

import androidx.databinding.ViewDataBinding
import org.greenrobot.eventbus.EventBus

/**
 * BaseBindingActivity for screens that find their views themselves: no page events unless
 * getLogPageName is given, progress callable from their fragments, and an EventBus registration.
 */
abstract class CommonActivity : BaseBindingActivity<ViewDataBinding>() {

    override fun getLogPageName(): String = ""

    public override fun showProgress() {
        super.showProgress()
    }

    /** Unregistered in onDestroy. */
    protected fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
