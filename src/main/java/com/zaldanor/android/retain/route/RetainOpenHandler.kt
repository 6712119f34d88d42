package com.zaldanor.android.retain.route

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.retain.RetainOpenRequest
import com.zaldanor.android.core.route.retain.UrlRetain

/**
 * Opens the retain page named by the request: "266271" loads memo26627's Retain26627AActivity
 * (the last digit + 16 gives the letter, as for the purchase pages). A name without a page opens
 * nothing.
 */
class RetainOpenHandler : RouteHandler<String> {
    override fun getUrl() = UrlRetain.URL_OPEN

    override fun post(request: RouteRequest<String>) {
        if (request !is RetainOpenRequest || request.pageName.length < 5) return
        val memo = request.pageName.dropLast(1)
        val page = try {
            Class.forName("com.zaldanor.android.retain.memo$memo.activity.Retain$memo${request.pageName.last() + 16}Activity")
        } catch (e: ClassNotFoundException) {
            return
        }
        val context = AppContext.peekContext()
        val intent = Intent(context, page)
            .putExtra(ARG_SKU, request.sku)
            .putExtra(ARG_PAGE_FROM, request.pageFrom)
            .putExtra(ARG_PAGE_TYPE, request.pageType)
        if (context is AppCompatActivity) {
            context.startActivityForResult(intent, request.requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        const val ARG_SKU = "arg_sku"
        const val ARG_PAGE_FROM = "arg_page_from"
        const val ARG_PAGE_TYPE = "arg_page_type"
    }
}
