/*
 * Gathers event name strings into one object of string constants, with no logic or state. Callers
 * refer to an event by its Kotlin name, and the quoted value is the text the constant stands for;
 * the two often differ in spelling and prefix. Values are grouped through shared prefixes such as
 * photograph_, identifying_, flow_, heatmap_ and birdingcamera. Renaming a constant changes only
 * source code, while editing a value changes the event text itself.
 */
package com.zaldanor.android.talralia.recognize.logevents

object RecognizeLogEvents {
    /**
     * 点击允许访问的按钮或提示框
     */
    const val AllowPermission = "Allow_"

    /**
     * 点击拒绝访问的按钮或提示框
     */
    const val DenyPermission = "Deny_"


    /**
     * 打开拍照页面
     */
    const val Capture = "photograph_page"

    /**
     * 使用相册选照片识别
     */
    const val Capture_Album = "photograph_album"
    /**
     * 使用拍照识别
     */
    const val Capture_Capture = "photograph_shooting"
    /**
     * 关闭拍照页面
     */
    const val Capture_Close = "photograph_close"

    /**
     * 裁切照片
     */
    const val Capture_Crop = "photograph_crop"

    /**
     * 选择的照片发起识别
     */
    const val Capture_Crop_Shooting = "photograph_album_shooting"

    /**
     * 点击进入详细数据
     */
    const val Capture_Data = "photograph_upload_data"

    /**
     * 使用手机闪光灯
     */
    const val Capture_Flash = "photograph_flash"

    /**
     * 重新选照片
     */
    const val Capture_ReChoose = "photograph_album_rechoose"

    /**
     * 查看识别范例
     */
    const val Capture_Sample = "photograph_sample"

    /**
     * 切换自动识别和手动识别
     */
    const val Capture_Sample_Auto = "photograph_sample_auto"

    /**
     * 关闭自动识别
     */
    const val Capture_Sample_Auto_Close = "photograph_sample_auto_close"

    /**
     * 自动识别页面拍照识别
     */
    const val Capture_Sample_Auto_Shooting = "photograph_sample_auto_shooting"

    /**
     * 关闭识别范例页面
     */
    const val Capture_Sample_Close = "photograph_sample_close"

    /**
     * 查看范例页面拍照更好的识别
     */
    const val Capture_Sample_Shooting = "photograph_sample_shooting"

    /**
     * 点击语音识别按钮
     */
    const val Capture_Sound_Identify = "sound_identify"

    /**
     * 使用自动对焦
     */
    const val Capture_TapFocus = "photograph_focus"

    /**
     * 识别限额提示计数
     */
    const val Capture_Unlimited_IDS = "photograph_limit"


    /**
     * 点击进入WiFi连接页面
     */
    const val Capture_Wifi = "photograph_upload_wifi"

    /**
     * 使用缩放功能
     */
    const val Capture_Zoom = "photograph_zoom"


    /**
     * 打开引导页
     * */
    const val Instruction = "instruction_page"

    /**
     * 关闭引导页
     * */
    const val Instruction_Close = "instruction_close"

    const val Instruction_Scrolled = "instruction_scrolled"

    /**
     * 打开允许权限弹窗
     * */
    const val Instruction_Allow_Position_Access = "instruction_allow"

    /**
     * 打开结果详情页面
     * */
    const val Identify_Result_Detail_Open = "result_detail_page"

    /**
     * 关闭结果详情页面
     * */
    const val Identify_Result_Detail_Close = "result_detail_close"

    /**
     * 在详情页播放声音
     * */
    const val Identify_Result_Detail_Sound_Play = "result_detail_sound_play"

    /**
     * 在详情页点击放大图片预览
     * */
    const val Identify_Result_Detail_Picture_Enlarge = "result_detail_picture_enlarge"

    /**
     * 识别结果发生变更
     * */
    const val Identify_NameCard_Result_Change = "identify_namecard_result_change"

    /**
     * 打开结果修改面板
     * */
    const val Result_Change = "result_change_page"

    /**
     * 在修改面板点击取消
     * */
    const val Result_Change_Cancel = "result_change_cancel"

    /**
     * 在修改面板点击确认
     * */
    const val Result_Change_Confirm = "result_change_confirm"

    /**
     * 关闭修改面板
     * */
    const val Result_Change_Close = "result_change_page_close"

    /**
     * 显示建议用户录入正确的名称的按钮
     * */
    const val Result_Change_Suggest_Name_Show = "suggest_name_button_show"

