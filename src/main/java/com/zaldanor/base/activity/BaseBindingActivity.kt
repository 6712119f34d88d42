/*
 * Base activity that, on creation, logs an open event, registers itself with ActivityHelper,
 * checks the subclass layout id, sets the content view through data binding and then calls
 * doCreateView. onDestroy undoes this in turn: it dismisses any progress dialog, logs a close
 * event and unregisters. Subclasses supply the layout id, the view setup and a page name that
 * builds the event names, and get helpers for view models, fragments, a progress dialog and
 * free-form event logging.
 */
package com.zaldanor.base.activity

import android.app.Dialog
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.ui.base.ThemedActivity
import com.zaldanor.utils.app.ActivityHelper
import com.zaldanor.widget.GlProgressDialog

abstract class BaseBindingActivity<T : ViewDataBinding> : ThemedActivity() {

    /**
     * Assigned only when setContentView returns a binding, so reading it for a layout without one
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: T
    protected var progressDialog: Dialog? = null
    protected abstract fun getLayoutId(): Int

    protected abstract fun doCreateView(savedInstanceState: Bundle?)

    protected abstract fun getLogPageName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoLogEvent("open")
        ActivityHelper.addToList(this)
        doCreateInternal(savedInstanceState)
    }

    private fun doCreateInternal(savedInstanceState: Bundle?) {
        // A zero or negative id fails fast with an AssertionError before any view is set.
        if (getLayoutId() <= 0) {
            throw AssertionError("Subclass must provide a valid layout resource id")
        }
        // A layout without data binding (CommonActivity's screens) sets the view and leaves mBinding unset.
        DataBindingUtil.setContentView<T>(this, getLayoutId())?.let { mBinding = it }
        doCreateView(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismisses the progress dialog first, while the activity is still being torn down, and
        // clears the reference.
        hideProgress()
        super.onDestroy()
        autoLogEvent("close")
        ActivityHelper.removeFromList(this)
    }

    private fun autoLogEvent(event: String) {
        // An empty page name turns automatic logging off; otherwise "open" with page "Home" posts
        // the event "_open_Home".
        if (getLogPageName().isEmpty()) return
        LogEventRequest("_${event}_${getLogPageName()}").post()
    }

    protected open fun <VM : ViewModel> getViewModel(clz: Class<VM>): VM {
        // Scoped to this activity, so repeated calls with the same class return the same instance.
        return ViewModelProvider(this).get(clz)
    }

    protected fun getCurrentFragment(resId: Int): Fragment? {
        return supportFragmentManager.findFragmentById(resId)
    }

    protected open fun showProgress(content: String) {
        progressDialog.let {
            if (it == null) {
                progressDialog = GlProgressDialog.show(this, false, content)
            } else {
                it.show()
            }
        }
    }

    protected open fun showProgress(
        strResId: Int,
    ) {
        showProgress(
            getString(
                strResId,
            ),
        )
    }

    protected open fun showProgress() {
        showProgress("")
    }

    open fun hideProgress() {
        try {
            progressDialog?.let {
                it.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
        }
    }

    fun logEvent(event: String, bundle: Bundle? = null) {
        LogEventRequest(event, bundle).post()
    }

}
