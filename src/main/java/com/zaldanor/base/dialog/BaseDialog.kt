package com.zaldanor.base.dialog

import androidx.fragment.app.DialogFragment
import com.zaldanor.base.presenter.ILogEvent

/**
 * Base of the app's dialog fragments; subclasses inflate their own views.
 */
abstract class BaseDialog : DialogFragment(), ILogEvent