    /**
     * 点击建议用户录入正确的名称的按钮
     * */
    const val Result_Change_Suggest_Name_Click = "suggest_name_page"

    /**
     * 提交建议
     * */
    const val Result_Change_Suggest_Name_Submit = "suggest_name_submit"

    /**
     * Most Result_ constants from here to Result_Back_Click have values starting with
     * identifying_, not result_, and Result_Retry uses photograph_no_networking_retry instead.
     */
    const val Result_Close = "identifying_close"

    const val Result_Retry = "photograph_no_networking_retry"

    const val Result_Retake = "identifying_retake"

    const val Result_Identify_Anyway_Click = "identifying_continueidentify_click"

    /**
     * Unlike the identifying_ values around it, this value begins with identify_, so a match on
     * the identifying_ prefix would not include it.
     */
    const val Result_Identify_Anyway_Record_Click = "identify_continueidentifyrecorditem_click"

    const val Result_Raw_Image = "identifying_raw_image"

    /**
     * 手机返回
     * */
    const val Result_Back_Click = "identifying_back_click"

    const val Item_Content_Show = "itemcontent_show"

    /**
     * Despite the Cms_ name, this value begins with result_, while Cms_Info_Facebook_Exposure
     * further down is just facebook_exposure, so the two Facebook events share no value prefix.
     */
    const val Cms_Info_Facebook_Join_Us_Click = "result_facebookjoinus_click"

    /**
     * The Cms_Enhance_Image_ values begin with resultbirding_; the success and failure values drop
     * the action word and end in _success or _failure.
     */
    const val Cms_Enhance_Image_Show = "resultbirding_enhance_show"
    const val Cms_Enhance_Image_Enhance_Click = "resultbirding_enhance_click"
    const val Cms_Enhance_Image_Enhance_Success = "resultbirding_success"
    const val Cms_Enhance_Image_Enhance_Failure = "resultbirding_failure"
    const val Cms_Enhance_Image_Before_Image_Click = "resultbirding_beforeimage_click"
    const val Cms_Enhance_Image_After_Image_Click = "resultbirding_afterimage_click"
    const val Cms_Enhance_Image_Save_Click = "resultbirding_save_click"
    const val Cms_Enhance_Image_Share_Click = "resultbirding_share_click"
    const val Cms_Enhance_Image_High_Quality_Upload_Click = "resultbirding_highqualityupload_click"
    const val Cms_Enhance_Image_Try_Another_Click = "resultbirding_tryanother_click"
    /**
     * From here the enhance group's survey constants use resultbirdingsurvey_, one word longer
     * than the resultbirding_ prefix above.
     */
    const val Cms_Enhance_Image_Survey_Close_Click = "resultbirdingsurvey_close_click"
    const val Cms_Enhance_Image_Survey_Rate_Click = "resultbirdingsurvey_rate_click"
    const val Cms_Enhance_Image_Survey_Star_Click = "resultbirdingsurvey_star_click"
    const val Cms_Enhance_Image_Survey_Feedback_Click = "resultbirdingsurvey_feedback_click"
    const val Cms_Enhance_Image_Survey_Comment_Close_Click =
        "resultbirdingsurvey_commentclose_click"

    /**
     * Name_Card_Label_ values use the namecardtag_ prefix, so Label in the name becomes tag in the
     * value.
     */
    const val Name_Card_Label_Show = "namecardtag_show"

    const val Name_Card_Label_Item_Click = "namecardtag_item_click"

    const val Name_Card_Label_Help_Click = "namecardtag_help_click"


    /**
     * Recording and playback events share the sound_ prefix but split into sound_record_ and
     * sound_play_, and the Sound_Section_ group further down adds sound_section.
     */
    const val Sound_Record_Start = "sound_record_start"
    const val Sound_Record_Stop = "sound_record_stop"
    const val Sound_Record_Not_Enough = "sound_record_not_enough"
    const val Sound_Record_Close = "sound_record_close"

    const val Sound_Play_Start = "sound_play_start"
    const val Sound_Play_Stop = "sound_play_stop"
    const val Sound_Play_Resume = "sound_play_resume"
    const val Sound_Play_Close = "sound_play_close"

    /**
     * These two values begin with image_picker_, not photograph_, even though their names start
     * with Capture_.
     */
    const val Capture_Image_Picker_Change_To_Sound = "image_picker_change_to_sound"
    const val Capture_Image_Picker_Change_To_Photo = "image_picker_change_to_photo"

