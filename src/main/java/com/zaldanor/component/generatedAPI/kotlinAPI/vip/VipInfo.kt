package com.zaldanor.component.generatedAPI.kotlinAPI.vip

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.ManagerSubscriptionPageType
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The user's membership: whether it is active, a trial, and when it ends.
 */
data class VipInfo(private var unused: Int = 0) : APIModelBase<VipInfo>(), Serializable, Cloneable {
    var isVip: Boolean = false
    var isTrial: Boolean = false

    /**
     * Null when the user never had a membership.
     */
    var endAt: Date? = null
    var autoRenewing: Boolean = false

    /**
     * The product of the membership; null when it is not a store subscription.
     */
    var sku: String? = null

    /**
     * The manage-membership page the server offers; NONE when it offers none.
     */
    var managerSubscriptionPageType: ManagerSubscriptionPageType = ManagerSubscriptionPageType.NONE

    constructor(obj: JSONObject) : this() {
        if (!obj.has("is_vip") || obj.isNull("is_vip")) {
            throw ParameterCheckFailException("isVip is missing in model VipInfo")
        }
        isVip = obj.getBoolean("is_vip")
        isTrial = obj.optBoolean("is_trial", false)
        // end_at is in whole seconds.
        endAt = if (obj.has("end_at") && !obj.isNull("end_at")) Date(obj.getLong("end_at") * 1000) else null
        autoRenewing = obj.optBoolean("auto_renewing", false)
        sku = if (obj.has("sku") && !obj.isNull("sku")) obj.getString("sku") else null
        managerSubscriptionPageType = ManagerSubscriptionPageType.fromValue(obj.optInt("manager_subscription_page_type", 0))
    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["is_vip"] = isVip
        value["is_trial"] = isTrial
        if (endAt != null || keepNull) value["end_at"] = endAt?.let { it.time / 1000 }
        value["auto_renewing"] = autoRenewing
        if (sku != null || keepNull) value["sku"] = sku
        value["manager_subscription_page_type"] = managerSubscriptionPageType.value
        return value
    }

    public override fun clone(): VipInfo {
        val clone = VipInfo()
        cloneTo(clone)
        return clone
    }

    override fun cloneTo(target: Any) {
        super.cloneTo(target)
        val clone = target as VipInfo
        clone.isVip = isVip
        clone.isTrial = isTrial
        clone.endAt = cloneField(endAt)
        clone.autoRenewing = autoRenewing
        clone.sku = sku
        clone.managerSubscriptionPageType = managerSubscriptionPageType
    }
}
