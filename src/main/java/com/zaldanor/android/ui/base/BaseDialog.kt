package com.zaldanor.android.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.zaldanor.base.presenter.ILogEvent

/**
 * A plain dialog that sets its layout and then calls initView; it logs "_open_<page name>" when
 * shown, unless the page name is empty.
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), ILogEvent {

    protected abstract fun getLayoutId(): Int

    protected abstract fun getLogPageName(): String

    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        if (getLogPageName().isNotEmpty()) logEvent("_open_${getLogPageName()}")
    }

    protected fun setWidth(width: Int) {
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
