/*
 * Checks whether typed text looks like an email address; null never matches.
 */
package com.zaldanor.utils.data

/**
 * Checks of typed text.
 */
object RegexUtils {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    fun isEmail(text: CharSequence?): Boolean = text != null && EMAIL.matches(text)
}
