package com.zaldanor.bean

/**
 * The account that Google sign-in returned.
 */
data class GoogleLoginResult(
    val id: String?,
    val idToken: String?,
    val photoUrl: String?,
    val email: String?,
    val displayName: String?
)
