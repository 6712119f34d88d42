/*
 * Holds the string keys the app reads and writes through persisted storage. Each key is a
 * compile-time constant, so call sites share one spelling. Stored values are found by the string,
 * not by the constant's name. The handler above reads the signed-in user under the user key.
 */
package com.zaldanor.base.storage

object PersistKey {

    /**
     * Every string here must stay distinct. Two constants with the same value would read and
     * overwrite the same stored entry.
     */
    const val KEY_USER_ADDITIONAL_DATA = "key_user_additional_data"
    const val KEY_FREE_ARTICLE_ITEM_ID = "key_free_article_item_id"
    const val KEY_FREE_ARTICLE_SPECIES_UID = "key_free_article_species_uid"
    const val KEY_BIRDING_CAMERA_SURVEY_POP_TIME = "key_birding_camera_survey_pop_time"
    const val KEY_HAS_CLICKED_SPLASH_AGREE = "key_has_clicked_splash_agree"
    /**
     * The user-id route handler reads a User object under this key when it is called off the main
     * thread.
     */
    const val KEY_USER = "key_user"
    const val KEY_HAS_SHOWN_SAMPLE: String = "key_has_shown_sample"
    const val KEY_HAS_SHOWN_PEST_ARTICLE: String = "key_has_shown_pest_article"

    const val KEY_ITEM_ID_SHOWN_PEST_ARTICLE: String = "key_item_id_shown_pest_article"
    const val KEY_HAS_ENABLE_PRIVACY_POLICY_POPUP: String =
        "key_has_enable_privacy_policy_popup"
    const val KEY_APP_VERSION = "key_app_version"
    const val KEY_HAS_AGREED_PRIVACY_POLICY = "key_has_agreed_privacy_policy"
    const val KEY_CLIENT_CONFIG = "key_client_config"
    const val KEY_PRIVACY_POLICY_VERSION = "key_privacy_policy_version"
    const val KEY_APP_CONFIG = "key_app_config"
    const val KEY_LOGIN_INFO = "key_login_info"
    const val KEY_USER_SESSION = "key_user_session"
    const val KEY_THIRD_INFO = "key_third_info"
    const val KEY_VIP_INFO = "key_vip_info"
    const val KEY_VIP_OPEN_COUNT = "key_vip_open_count" //vip页面打开的次数
    const val KEY_DEVICE_ID = "key_device_id"
    const val KEY_VIP_PAGE_OPEN_DAY_AND_COUNT = "key_vip_page_open_day_and_count" // vip页面打开的日期和次数
    const val KEY_FIRST_OPEN_TIME = "key_first_open_time"
    const val KEY_FIRST_RECOGNIZE_TIME = "key_first_recognize_time"
    const val KEY_START_RECOGNIZE_COUNT = "key_start_recognize_count" //已经启动识别次数
    const val KEY_LOCAL_RECOGNIZE_COUNT = "key_local_recognize_count" //本地成功识别次数
    /**
     * This key has the same comment as the key above, but its string is different, so the two
     * counts are stored and updated separately.
     */
    const val KEY_LOCAL_RECOGNIZE_OWN_COUNT = "key_local_recognize_own_count" //本地成功识别次数
    const val KEY_HAS_REQUESTED_CAMERA_PERMISSION = "key_has_requested_camera_permission" //已经请求相机权限
    const val KEY_HAS_REQUESTED_STORAGE_PERMISSION = "key_has_requested_storage_permission" //已经请求存储权限
    /**
     * The string spells "time_stamp" while the constant says TIMESTAMP. Data already saved is
     * keyed by the string, so the constant can be renamed but its value should not be changed.
     */
    const val KEY_ALL_SURVEY_LAST_TIMESTAMP = "key_all_survey_last_time_stamp"
    /**
     * The stored string has no timestamp suffix, even though the constant name and its comment
     * describe a time.
     */
    const val KEY_LAST_RATE_TIMESTAMP = "key_last_rate" //上一次评分时间
    const val KEY_LAST_SHOWN_TO_REVIEW_TIMESTAMP = "key_last_shown_to_review" //上一次显示前往有评论区时间
    const val KEY_RATE_SHOW_COUNT_AND_TIME = "key_rate_show_count_and_time"
    const val KEY_HAS_SHOWN_AUTH_WARNING_DIALOG = "key_has_shown_auth_warning_dialog" //已经显示过授权警告弹窗
    const val KEY_HAS_SHOWN_BILLING_PAGE =
        "key_has_shown_billing_page" //已经显示过billing页面
    const val KEY_BILLING_PAGE_COUNT: String = "key_billing_page_count"  //付费弹窗触发计数
    /**
     * The string ends in "user_data" without the timestamp word that the constant name carries.
     */
    const val KEY_LAST_DOWNLOAD_USER_DATA_TIMESTAMP: String = "key_last_download_user_data"
    const val KEY_DEVICE_TOKEN: String = "key_device_token"
    const val KEY_LAST_SHOWN_ENABLE_NOTIFICATION_DIALOG_TIMESTAMP: String =
        "key_last_shown_enable_notification_dialog"
    const val KEY_HAS_SHOWN_ZOOM_GESTURE: String = "key_has_shown_zoom_gesture"