    /**
     * Result_No_Result_ values start with result_no_result, apart from the identifying_ values of
     * the earlier Result_ constants.
     */
    const val Result_No_Result_Page = "result_no_result_page"
    const val Result_No_Result_Retake = "result_no_result_retake"

    /**
     * Identify_Result_ values start with identify_result_, which keeps them apart from the
     * Identify_Result_Detail_ constants, whose values start with result_detail_.
     */
    const val Identify_Result_Open = "identify_result_open"
    const val Identify_Result_Switch = "identify_result_switch"

    const val Identify_Result_Audio_Detail = "identify_result_audio_detail"
    const val Identify_Result_Big_Picture_Enlarge = "identify_result_big_picture_enlarge"
    const val Identify_Result_Small_Picture_Enlarge = "identify_result_small_picture_enlarge"
    const val Identify_Result_Close = "identify_result_close"

    const val Sound_Section_Detail = "sound_section_detail"
    const val Sound_Section = "sound_section"
    const val Sound_Section_Play = "sound_section_play"
    const val Sound_Section_Pause = "sound_section_pause"

    const val Identify_How_To_Identify = "identify_how_to_identify"

    /**
     * Flow_Top_ and Flow_Menu_ values begin with flow_top_ and flow_menu_, and Flow_Similar_Large_
     * values begin with flow_similar_large, following the words of their names.
     */
    const val Flow_Top_Menu = "flow_top_menu"
    const val Flow_Top_Back = "flow_top_back"
    const val Flow_Top_Retake = "flow_top_retake"

    const val Flow_Menu_Open = "flow_menu_open"
    const val Flow_Menu_Item = "flow_menu_item"
    const val Flow_Menu_Close = "flow_menu_close"
    const val Flow_Menu_Select_Item = "flow_menu_select_item"

    const val Flow_Similar_Large = "flow_similar_large"
    const val Flow_Similar_Large_Scroll = "flow_similar_large_scroll"
    const val Flow_Similar_Large_View_Time = "flow_similar_large_viewtime"

    /**
     * The Flow_Bottom_ values use three forms, flow_button_, flowbutton_ and flow_bottom_, so no
     * single prefix covers this group.
     */
    const val Flow_Bottom_Share = "flow_button_share"
    const val Flow_Bottom_Save = "flowbutton_save"
    const val Flow_Bottom_Menu = "flow_bottom_menu"
    const val Flow_Bottom_Retake = "flow_bottom_retake"
    /**
     * Although it sits with the bottom-bar constants, this value starts with flowsimilar_, with no
     * underscore between flow and similar.
     */
    const val Flow_Similar_Top_Copyright_Click = "flowsimilar_topcopyright_click"

    /**
     * Annual_Cycle_Article_ and Result_Detail_ values join their first words without underscores,
     * as annualcyclearticle_ and resultdetail_.
     */
    const val Annual_Cycle_Article_Item_Click = "annualcyclearticle_item_click"
    const val Annual_Cycle_Article_Scroll = "annualcyclearticle_scroll"

    const val Result_Detail_Scroll = "resultdetail_scroll"
    const val Result_Detail_Scroll_To_Bottom = "resultdetail_scrolltobottom"

    /// 时间（ms）从检测到有画面到完成检测。
    const val Time_From_Detection_To_Detection_Done = "det_to_result"

    /// 时间（ms）从检测到有画面到收到图片识别结果。
    const val Time_From_Detection_To_Result = "det_to_identify_result"

    /// 点击鸟种百科的链接.
    const val Wiki_Link_Click = "wiki_link_click"

    /**
     * FeedingHabits_ values share the feedinghabits_ prefix; the two _Exposure members differ only
     * by popview_ in the value.
     */
    const val FeedingHabits_Helpful_Click = "feedinghabits_helpful_click"
    const val FeedingHabits_NotHelpful_Click = "feedinghabits_nothelpful_click"
    const val FeedingHabits_Exposure = "feedinghabits_exposure"
    const val FeedingHabits_PopViewClose_Click = "feedinghabits_popviewclose_click"
    const val FeedingHabits_PopView_Exposure = "feedinghabits_popview_exposure"
    const val FeedingHabits_Food_Click = "feedinghabits_food_click"
    const val FeedingHabits_Feeder_Click = "feedinghabits_feeder_click"

