/*
 * Base activity for this package, identical to CommonActivity.
 */
package com.zaldanor.android.ui.base

import com.zaldanor.base.activity.CommonActivity

abstract class BaseActivity : CommonActivity()
