/*
 * Asks the fused location provider for one high-accuracy location fix and passes it to a listener.
 * Each request first unregisters the previous callback, so only the newest listener can get a
 * result. The callback hands on the first location it receives and then unregisters itself. If the
 * provider client cannot be created, nothing is requested and the listener is never called.
 */
package com.zaldanor.android.talralia.splash.map

import android.location.Location
import android.os.Looper
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.UtilsApp
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

object LocationAgent {

    fun interface CompleteListener {
        fun onComplete(location: Location?)
    }

    /**
     * Any failure while creating the client becomes null, which is why every use below goes
     * through a safe call.
     */
    private val fusedLocationProviderClient by lazy {
        try {
            LocationServices.getFusedLocationProviderClient(UtilsApp.getApp())
        } catch (t: Throwable) {
            null
        }
    }

    private var locationCallback: LocationCallback? = null

    fun requestLatestLocation(completeListener: CompleteListener) {
        var locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Removing the old callback drops the earlier listener without ever calling it.
        locationCallback?.let { callback ->
            fusedLocationProviderClient?.removeLocationUpdates(callback)
        }
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // An empty result list gives null here, and the listener receives that null.
                val location = locationResult.locations.firstOrNull()
                if (AppViewModel.isDebugMode()) {
                    ToastUtils.showLong(location.toString())
                }
                completeListener.onComplete(location)
                // Unregistering after the first result turns the ongoing update stream into a
                // one-shot request.
                fusedLocationProviderClient?.removeLocationUpdates(this)
            }
        }
        // Results are delivered on the main looper, so the listener runs on the main thread.
        fusedLocationProviderClient?.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
    }

}
