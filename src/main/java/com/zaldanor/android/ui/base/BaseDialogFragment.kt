package com.zaldanor.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaldanor.base.presenter.ILogEvent

/**
 * A dialog fragment that inflates getLayoutId() and then calls initView; it logs
 * "_open_<page name>" when its view is created, unless the page name is empty.
 */
abstract class BaseDialogFragment : DialogFragment(), ILogEvent {

    protected abstract fun getLayoutId(): Int

    protected abstract fun getLogPageName(): String

    protected abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        if (getLogPageName().isNotEmpty()) logEvent("_open_${getLogPageName()}")
    }

    /** The view model of the host activity. */
    protected fun <VM : ViewModel> getSharedViewModel(clz: Class<VM>): VM = ViewModelProvider(requireActivity()).get(clz)
}
