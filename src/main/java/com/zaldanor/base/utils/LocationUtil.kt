/*
 * Converts coordinates between WGS-84 and GCJ-02, measures great-circle distances in kilometres,
 * formats a distance as a km or mile label, and opens Google Maps on a point. The two conversion
 * functions share the private transformLat and transformLon polynomials and the constants pi, a
 * and ee. No state is kept, so calls can come in any order. formatDistance reads the locale from
 * AppViewModel. navigateToPosition asks PackageUtil whether Google Maps is installed and asks
 * Geocoder for a label before it launches the map intent.
 */
package com.zaldanor.base.utils

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.R
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object LocationUtil {
    /**
     * **************************Google地图经纬度位置矫正*******************
     */
   private const val pi = 3.1415926535897932384626
    private const val a = 6378245.0
    private const val ee = 0.00669342162296594323

    /**
     * Adds an offset computed at the input point. The polynomial offsets from transformLat and
     * transformLon are turned into degrees by dividing by two curvature terms built from a and ee
     * at the point's latitude: a(1-ee)/(magic·sqrtMagic) for latitude and a·cos(radLat)/sqrtMagic
     * for longitude, each times pi/180.
     */
    fun wgs84_to_gcj02(wgs84: LatLng): LatLng {
        var gps84_latitude = wgs84.latitude;
        var gps84_longitude = wgs84.longitude;
        // Both transforms take the longitude offset as x and the latitude offset as y, in that
        // order.
        var tempLat2 = gps84_latitude - 35;
        var tempLon2 = gps84_longitude - 105;
        var dLat = transformLat(tempLon2, tempLat2);
        var dLon = transformLon(tempLon2, tempLat2);
        var radLat = gps84_latitude / 180.0 * pi;
        var magic = sin(radLat);
        magic = 1 - ee * magic * magic;
        var sqrtMagic = sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * cos(radLat) * pi);
        var mgLat = gps84_latitude + dLat;
        var mgLon = gps84_longitude + dLon;


        return LatLng(mgLat, mgLon)
    }

    /**
     * Single-step inverse. It computes the same offset as wgs84_to_gcj02, but evaluated at the GCJ
     * point, then subtracts it, since 2·gcj − (gcj + d) = gcj − d. The result is approximate
     * because the offset is taken at the shifted point rather than at the unknown original.
     */
    fun gcj02_to_wgs84(latLng: LatLng): LatLng {
        var gcjLatitude = latLng.latitude
        var gcjLongitude = latLng.longitude
        val tempLat2 = gcjLatitude - 35
        val tempLon2 = gcjLongitude - 105;
        var dLat = transformLat(tempLon2, tempLat2);
        var dLon = transformLon(tempLon2, tempLat2);
        val radLat = gcjLatitude / 180.0 * pi;
        var magic = sin(radLat);
        magic = 1 - ee * magic * magic;
        val sqrtMagic = sqrt(magic);
        dLat = (dLat * 180.0) / (
                (a * (1 - ee)) /
                        (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (
                (a / sqrtMagic) *
                        cos(radLat) * pi);

        val jLat = gcjLatitude + dLat
        val jLon = gcjLongitude + dLon
        return LatLng(gcjLatitude * 2 - jLat, gcjLongitude * 2 - jLon)
    }

    /**
     * Latitude offset as a polynomial in x and y plus three sine series, each series scaled by
     * 2/3.
     */
    private fun transformLat(x: Double, y: Double): Double {
        val dist =
            (20.0 * sin((6.0 * x * pi)) + 20.0 *
                    sin((2.0 * x * pi))) * 2.0 / 3.0 + (20.0 * sin((y * pi)) + 40.0 *
                sin((y / 3.0 * pi))) * 2.0 / 3.0 + (160.0 *
                sin((y / 12.0 * pi)) + 320 * sin((y * pi / 30.0))) * 2.0 / 3.0

        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x)) + dist
    }

    /**
     * Same structure as transformLat, but the second and third sine series run on x instead of y
     * and use different coefficients.
     */
    private fun transformLon(x: Double, y: Double): Double {
        val dist = (20.0 * sin((6.0 * x * pi)) + 20.0 *
                sin((2.0 * x * pi))) * 2.0 / 3.0 + (20.0 * sin((x * pi)) + 40.0 *
                sin((x / 3.0 * pi))) * 2.0 / 3.0 + (150.0 *
                sin((x / 12.0 * pi)) + 300.0 * sin((x / 30.0 * pi))) * 2.0 / 3.0
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(
            abs(x)
        ) + dist
    }



    const val EARTH_RADIUS = 6378.137 // 地球半径 单位千米

    /**
     * Divides distance by 1609.344 for en_US and en_GB (miles) and by 1000 otherwise (km), so
     * distanceKilometers holds miles in those locales. Below 0.3 it returns "< ¼ unit", up to 1.0
     * it uses the singular unit, and above that the plural. For example, 1500 with en_US gives
     * 0.93, shown as "0.9 mile"; with other locales it gives "1.5 km".
     */
    fun formatDistance(distance: Int): String {
        val locale = AppViewModel.getInstance().locale
        val isFt =
            locale == "en_US" || locale == "en_GB"

        val distanceKilometers = distance.toDouble() / (if (isFt) 1609.344 else 1000.0)
        val unit = if (isFt) "mile" else "km"

        val unitPlural = if (isFt) "miles" else "km";

        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return if (distanceKilometers < 0.3) "< \u00bc " + unit else if (distanceKilometers <= 1.0) String.format(
            Locale.US,
            "%.1f " + unit,
            distanceKilometers
        ) else String.format(Locale.US, "%.1f " + unitPlural, distanceKilometers);
    }

    /**
     * The result is in kilometres because of EARTH_RADIUS. coerceIn keeps the acos argument inside
     * [-1, 1]: for identical points, rounding can give a value just above 1, for which acos
     * returns NaN.
     */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val radLat1: Double = (lat1 * Math.PI / 180)
        val radLat2: Double = (lat2 * Math.PI / 180)

        // spherical law of cosines
        return acos(
            (cos(radLat2) * cos(radLat1) * cos(lng2 * Math.PI / 180 - lng1 * Math.PI / 180)
                    + sin(radLat1) * sin(radLat2)).coerceIn(-1.0, 1.0)
        ) * EARTH_RADIUS
    }

    /**
     * A null context does nothing. Without Google Maps installed, a toast is shown and nothing is
     * launched.
     */
    fun navigateToPosition(context: Context?, latitude: Double, longitude: Double) {
        context?.let {ctx->
            try {
                if (!PackageUtil.checkAppInstalled(PackageUtil.PACKAGE_GOOGLE_MAP)) {
                    ToastUtils.showShort(
                        ResUtils.getString(
                            R.string.warning_text_not_install, "Google Map"
                        )
                    )
                    return
                }
                // Reverse geocodes up to two addresses in the app's locale to build a pin label.
                // getFromLocation can throw, for example an IOException with no network; the catch
                // below absorbs it and the map is not opened.
                val geocoder = Geocoder(ctx, LocaleManager.getLocale(ctx.resources))
                val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 2)
                //一些位置出现一个detail后面是道路，第二个是地点名称
                val geoLocationName = addresses?.getOrNull(1) ?: addresses?.firstOrNull()
                val title = geoLocationName?.getAddressLine(0) ?: ""
                var geoString = "geo:0,0?q=$latitude,$longitude"
                if (title.isNotEmpty()) {
                    geoString += "($title)"
                }
                //"geo:0,0?q=lat,lng(label)
                val gmmIntentUri: Uri = Uri.parse(geoString)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                // setPackage limits resolution to Google Maps, so no chooser or other map app
                // handles the geo URI.
                mapIntent.setPackage(PackageUtil.PACKAGE_GOOGLE_MAP)

                ctx.startActivity(mapIntent)

            } catch (e: Exception) {
                // Any failure, including startActivity throwing, is swallowed; the stack trace is
                // logged only in debug mode.
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }
}
