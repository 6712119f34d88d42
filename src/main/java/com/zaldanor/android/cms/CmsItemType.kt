/*
 * Holds twenty-two compile-time Int constants whose values run without gaps from 0 to 21, so each
 * value names exactly one item type and any two can be told apart by plain equality.
 */
package com.zaldanor.android.cms

object CmsItemType {
    const val TYPE_INFO_HEADER : Int = 0
    const val TYPE_NAME_CARD : Int = 1
    const val TYPE_IMAGES : Int = 2
    const val TYPE_CONDITIONS : Int = 3
    const val TYPE_ADD_TO_GARDEN : Int = 4
    const val TYPE_CONFUSE_CARD : Int = 5
    const val TYPE_DIAGNOSE : Int = 6
    const val TYPE_NO_MATCH_NEW : Int = 7
    const val TYPE_NO_MATCH : Int = 8
    const val TYPE_DETAIL_HEADER : Int = 9
    const val TYPE_DISEASE : Int = 10
    const val TYPE_CARE_SETTING : Int = 11
    const val TYPE_DETAIL_SELF_SUGGEST : Int = 12

    /**
     * Numbering continues at 13 rather than restarting, which keeps these values distinct from the
     * group above.
     */
    const val WATERFALL__NAME_TAGS : Int = 13
    const val WATERFALL__SUB_PAGE : Int = 14
    const val WATERFALL_GRID__NAME_TAGS : Int = 15
    const val KV_GRID__NAME_TAGS : Int = 16
    const val TAXON_GRID__CUSTOM : Int = 17
    const val FAQ__NAME_TAGS : Int = 18
    const val TYPE_TIPS_TAKING : Int = 19
    const val GALLERY__CUSTOM : Int = 20
    const val TYPE_WEB_VIEW : Int = 21
}
