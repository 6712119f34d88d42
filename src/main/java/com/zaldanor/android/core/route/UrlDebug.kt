/*
 * Holds the debug route URLs. The init block rebuilds both from Consts.SCHEME_CONSUMER, replacing
 * the literal defaults, and outside code cannot set them.
 */
package com.zaldanor.android.core.route

import com.zaldanor.android.core.modules.Consts

object UrlDebug {

    var MODULE = "cnglorityscanner://debug"
        private set
    var URL_TOOL = "cnglorityscanner://debug/tool"
        private set

    init {
        MODULE = Consts.SCHEME_CONSUMER + "debug"
        URL_TOOL = MODULE + "/tool"
    }
}
