/*
 * Holds the event-name strings that are passed to logEvent, as JumpConvertPageHandler and
 * OpenSignActivityHandler do with the LOGIN_POLICY_PAGE constants. Each one is a compile-time
 * const, so its string is inlined at every call site. Changing a value changes the name sent to
 * logEvent; renaming a constant does not. The Kotlin names do not reliably predict the strings,
 * since several Home_ and Birding_Map_ constants carry values with other prefixes, so match logged
 * names by value.
 */
package com.zaldanor.android.talralia.splash.logevents

object SplashLogEvents {
    /**
     * App欢迎页：用户协议 隐私政策
     */
    const val LOGIN_POLICY_PAGE_OPEN = "login_policy_page_open"

    /**
     * App欢迎页：点击关闭
     */
    const val LOGIN_POLICY_PAGE_CLOSE = "login_policy_page_close"


    /**
     * App欢迎页：用户协议 隐私政策-点击立即登录
     */
    const val LOGIN_POLICY_PAGE_CLICK_LOGIN = "login_policy_page_click_login"

    /**
     * Scroll 上滑出现新的Card
     */
    const val Home_Scroll = "home_scroll"

    /**
     * 点击推荐文章
     */
    const val Home_ItemArticle_Click = "home_itemarticle_click"

    /**
     *  搜索点击
     */
    const val Home_Search_Click = "home_search_click"

    /**
     * 最底下的Card出现
     */
    const val Home_Scroll_To_Bottom = "home_scrolltobottom"


    /**
     * 点击think/home、feed/camera、me等
     */
    const val Home_TabBar_Home = "tabbar_home"
    /**
     * Every tab constant's value starts with tabbar_ and has no home prefix, even though the
     * Kotlin names begin with Home_.
     */
    const val Home_TabBar_Community = "tabbar_community"
    const val Home_TabBar_Camera = "tabbar_camera"
    const val Home_TabBar_Explore = "tabbar_explore"
    const val Home_TabBar_Me = "tabbar_me"
    const val Home_TabBar_Wallpaper = "tabbar_wallpaper"

    /**
     * 点击推荐文章
     */
    const val Home_Article_Open = "home_article_open"
    /**
     * 点击刷新
     */
    const val Home_Article_Refresh = "home_article_refresh"

    /**
     * 曝光
     */
    const val Home_ItemArticle_Exposure = "home_itemarticle_exposure"

    /**
     * identify的时候记录ist的数量
     */
    const val Home_Article_Identify = "article_detail_identify"

    /**
     * 返回
     */
    const val Home_ItemArticle_Back_Click = "article_back_click"

    /**
     * 记录文章详情页的停留时长
     */
    const val Home_Article_View_Time= "article_detail_view_time"

    /**
     *Home行为
     */
    const val Home_Article_Action = "homepage_article_action"

    /**
     * home页面
     */
    const val Home_Page = "homepage"

    /**
     * home页面show的时候
     */
    const val Home_Content_Show= "homecontent_show"


    /**
     * curationCard
     */
    const val Home_Birding_Camera_Show= "home_birdingcamera_show"

    /**
     * These share the home_birdingcamera stem with the show event above; the start click joins
     * start into the view name, giving home_birdingcamerastart_click.
     */
    const val Home_Birding_Camera_Scroll= "home_birdingcamera_scroll"
    const val Home_Birding_Camera_Start_Click= "home_birdingcamerastart_click"

    /**
     *DailyWallpapers
     */
    const val Home_Wallpapers= "homepage_wallpapers"

    /**
     *NewestFeeds
     */
    const val Home_Feed_Click= "home_feed_click"

    /**
     *Homepage_nearby_show
     */
    const val Home_Nearby_Birds_Show= "homepage_nearbyshow"

    /**
     * The empty-state show is homenearbyempty_show, while the empty-state click below is
     * homenearby_empty_click, so the two spell the view differently.
     */
    const val Home_Nearby_Empty_Show= "homenearbyempty_show"

    /**
     *点击进入nearby
     */
    const val Home_Nearby_Birds_Click= "homepage_nearby_click"

    /**
     *点击homenearby/empty
     */
    const val Home_Nearby_Empty_Click= "homenearby_empty_click"



    /**
     *点击homenearby/item
     */
    const val Home_Nearby_Likely_Birds_Item_Click= "homenearby_item_click"

    /**
     *点击homenearby/all
     */
    const val Home_Nearby_Likely_Birds_All_Click= "homenearby_all_click"

