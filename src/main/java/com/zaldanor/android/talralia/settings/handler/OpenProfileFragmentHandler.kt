/*
 * A route handler that opens ProfileFragment through FragmentHelper from the current context;
 * requests that are not an OpenProfileFragmentRequest do nothing.
 */
package com.zaldanor.android.talralia.settings.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.settings.fragment.ProfileFragment
import com.zaldanor.android.ui.base.FragmentHelper
import com.zaldanor.base.routers.OpenProfileFragmentRequest
import com.zaldanor.base.routers.UrlRouter

class OpenProfileFragmentHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_PROFILE_FRAGMENT

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is OpenProfileFragmentRequest) return
        // No arguments are passed; the fragment reads the user from AppViewModel itself.
        FragmentHelper.open(ProfileFragment::class.java).launch(AppContext.peekContext())
    }
}
