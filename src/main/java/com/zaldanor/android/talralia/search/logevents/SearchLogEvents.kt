/*
 * Holds the event name strings for search screen actions: showing it, back, tapping or clearing
 * history and tapping a popular category, plus result found, not found, back and detail taps.
 */
package com.zaldanor.android.talralia.search.logevents

object SearchLogEvents {
    const val Search_Activity_Show = "search_show"
    const val Search_Activity_Back = "search_back_click"
    const val Search_Activity_Recent = "search_itemhistory_click"
    const val Search_Activity_Clear_Recent = "search_deletehistory_click"
    const val Search_Activity_Category = "search_itempopular_click"
    const val Search_Activity_Result_Found = "searchresult_found_click"
    const val Search_Activity_Result_Not_Found = "searchresult_notfound_click"
    const val Search_Activity_Result_Back = "searchresult_back_click"
    const val Search_Activity_Result_Detail = "searchresult_detail_click"
}