    /**
     *Splash
     */
    const val Splash_Page= "splash"
    /**
     * Built from the splash page name plus continue, with the _click suffix.
     */
    const val Splash_Page_Continue= "splashcontinue_click"


    /**
     * The three media source values differ only in their last part: splash_trigger, before_home
     * and after_home.
     */
    const val MEDIA_SOURCE_SPLASH_TRIGGER = "media_source_splash_trigger"
    const val MEDIA_SOURCE_BEFORE_HOME = "media_source_before_home"
    const val MEDIA_SOURCE_AFTER_HOME = "media_source_after_home"
    // me_subscribe
    const val Me_Subscribe = "me_subscribe"
    // me_settings
    const val Me_Settings = "me_settings"
    // me_share
    const val Me_Share = "me_share"
    // me
    const val Me_Page = "me"
    // me_profile
    const val Me_Profile = "me_profile"
    // me_account
    const val Me_Account = "me_account"
    // me_premium_center
    const val Me_PremiumCenter = "me_premium_center"

    // 留学生调研相关
    const val USER_GROUPING_SURVEY_SHOW = "usergrouping_questionnaire_show"
    /**
     * These survey actions use the usergrouping_ prefix directly, while the show event above
     * inserts questionnaire before _show.
     */
    const val USER_GROUPING_SURVEY_DONE_CLICK = "usergrouping_done_click"
    const val USER_GROUPING_SURVEY_BACK_CLICK = "usergrouping_back_click"
    const val USER_GROUPING_SURVEY_NO_THANKS_CLICK = "usergrouping_nothanks_click"

    // me/change-result
    const val Me_ChangeResult = "me_change_result"
    /**
     * Delete and its confirm share the me_delete stem; the confirm appends _confirm instead of
     * ending in _click.
     */
    const val Me_DeleteItem = "me_delete"
    const val Me_DeleteItemConfirm = "me_delete_confirm"

    /**
     * All feed values start with feed_; sound, filter and list item actions end in _click.
     */
    const val Feed_Exposure = "feed_exposure"
    const val Feed_PlaySound_Click = "feed_playsound_click"
    const val Feed_PauseSound_Click = "feed_pausesound_click"
    const val Feed_FilterFeederClose_Click = "feed_filterfeederclose_click"
    const val Feed_FilterFeederItem_Click = "feed_filterfeederitem_click"

    const val Feed_FilterFoodClose_Click = "feed_filterfoodclose_click"
    const val Feed_FilterFoodItem_Click = "feed_filterfooditem_click"

    const val Feed_ListItem_Click = "feed_listitem_click"

    const val Feed_FilterFeederAppear_Click = "feed_filterfeederappear_click"
    const val Feed_FilterFoodAppear_Click = "feed_filterfoodappear_click"

    /**
     * Actions on the map itself use birdingmap_ followed by the element; sub-views join their name
     * onto the prefix without an underscore, as in birdingmapradius_show.
     */
    const val Birding_Map_Show = "birdingmap_show"
    const val Birding_Map_Location_Click = "birdingmap_location_click"
    const val Birding_Map_Layer_Click = "birdingmap_layer_click"
    const val Birding_Map_Direction_Click = "birdingmap_direction_click"

    /**
     * The radius button keeps birdingmap_radius_click, while the dialog events switch to the
     * joined birdingmapradius prefix.
     */
    const val Birding_Map_Radius_Click = "birdingmap_radius_click"
    const val Birding_Map_Radius_Dialog_Show = "birdingmapradius_show"
    const val Birding_Map_Radius_Dialog_Ok_Click = "birdingmapradius_ok_click"
    const val Birding_Map_Radius_Dialog_Close_Click = "birdingmapradius_close_click"

    const val Birding_Map_Back_Click = "birdingmap_back_click"

    /**
     * The filter, location, load-more and scroll values here use likelybirds_, not birdingmap,
     * even though their constants are named Birding_Map_.
     */
    const val Birding_Map_Filters_Click ="likelybirds_filter_click"

    /**
     * The likely birds button is birdingmap_likelybirds_click, while items and hotspots inside
     * that list use the joined birdingmaplikelybirds_ prefix.
     */
    const val Birding_Map_Likely_Bird_Click = "birdingmap_likelybirds_click"
    const val Birding_Map_Likely_Bird_Item_Click = "birdingmaplikelybirds_item_click"

    const val Birding_Map_Likely_Bird_Hotspot_Click = "birdingmaplikelybirds_hotspot_click"