    /*声音识别是否可用*/
    const val KEY_SOUND_RECOGNIZE_ENABLE: String = "key_sound_recognize_enable"
    const val KEY_HAS_SHOWN_CAPTURE_SOUND_GUIDE: String = "key_has_shown_capture_sound_guide"

    /**
     * The constant says ENABLED while the string says "enable". Code must go through the constant,
     * not a retyped string.
     */
    const val KEY_ENABLED_AUTO_SAVE_IMAGES: String = "key_enable_auto_save_images"
    const val KEY_HAS_SHOWN_SNAP_TIPS: String = "key_has_shown_snap_tips"
    /**
     * The string adds "snap" to the name, so it does not match a key built from the constant name.
     */
    const val KEY_HAS_SHOWN_BIRDING_CAMERA_TIPS: String = "key_has_shown_birding_camera_snap_tips"
    const val KEY_HAS_SHOWN_USER_GROUPING_QUESTIONNAIRE: String = "key_has_shown_user_grouping_questionnaire"
    const val KEY_HAS_CLICKED_SOUND_NEW_FEATURE: String = "key_has_clicked_sound_new_feature"

    /*首页观鸟模式滚动动画是否播放过*/
    const val KEY_HAS_SHOWN_HOME_BIRDING_CAMERA_SCAN_ANIMATION: String =
        "key_has_shown_home_birding_camera_scan_animation"

    const val KEY_HAS_REQUESTED_AUDIO_PERMISSION: String = "key_has_requested_audio_permission"

    /*HOME页历史是否请求过地图权限*/
    const val KEY_HAS_SHOWN_BIRDING_MAP_LOCATION_PERMISSION_REQUEST: String =
        "key_has_shown_birding_map_location_permission_request"

    /*HOME页历史是否请求过地图权限btn显示气泡*/
    const val KEY_HAS_SHOWN_BIRDING_MAP_LOCATION_BUBBLE: String =
        "key_has_shown_birding_map_location_bubble"

    /*同意地图展示权限*/
    const val KEY_IS_AUTH_TO_DISPLAY_ON_MAP: String = "key_is_auth_to_display_on_map"

    /*时间戳补偿值*/
    const val KEY_SERVER_CLIENT_TIME_OFFSET: String = "key_server_client_time_offset"

    //Home页壁纸id
    const val KEY_HOME_WALLPAPER_ID: String = "key_home_wallpaper_id"

    //Home页壁纸路径
    const val KEY_HOME_WALLPAPER_PATH: String = "key_home_wallpaper_path"

    /**
     * This is the only key here without the "key_" prefix. Its stored entry is still found only by
     * this exact string.
     */
    const val CONVERT_RETAIN_COUNT: String = "convert_retain_count"
    const val KEY_ACCESS_TOKEN: String = "key_access_token"

    const val KEY_LAST_TOP_1_CONFIDENCE: String = "key_last_top_1_confidence"
}
