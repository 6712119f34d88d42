/*
 * Nine distinct integer request codes, numbered 16 through 24, each one unique within this object.
 */
package com.zaldanor.base.config

object RequestCode {
    const val REQUEST_TAKE_PHOTO = 16
    const val REQUEST_SELECT_IMAGE = 17
    const val REQUEST_DETAIL = 18
    const val REQUEST_SELECT_SINGLE_IMAGE = 19
    const val REQUEST_BILLING = 20
    const val REQUEST_CAMERA = 21
    const val REQUEST_GOOGLE_LOGIN = 22
    const val REQUEST_QUESTIONNAIRE = 23
    const val REQUEST_WEB_SURVEY_CODE = 24
}
