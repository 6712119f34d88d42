package com.zaldanor.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaldanor.base.presenter.ILogEvent
import com.zaldanor.widget.GlProgressDialog
import org.greenrobot.eventbus.EventBus

/**
 * Base screen fragment: inflates its data-binding layout into [binding], then calls doCreateView
 * once the view exists.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment(), ILogEvent {

    lateinit var binding: B
    private var progressDialog: Dialog? = null

    // A subclass names its layout in one of three forms: getLayoutId(), getLayoutResId() or
    // `override val layoutId`. The property is a Number, not an Int, because an Int property
    // compiles to the same JVM getter as getLayoutId() and the two could not both be overridden.
    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0
    open val layoutId: Number get() = getLayoutResId().takeIf { it != 0 } ?: getLayoutId()

    protected abstract fun doCreateView(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId.toInt(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doCreateView(savedInstanceState)
    }

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    val supportFragmentManager: FragmentManager
        get() = requireActivity().supportFragmentManager

    protected fun <VM : ViewModel> getViewModel(clz: Class<VM>): VM = ViewModelProvider(this).get(clz)

    protected inline fun <reified VM : ViewModel> getViewModel(): VM = getViewModel(VM::class.java)

    /** The view model of the host activity, shared with its other fragments. */
    protected fun <VM : ViewModel> getSharedViewModel(clz: Class<VM>): VM = ViewModelProvider(requireActivity()).get(clz)

    /** Unregistered in onDestroy; a view created again does not register twice. */
    protected fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun showProgress() {
        val dialog = progressDialog
        if (dialog == null) {
            progressDialog = GlProgressDialog.show(requireActivity(), false, "")
        } else {
            dialog.show()
        }
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