    const val Birding_Map_Likely_Bird_Location_Click = "likelybirds_location_click"
    const val Birding_Map_Load_More_Click = "likelybirds_loadmore_click"
    const val Birding_Map_Likely_Birds_Scroll = "likelybirds_scroll"

    const val Birding_Map_Marker_Click = "birdingmap_marker_click"
    const val Birding_Map_Hotspot_Item_Click = "birdingmaphotspot_item_click"

    const val Birding_Map_Location_Tips_Show = "birdingmaplocationtips_show"

    const val Birding_Map_Location_Tips_Got_Click = "birdingmaplocationtips_got_click"

    /**
     * The long press itself is logged with _click; the card events that follow use the
     * birdingmappressview prefix.
     */
    const val Birding_Map_Long_Press_Click = "birdingmap_longpress_click"

    const val Birding_Map_Long_Press_Card_Show = "birdingmappressview_show"

    const val Birding_Map_Long_Press_Card_Use_Click = "birdingmappressview_use_click"


    /**
     * This is the hotspot tap on the map; the card events after it share birdingmaphotspotcard_,
     * and their navigate action is logged as map_click.
     */
    const val Birding_Map_Hotspot_Click = "birdingmap_hotspot_click"

    const val Birding_Map_Hotspot_Card_Show = "birdingmaphotspotcard_show"

    const val Birding_Map_Hotspot_Card_Close_Click = "birdingmaphotspotcard_close_click"

    const val Birding_Map_Hotspot_Card_All_Time_Click = "birdingmaphotspotcard_alltimes_click"

    const val Birding_Map_Hotspot_Card_Likely_Click = "birdingmaphotspotcard_likely_click"

    const val Birding_Map_Hotspot_Card_Navigate_Click = "birdingmaphotspotcard_map_click"

    /**
     * Detail list values use birdingmapspotdetail_, while the Hotspot_Detail constants further
     * down use birdingmapbirdspot, so the shared constant naming does not mean a shared value
     * prefix.
     */
    const val Birding_Map_Hotspot_Detail_List_Show = "birdingmapspotdetail_show"
    const val Birding_Map_Hotspot_Detail_List_Item_Click = "birdingmapspotdetail_item_click"
    const val Birding_Map_Hotspot_Detail_List_Navigate_Click = "birdingmapspotdetail_map_click"
    /**
     * Here the value is alltime, singular, whereas both card groups log alltimes; search for both
     * spellings.
     */
    const val Birding_Map_Hotspot_Detail_List_All_Time_Click = "birdingmapspotdetail_alltime_click"
    const val Birding_Map_Hotspot_Detail_List_Likely_Click = "birdingmapspotdetail_likely_click"
    const val Birding_Map_Hotspot_Detail_List_Back_Click = "birdingmapspotdetail_back_click"

    /**
     * The empty state value spells hotspots in the plural and joins emptyview into the view name.
     */
    const val Birding_Map_Hot_Spot_Empty_Show = "birdingmaphotspotsemptyview_show"

    /**
     * Show, item and marker events use birdingmapbirdspot_, and the card events add card to that
     * prefix.
     */
    const val Birding_Map_Hotspot_Detail_Show = "birdingmapbirdspot_show"
    const val Birding_Map_Hotspot_Detail_Item_Click = "birdingmapbirdspot_item_click"
    const val Birding_Map_Hotspot_Detail_Card_Show = "birdingmapbirdspotcard_show"
    const val Birding_Map_Hotspot_Detail_Close_Click = "birdingmapbirdspotcard_close_click"

    const val Birding_Map_Hotspot_Detail_Navigate_Click = "birdingmapbirdspotcard_map_click"

    const val Birding_Map_Hotspot_Detail_Card_All_Time_Click = "birdingmapbirdspotcard_alltimes_click"

    const val Birding_Map_Hotspot_Detail_Card_Likely_Click = "birdingmapbirdspotcard_likely_click"

    const val Birding_Map_Hotspot_Detail_Marker_Click = "birdingmapbirdspot_maker_click"


    /**
     * In the location permission values, location and permission are joined with no underscore
     * between them.
     */
    const val Location_Permission_Show = "locationpermission_show"
    const val Location_Permission_Next_Click = "locationpermission_next_click"

    /**
     * The notice alert and the system alert have separate show names, so each is counted on its
     * own.
     */
    const val Location_Permission_Notice_Alert_Show = "locationnoticealert_show"
    const val Location_Permission_System_Alert_Show = "locationsystemalert_show"

}
