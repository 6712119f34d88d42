/*
 * Models a user parsed from a reply's user object, turns it back into a map, and copies it field
 * by field. The constructor demands user_id and fills the rest leniently, and getJsonMap writes
 * the same keys back. Equality and hashCode see only the unused constructor value.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The signed-in user; a guest until signing up.
 */
data class User(private var unused: Int = 0) : APIModelBase<User>(), Serializable, Cloneable {
    var userId: Long? = null
    var uuid: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var guestUser: Boolean = true
    var createdAt: Date? = null

    /**
     * Reads created_at as seconds and multiplies it by 1000, so 1_600_000_000 becomes
     * 1_600_000_000_000 ms.
     */
    constructor(obj: JSONObject) : this() {
        if (!obj.has("user_id") || obj.isNull("user_id")) {
            throw ParameterCheckFailException("userId is missing in model User")
        }
        userId = obj.getLong("user_id")
        uuid = if (obj.isNull("uuid")) null else obj.optString("uuid")
        nickname = if (obj.isNull("nickname")) null else obj.optString("nickname")
        avatarUrl = if (obj.isNull("avatar_url")) null else obj.optString("avatar_url")
        // Defaults to true when guest_user is absent, so a reply that omits it yields a guest.
        guestUser = obj.optBoolean("guest_user", true)
        // created_at is in whole seconds.
        createdAt = if (obj.has("created_at") && !obj.isNull("created_at")) Date(obj.getLong("created_at") * 1000) else null
    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["user_id"] = userId
        if (uuid != null || keepNull) value["uuid"] = uuid
        if (nickname != null || keepNull) value["nickname"] = nickname
        if (avatarUrl != null || keepNull) value["avatar_url"] = avatarUrl
        value["guest_user"] = guestUser
        // Converts back to whole seconds and drops the milliseconds, so 1_600_000_000_500 ms gives
        // 1_600_000_000.
        if (createdAt != null || keepNull) value["created_at"] = createdAt?.let { it.time / 1000 }
        return value
    }

    public override fun clone(): User {
        val clone = User()
        cloneTo(clone)
        return clone
    }

    override fun cloneTo(target: Any) {
        // The base class copies its own state first. Each field here is then set on the target,
        // which must be a User, or the cast throws ClassCastException.
        super.cloneTo(target)
        val clone = target as User
        clone.userId = userId
        clone.uuid = uuid
        clone.nickname = nickname
        clone.avatarUrl = avatarUrl
        clone.guestUser = guestUser
        clone.createdAt = cloneField(createdAt)
    }
}