    /**
     * CMS_Heatmap_ values start with heatmap_ only; the CMS part of the name does not appear in
     * the value.
     */
    const val CMS_Heatmap_Show = "heatmap_show"
    const val CMS_Heatmap_Zoom_Click = "heatmap_zoom_click"
    const val CMS_Heatmap_Pan_Click = "heatmap_pan_click"
    const val CMS_Heatmap_Drag_Click = "heatmap_drag_click"
    const val CMS_Heatmap_Play_Click = "heatmap_play_click"
    const val CMS_Heatmap_Lock_Click = "heatmap_lock_click"
    /**
     * 打开问卷弹窗
     */
    const val QuestionnaireDialog_Open = "questionnaire_dialog_open"

    /**
     * 关闭问卷弹窗
     */
    const val QuestionnaireDialog_Close = "questionnaire_dialog_close"

    /**
     * 点击问卷链接
     */
    const val QuestionnaireDialog_Survey_CLick = "questionnaire_survey_click"

    /**
     * 鸟种百科信息下的facebook展现
     */
    const val Cms_Info_Facebook_Exposure = "facebook_exposure"

    /**
     * This is the only constant named in lower case, and its name and value are the same string.
     */
    const val camerax_error_debug = "camerax_error_debug"

    /**
     * All five Camera_Birding_Camera_ values begin with camera_; the sample ones then use a single
     * joined word such as imagesample or imagesampleclose rather than the words of the name.
     */
    const val Camera_Birding_Camera_Click = "camera_birdingcamera_click"
    const val Camera_Birding_Camera_Auto_Sample_Click = "camera_autoimagesample_click"
    const val Camera_Birding_Camera_Sample_Click = "camera_imagesample_click"
    const val Camera_Birding_Camera_Sample_Camera_Click = "camera_imagesamplecamera_click"
    const val Camera_Birding_Camera_Sample_Close_Click = "camera_imagesampleclose_click"
    /**
     * Capture_Instruction uses the photograph_ prefix like the other Capture_ constants near the
     * top, although it is declared down here.
     */
    const val Capture_Instruction = "photograph_instruction"
    /**
     * Birding_Camera_Survey_ values begin with birdingcamerasurvey_ and reuse the
     * Cms_Enhance_Image_Survey_ endings close_click, rate_click, star_click, feedback_click and
     * commentclose_click, adding show and reject_click.
     */
    const val Birding_Camera_Survey_Show = "birdingcamerasurvey_show"
    const val Birding_Camera_Survey_Close_Click = "birdingcamerasurvey_close_click"
    const val Birding_Camera_Survey_Rate_Click = "birdingcamerasurvey_rate_click"
    const val Birding_Camera_Survey_Reject_Click = "birdingcamerasurvey_reject_click"
    const val Birding_Camera_Survey_Star_Click = "birdingcamerasurvey_star_click"
    const val Birding_Camera_Survey_Feedback_Click = "birdingcamerasurvey_feedback_click"
    const val Birding_Camera_Survey_Comment_Close_Click =
        "birdingcamerasurvey_commentclose_click"

    /**
     * Birding_Camera_Edit_ values begin with birdingcameraedit_, and Birding_Camera_Edit_Click
     * ends in edit_click, so its value repeats edit.
     */
    const val Birding_Camera_Edit_Show = "birdingcameraedit_show"
    const val Birding_Camera_Edit_Close_Click = "birdingcameraedit_close_click"
    const val Birding_Camera_Edit_Retake_Click = "birdingcameraedit_retake_click"
    const val Birding_Camera_Edit_Next_Click = "birdingcameraedit_next_click"
    const val Birding_Camera_Edit_Click = "birdingcameraedit_edit_click"

    /**
     * Birding_Camera_Result_ values begin with birdingcameraresult_, and
     * Birding_Camera_Share_Click below shares that prefix although Result is not in its name.
     */
    const val Birding_Camera_Result_Show = "birdingcameraresult_show"
    const val Birding_Camera_Result_Close_Click = "birdingcameraresult_close_click"
    const val Birding_Camera_Result_Retake_Click = "birdingcameraresult_retake_click"
    const val Birding_Camera_Result_Compare_Click = "birdingcameraresult_compare_click"
    const val Birding_Camera_Result_Scroll = "birdingcameraresult_scroll"
    const val Birding_Camera_Result_Save_Click = "birdingcameraresult_save_click"
    const val Birding_Camera_Result_Report_Click = "birdingcameraresult_report_click"
    const val Birding_Camera_Result_Identify_Click =
        "birdingcameraresult_identify_click"

    const val Birding_Camera_Share_Click = "birdingcameraresult_share_click"
}
