package com.zaldanor.android.core.modules

object Consts {
    /**
     * Scheme of the router's URLs: scheme://module/action.
     */
    const val SCHEME_CONSUMER = "app://"
}
