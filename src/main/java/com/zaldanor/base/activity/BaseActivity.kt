package com.zaldanor.base.activity

import androidx.databinding.ViewDataBinding

/**
 * BaseBindingActivity whose subclasses name their layout with getLayoutResId() and log no page
 * events.
 */
abstract class BaseActivity<B : ViewDataBinding> : BaseBindingActivity<B>() {

    protected abstract fun getLayoutResId(): Int

    override fun getLayoutId(): Int = getLayoutResId()

    override fun getLogPageName(): String = ""
}
