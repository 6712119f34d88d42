/*
 * Reads the capabilities of the active network at each call, so answers follow the current
 * connection. With no active network, every check reports false or "none".
 */
package com.zaldanor.utils.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zaldanor.android.core.app.AppContext

object NetworkUtils {
    private fun capabilities(): NetworkCapabilities? {
        val cm = AppContext.peekContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }

    /**
     * NET_CAPABILITY_INTERNET means the network claims internet access, not that the access has
     * been validated.
     */
    fun isConnected(): Boolean = capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isWifiConnected(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** "wifi", "mobile", "other" or "none". */
    fun getNetworkType(): String {
        val c = capabilities() ?: return "none"
        return when {
            // Wi-Fi wins when a network reports both transports.
            c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }
}
