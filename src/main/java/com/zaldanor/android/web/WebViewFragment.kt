/*
 * Makes the base WebViewFragment usable under this package's name.
 */
package com.zaldanor.android.web

typealias WebViewFragment = com.zaldanor.base.fragment.WebViewFragment
