package com.zaldanor.base.config

/**
 * Features switched on or off for this build of the app.
 */
object ConfigConstants {
    /** Species search, also offered from a result to change it. */
    const val ENABLE_SEARCH_SPECIES = true

    /** The FAQ row in settings (the page of FAQ_URL in config.properties). */
    const val ENABLE_FAQ_SETTING_OPTION = true

    /** Whether the questionnaire that the result page may offer has a link to open. */
    const val IS_QUESTIONNAIRE_LINK_VALID = true
}
