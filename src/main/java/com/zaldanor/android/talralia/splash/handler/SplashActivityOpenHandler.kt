/*
 * Starts SplashActivity from the context carried by an OpenSplashActivityRequest posted to
 * URL_OPEN_SPLASH_ACTIVITY. Any Throwable from startActivity is printed and swallowed, so the
 * caller gets no failure signal.
 */
package com.zaldanor.android.talralia.splash.handler

import android.content.Intent
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.splash.SplashActivity
import com.zaldanor.base.routers.OpenSplashActivityRequest
import com.zaldanor.base.routers.UrlRouter

class SplashActivityOpenHandler : RouteHandler<Boolean>{
    override fun getUrl(): String = UrlRouter.URL_OPEN_SPLASH_ACTIVITY

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenSplashActivityRequest){
            try {
                // The Intent carries no extras or flags; SplashActivity starts with its default
                // launch behaviour from whatever context the request holds.
                request.context.startActivity(Intent(request.context, SplashActivity::class.java))
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }
    }
}
