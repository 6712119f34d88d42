/*
 * Holds the Android advertising id and writes it under the gaid key.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable

/**
 * Equality and hashCode cover only unused, so instances that differ in gaid still compare equal.
 */
data class AndroidDeviceData(private var unused: Int = 0) : APIModelBase<AndroidDeviceData>(), Serializable, Cloneable {
    /**
     * Google advertising id, empty when unknown
     */
    var gaid: String = ""

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> = mutableMapOf("gaid" to gaid)
}
