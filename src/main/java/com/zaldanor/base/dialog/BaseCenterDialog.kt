package com.zaldanor.base.dialog

/**
 * A dialog shown in the middle of the screen.
 */
abstract class BaseCenterDialog : BaseDialog()
