/*
 * Turns a layout resource id and its inflated root view into the matching data-binding object, and
 * answers the reverse lookups the data-binding runtime asks for. A call to getDataBinder maps the
 * R.layout id through INTERNAL_LAYOUT_ID_LOOKUP to a dense internal number from 1 to 57. It then
 * picks one of two switch methods by dividing that number into blocks of 50, checks the root
 * view's tag against the exact expected string, and constructs the binding. getLayoutId runs the
 * other direction, from a tag string to an R.layout id, and convertBrIdToString names binding
 * property ids. collectDependencies lists the mappers of other modules that handle layouts this
 * class does not know.
 */
package com.zaldanor.android.talralia.recognize;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.recognize.databinding.ActivityCoreBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ActivityDetailBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ActivityResultChangeBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsBreedItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsBreedItemSubItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomAnnualCycleArticleItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomAnnualCycleDemonstrationItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomAnnualCycleItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomCmsEnhanceImageItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomFacebookForumItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsRangeMapItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.CmsSimilarGalleryItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogBirdingCameraSampleBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogBirdingCameraSurveyBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogCaptureSoundGuideBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogCmsFeedbackBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogDetailCardWindowBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogFeedingBirdDescriptionBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogQuestionnaireBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.DialogSampleBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentBaseCmsBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentBirdingCameraAdjustBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentBirdingCameraConfirmBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentCaptureBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentCmsDetailBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentComparePageBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentCropBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentDisplayRecordBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentInstructionBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentPagerBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentResultBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentResultChangeBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.FragmentSummaryBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.IdentifyErrorViewBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.IdentifyingViewBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsFeedingBirdItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundEntryBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundSubTitleBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundsSectionBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCommentBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemCommentEmptyBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemInstructionsItemLayoutBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemInstructionsTopViewBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemMoreArrowDownBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemMoreArrowRightBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemResultChangeCandidateBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemResultChangeHintViewBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemResultChangeNoResultsFoundViewBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemScientificItemBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.ItemSectionTitleBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.LayoutBirdingCameraShareCardBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.LayoutCaptureByPhotoBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.LayoutCaptureBySoundBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.LayoutVipPortraitBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.LayoutWidgetAlbumSectionBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.WidgetFiveStarRatingBarBindingImpl;
import com.zaldanor.android.talralia.recognize.databinding.WidgetInfoSummaryViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled once per class load, so any number of
 * instances behave the same and can be shared across threads after initialization. It answers only
 * for the 57 layouts listed below. For any other layout id it returns null from getDataBinder and
 * 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run densely from 1 to 57 with no gaps. 0 is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of
   * ours". A new layout constant must take the next number, and it must get a matching put below
   * and a case in the right switch method.
   */
  private static final int LAYOUT_ACTIVITYCORE = 1;

  private static final int LAYOUT_ACTIVITYDETAIL = 2;

  private static final int LAYOUT_ACTIVITYRESULTCHANGE = 3;

  private static final int LAYOUT_CMSBREEDITEM = 4;

  private static final int LAYOUT_CMSBREEDITEMSUBITEM = 5;

  private static final int LAYOUT_CMSCUSTOMANNUALCYCLEARTICLEITEM = 6;

  private static final int LAYOUT_CMSCUSTOMANNUALCYCLEDEMONSTRATIONITEM = 7;

  private static final int LAYOUT_CMSCUSTOMANNUALCYCLEITEM = 8;

  private static final int LAYOUT_CMSCUSTOMCMSENHANCEIMAGEITEM = 9;

  private static final int LAYOUT_CMSCUSTOMFACEBOOKFORUMITEM = 10;

  private static final int LAYOUT_CMSRANGEMAPITEM = 11;

  private static final int LAYOUT_CMSSIMILARGALLERYITEM = 12;

  private static final int LAYOUT_DIALOGBIRDINGCAMERASAMPLE = 13;

  private static final int LAYOUT_DIALOGBIRDINGCAMERASURVEY = 14;

  private static final int LAYOUT_DIALOGCAPTURESOUNDGUIDE = 15;

  private static final int LAYOUT_DIALOGCMSFEEDBACK = 16;

  private static final int LAYOUT_DIALOGDETAILCARDWINDOW = 17;

  private static final int LAYOUT_DIALOGFEEDINGBIRDDESCRIPTION = 18;

  private static final int LAYOUT_DIALOGQUESTIONNAIRE = 19;

  private static final int LAYOUT_DIALOGSAMPLE = 20;

  /**
   * Number 21 falls in the first block: (21 - 1) / 50 = 0, so getDataBinder sends it to
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_FRAGMENTBASECMS = 21;

  private static final int LAYOUT_FRAGMENTBIRDINGCAMERAADJUST = 22;

  private static final int LAYOUT_FRAGMENTBIRDINGCAMERACONFIRM = 23;

  private static final int LAYOUT_FRAGMENTCAPTURE = 24;

  private static final int LAYOUT_FRAGMENTCMSDETAIL = 25;

  private static final int LAYOUT_FRAGMENTCOMPAREPAGE = 26;

  private static final int LAYOUT_FRAGMENTCROP = 27;

  private static final int LAYOUT_FRAGMENTDISPLAYRECORD = 28;

  private static final int LAYOUT_FRAGMENTINSTRUCTION = 29;

  private static final int LAYOUT_FRAGMENTPAGER = 30;

  private static final int LAYOUT_FRAGMENTRESULT = 31;

  private static final int LAYOUT_FRAGMENTRESULTCHANGE = 32;

  private static final int LAYOUT_FRAGMENTSUMMARY = 33;

  private static final int LAYOUT_IDENTIFYERRORVIEW = 34;

  private static final int LAYOUT_IDENTIFYINGVIEW = 35;

  private static final int LAYOUT_ITEMCMSFEEDINGBIRDITEM = 36;

  private static final int LAYOUT_ITEMCMSSOUNDENTRY = 37;

  private static final int LAYOUT_ITEMCMSSOUNDSUBTITLE = 38;

  private static final int LAYOUT_ITEMCMSSOUNDSSECTION = 39;

  private static final int LAYOUT_ITEMCOMMENT = 40;

  private static final int LAYOUT_ITEMCOMMENTEMPTY = 41;

  private static final int LAYOUT_ITEMINSTRUCTIONSITEMLAYOUT = 42;

  private static final int LAYOUT_ITEMINSTRUCTIONSTOPVIEW = 43;

  private static final int LAYOUT_ITEMMOREARROWDOWN = 44;

  private static final int LAYOUT_ITEMMOREARROWRIGHT = 45;

  private static final int LAYOUT_ITEMRESULTCHANGECANDIDATE = 46;

  private static final int LAYOUT_ITEMRESULTCHANGEHINTVIEW = 47;

  private static final int LAYOUT_ITEMRESULTCHANGENORESULTSFOUNDVIEW = 48;

  private static final int LAYOUT_ITEMSCIENTIFICITEM = 49;

  /**
   * 50 is the last number in the first block: (50 - 1) / 50 = 0. Every constant from 1 to 50 must
   * have its case in internalGetViewDataBinding0, or a lookup for it quietly returns null.
   */
  private static final int LAYOUT_ITEMSECTIONTITLE = 50;

  /**
   * 51 opens the second block: (51 - 1) / 50 = 1. From here through 57 the cases live in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_LAYOUTBIRDINGCAMERASHARECARD = 51;

  private static final int LAYOUT_LAYOUTCAPTUREBYPHOTO = 52;

  private static final int LAYOUT_LAYOUTCAPTUREBYSOUND = 53;

  private static final int LAYOUT_LAYOUTVIPPORTRAIT = 54;

  private static final int LAYOUT_LAYOUTWIDGETALBUMSECTION = 55;

  private static final int LAYOUT_WIDGETFIVESTARRATINGBAR = 56;

  /**
   * 57 is the highest number, which matches the initial capacity of INTERNAL_LAYOUT_ID_LOOKUP and
   * of InnerLayoutIdLookup.sKeys. Raising the count past 100 would produce block index 2, and
   * getDataBinder has no case for it.
   */
  private static final int LAYOUT_WIDGETINFOSUMMARYVIEW = 57;

  /**
   * Keyed by the R.layout integer, with the internal number as the value. Using SparseIntArray
   * avoids boxing and gives 0 for unknown ids, which is the signal getDataBinder tests for. The 57
   * is only an initial capacity and does not cap the size.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Filled once, when the class is initialized and before any getDataBinder call can run. If a
    // layout's put line is removed, its id maps to 0 and getDataBinder returns null for it without
    // an error, even though its case still exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_core, LAYOUT_ACTIVITYCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result_change, LAYOUT_ACTIVITYRESULTCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_breed_item, LAYOUT_CMSBREEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_breed_item_sub_item, LAYOUT_CMSBREEDITEMSUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_custom_annual_cycle_article_item, LAYOUT_CMSCUSTOMANNUALCYCLEARTICLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_custom_annual_cycle_demonstration_item, LAYOUT_CMSCUSTOMANNUALCYCLEDEMONSTRATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_custom_annual_cycle_item, LAYOUT_CMSCUSTOMANNUALCYCLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_custom_cms_enhance_image_item, LAYOUT_CMSCUSTOMCMSENHANCEIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_custom_facebook_forum_item, LAYOUT_CMSCUSTOMFACEBOOKFORUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_range_map_item, LAYOUT_CMSRANGEMAPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cms_similar_gallery_item, LAYOUT_CMSSIMILARGALLERYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_birding_camera_sample, LAYOUT_DIALOGBIRDINGCAMERASAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_birding_camera_survey, LAYOUT_DIALOGBIRDINGCAMERASURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_capture_sound_guide, LAYOUT_DIALOGCAPTURESOUNDGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cms_feedback, LAYOUT_DIALOGCMSFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_detail_card_window, LAYOUT_DIALOGDETAILCARDWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_feeding_bird_description, LAYOUT_DIALOGFEEDINGBIRDDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_questionnaire, LAYOUT_DIALOGQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sample, LAYOUT_DIALOGSAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_cms, LAYOUT_FRAGMENTBASECMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birding_camera_adjust, LAYOUT_FRAGMENTBIRDINGCAMERAADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birding_camera_confirm, LAYOUT_FRAGMENTBIRDINGCAMERACONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_capture, LAYOUT_FRAGMENTCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cms_detail, LAYOUT_FRAGMENTCMSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_compare_page, LAYOUT_FRAGMENTCOMPAREPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crop, LAYOUT_FRAGMENTCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_display_record, LAYOUT_FRAGMENTDISPLAYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instruction, LAYOUT_FRAGMENTINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pager, LAYOUT_FRAGMENTPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_result, LAYOUT_FRAGMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_result_change, LAYOUT_FRAGMENTRESULTCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_summary, LAYOUT_FRAGMENTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_error_view, LAYOUT_IDENTIFYERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identifying_view, LAYOUT_IDENTIFYINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cms_feeding_bird_item, LAYOUT_ITEMCMSFEEDINGBIRDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cms_sound_entry, LAYOUT_ITEMCMSSOUNDENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cms_sound_sub_title, LAYOUT_ITEMCMSSOUNDSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cms_sounds_section, LAYOUT_ITEMCMSSOUNDSSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment_empty, LAYOUT_ITEMCOMMENTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_instructions_item_layout, LAYOUT_ITEMINSTRUCTIONSITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_instructions_top_view, LAYOUT_ITEMINSTRUCTIONSTOPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_arrow_down, LAYOUT_ITEMMOREARROWDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_arrow_right, LAYOUT_ITEMMOREARROWRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_result_change_candidate, LAYOUT_ITEMRESULTCHANGECANDIDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_result_change_hint_view, LAYOUT_ITEMRESULTCHANGEHINTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_result_change_no_results_found_view, LAYOUT_ITEMRESULTCHANGENORESULTSFOUNDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scientific_item, LAYOUT_ITEMSCIENTIFICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_section_title, LAYOUT_ITEMSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_birding_camera_share_card, LAYOUT_LAYOUTBIRDINGCAMERASHARECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_capture_by_photo, LAYOUT_LAYOUTCAPTUREBYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_capture_by_sound, LAYOUT_LAYOUTCAPTUREBYSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_portrait, LAYOUT_LAYOUTVIPPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_widget_album_section, LAYOUT_LAYOUTWIDGETALBUMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_five_star_rating_bar, LAYOUT_WIDGETFIVESTARRATINGBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_info_summary_view, LAYOUT_WIDGETINFOSUMMARYVIEW);
  }

  /**
   * Builds bindings for internal numbers 1 through 50. Each case compares the view's tag with the
   * one literal string for that layout. An exact match constructs the binding from the component
   * and the root view. Any other tag, including the tag of a different layout, throws
   * IllegalArgumentException and includes the tag received in the message. The literal is the
   * receiver of equals, so a null tag cannot cause a NullPointerException here, although
   * getDataBinder already rejects null tags before calling.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYCORE: {
        // Only this exact string is accepted. For example, a root view tagged
        // "layout/activity_detail_0" but looked up with R.layout.activity_core reaches this case,
        // fails the equals, and throws on the next line instead of building the wrong binding
        // type.
        if ("layout/activity_core_0".equals(tag)) {
          return new ActivityCoreBindingImpl(component, view);
        }
        // Throwing rather than returning null makes a mismatch between the inflated view and the
        // requested layout surface at once. The caller never receives a null it might take for
        // "layout not handled here".
        throw new IllegalArgumentException("The tag for activity_core is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDETAIL: {
        if ("layout/activity_detail_0".equals(tag)) {
          return new ActivityDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESULTCHANGE: {
        if ("layout/activity_result_change_0".equals(tag)) {
          return new ActivityResultChangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_result_change is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSBREEDITEM: {
        if ("layout/cms_breed_item_0".equals(tag)) {
          return new CmsBreedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_breed_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSBREEDITEMSUBITEM: {
        if ("layout/cms_breed_item_sub_item_0".equals(tag)) {
          return new CmsBreedItemSubItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_breed_item_sub_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSCUSTOMANNUALCYCLEARTICLEITEM: {
        if ("layout/cms_custom_annual_cycle_article_item_0".equals(tag)) {
          return new CmsCustomAnnualCycleArticleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_custom_annual_cycle_article_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSCUSTOMANNUALCYCLEDEMONSTRATIONITEM: {
        if ("layout/cms_custom_annual_cycle_demonstration_item_0".equals(tag)) {
          return new CmsCustomAnnualCycleDemonstrationItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_custom_annual_cycle_demonstration_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSCUSTOMANNUALCYCLEITEM: {
        if ("layout/cms_custom_annual_cycle_item_0".equals(tag)) {
          return new CmsCustomAnnualCycleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_custom_annual_cycle_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSCUSTOMCMSENHANCEIMAGEITEM: {
        if ("layout/cms_custom_cms_enhance_image_item_0".equals(tag)) {
          return new CmsCustomCmsEnhanceImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_custom_cms_enhance_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSCUSTOMFACEBOOKFORUMITEM: {
        if ("layout/cms_custom_facebook_forum_item_0".equals(tag)) {
          return new CmsCustomFacebookForumItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_custom_facebook_forum_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSRANGEMAPITEM: {
        if ("layout/cms_range_map_item_0".equals(tag)) {
          return new CmsRangeMapItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_range_map_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CMSSIMILARGALLERYITEM: {
        if ("layout/cms_similar_gallery_item_0".equals(tag)) {
          return new CmsSimilarGalleryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cms_similar_gallery_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBIRDINGCAMERASAMPLE: {
        if ("layout/dialog_birding_camera_sample_0".equals(tag)) {
          return new DialogBirdingCameraSampleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_birding_camera_sample is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBIRDINGCAMERASURVEY: {
        if ("layout/dialog_birding_camera_survey_0".equals(tag)) {
          return new DialogBirdingCameraSurveyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_birding_camera_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCAPTURESOUNDGUIDE: {
        if ("layout/dialog_capture_sound_guide_0".equals(tag)) {
          return new DialogCaptureSoundGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_capture_sound_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCMSFEEDBACK: {
        if ("layout/dialog_cms_feedback_0".equals(tag)) {
          return new DialogCmsFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cms_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDETAILCARDWINDOW: {
        if ("layout/dialog_detail_card_window_0".equals(tag)) {
          return new DialogDetailCardWindowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_detail_card_window is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFEEDINGBIRDDESCRIPTION: {
        if ("layout/dialog_feeding_bird_description_0".equals(tag)) {
          return new DialogFeedingBirdDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_feeding_bird_description is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQUESTIONNAIRE: {
        if ("layout/dialog_questionnaire_0".equals(tag)) {
          return new DialogQuestionnaireBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_questionnaire is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSAMPLE: {
        if ("layout/dialog_sample_0".equals(tag)) {
          return new DialogSampleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sample is invalid. Received: " + tag);
      }
      // Every case follows the same three-step pattern: match the case number, check the tag, then
      // construct or throw. A new layout case must copy it and use the tag string that
      // InnerLayoutIdLookup lists for that layout.
      case  LAYOUT_FRAGMENTBASECMS: {
        if ("layout/fragment_base_cms_0".equals(tag)) {
          return new FragmentBaseCmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_cms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBIRDINGCAMERAADJUST: {
        if ("layout/fragment_birding_camera_adjust_0".equals(tag)) {
          return new FragmentBirdingCameraAdjustBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_birding_camera_adjust is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBIRDINGCAMERACONFIRM: {
        if ("layout/fragment_birding_camera_confirm_0".equals(tag)) {
          return new FragmentBirdingCameraConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_birding_camera_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAPTURE: {
        if ("layout/fragment_capture_0".equals(tag)) {
          return new FragmentCaptureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_capture is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCMSDETAIL: {
        if ("layout/fragment_cms_detail_0".equals(tag)) {
          return new FragmentCmsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cms_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPAREPAGE: {
        if ("layout/fragment_compare_page_0".equals(tag)) {
          return new FragmentComparePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_compare_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCROP: {
        if ("layout/fragment_crop_0".equals(tag)) {
          return new FragmentCropBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISPLAYRECORD: {
        if ("layout/fragment_display_record_0".equals(tag)) {
          return new FragmentDisplayRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_display_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINSTRUCTION: {
        if ("layout/fragment_instruction_0".equals(tag)) {
          return new FragmentInstructionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_instruction is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGER: {
        if ("layout/fragment_pager_0".equals(tag)) {
          return new FragmentPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pager is invalid. Received: " + tag);
      }
      // Number 31 comes from INTERNAL_LAYOUT_ID_LOOKUP for R.layout.fragment_result. (31 - 1) / 50
      // = 0 routes it here, and the tag "layout/fragment_result_0" yields a
      // FragmentResultBindingImpl.
      case  LAYOUT_FRAGMENTRESULT: {
        if ("layout/fragment_result_0".equals(tag)) {
          return new FragmentResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESULTCHANGE: {
        if ("layout/fragment_result_change_0".equals(tag)) {
          return new FragmentResultChangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_result_change is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUMMARY: {
        if ("layout/fragment_summary_0".equals(tag)) {
          return new FragmentSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_IDENTIFYERRORVIEW: {
        if ("layout/identify_error_view_0".equals(tag)) {
          return new IdentifyErrorViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for identify_error_view is invalid. Received: " + tag);
      }
      case  LAYOUT_IDENTIFYINGVIEW: {
        if ("layout/identifying_view_0".equals(tag)) {
          return new IdentifyingViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for identifying_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCMSFEEDINGBIRDITEM: {
        if ("layout/item_cms_feeding_bird_item_0".equals(tag)) {
          return new ItemCmsFeedingBirdItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cms_feeding_bird_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCMSSOUNDENTRY: {
        if ("layout/item_cms_sound_entry_0".equals(tag)) {
          return new ItemCmsSoundEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cms_sound_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCMSSOUNDSUBTITLE: {
        if ("layout/item_cms_sound_sub_title_0".equals(tag)) {
          return new ItemCmsSoundSubTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cms_sound_sub_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCMSSOUNDSSECTION: {
        if ("layout/item_cms_sounds_section_0".equals(tag)) {
          return new ItemCmsSoundsSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cms_sounds_section is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMENT: {
        if ("layout/item_comment_0".equals(tag)) {
          return new ItemCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMENTEMPTY: {
        if ("layout/item_comment_empty_0".equals(tag)) {
          return new ItemCommentEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_comment_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINSTRUCTIONSITEMLAYOUT: {
        if ("layout/item_instructions_item_layout_0".equals(tag)) {
          return new ItemInstructionsItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instructions_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINSTRUCTIONSTOPVIEW: {
        if ("layout/item_instructions_top_view_0".equals(tag)) {
          return new ItemInstructionsTopViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instructions_top_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOREARROWDOWN: {
        if ("layout/item_more_arrow_down_0".equals(tag)) {
          return new ItemMoreArrowDownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_more_arrow_down is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOREARROWRIGHT: {
        if ("layout/item_more_arrow_right_0".equals(tag)) {
          return new ItemMoreArrowRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_more_arrow_right is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESULTCHANGECANDIDATE: {
        if ("layout/item_result_change_candidate_0".equals(tag)) {
          return new ItemResultChangeCandidateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_result_change_candidate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESULTCHANGEHINTVIEW: {
        if ("layout/item_result_change_hint_view_0".equals(tag)) {
          return new ItemResultChangeHintViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_result_change_hint_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESULTCHANGENORESULTSFOUNDVIEW: {
        if ("layout/item_result_change_no_results_found_view_0".equals(tag)) {
          return new ItemResultChangeNoResultsFoundViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_result_change_no_results_found_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCIENTIFICITEM: {
        if ("layout/item_scientific_item_0".equals(tag)) {
          return new ItemScientificItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scientific_item is invalid. Received: " + tag);
      }
      // Last case of the first block (number 50). A number in the range 1 to 50 with no case here
      // would fall through to return null.
      case  LAYOUT_ITEMSECTIONTITLE: {
        if ("layout/item_section_title_0".equals(tag)) {
          return new ItemSectionTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_section_title is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case above. getDataBinder sends only numbers 1 to 50
    // here, and all fifty have cases, so from that caller this line is hit only if a constant
    // loses its case.
    return null;
  }

  /**
   * Builds bindings for internal numbers 51 through 57. It keeps the same tag check and the same
   * exception on a mismatch as internalGetViewDataBinding0. Splitting the cases into blocks of 50
   * keeps each switch method smaller.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51: (51 - 1) / 50 = 1 sends R.layout.layout_birding_camera_share_card here. A root
      // tagged "layout/layout_birding_camera_share_card_0" yields a
      // LayoutBirdingCameraShareCardBindingImpl.
      case  LAYOUT_LAYOUTBIRDINGCAMERASHARECARD: {
        if ("layout/layout_birding_camera_share_card_0".equals(tag)) {
          return new LayoutBirdingCameraShareCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_birding_camera_share_card is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAPTUREBYPHOTO: {
        if ("layout/layout_capture_by_photo_0".equals(tag)) {
          return new LayoutCaptureByPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_capture_by_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAPTUREBYSOUND: {
        if ("layout/layout_capture_by_sound_0".equals(tag)) {
          return new LayoutCaptureBySoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_capture_by_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIPPORTRAIT: {
        if ("layout/layout_vip_portrait_0".equals(tag)) {
          return new LayoutVipPortraitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_vip_portrait is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWIDGETALBUMSECTION: {
        if ("layout/layout_widget_album_section_0".equals(tag)) {
          return new LayoutWidgetAlbumSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_widget_album_section is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETFIVESTARRATINGBAR: {
        if ("layout/widget_five_star_rating_bar_0".equals(tag)) {
          return new WidgetFiveStarRatingBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_five_star_rating_bar is invalid. Received: " + tag);
      }
      // Number 57 is the final case. The next new layout would take number 58 and also belong in
      // this method, since (58 - 1) / 50 = 1.
      case  LAYOUT_WIDGETINFOSUMMARYVIEW: {
        if ("layout/widget_info_summary_view_0".equals(tag)) {
          return new WidgetInfoSummaryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_info_summary_view is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case in this method. getDataBinder routes only 51 to 100
    // here, and of those only 51 to 57 exist in the lookup table.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. The result comes from three steps: translate
   * layoutId to an internal number, require a non-null tag on the root, then dispatch by block.
   * For example, R.layout.layout_vip_portrait maps to 54, (54 - 1) / 50 = 1, so
   * internalGetViewDataBinding1 is used. An id this class does not know maps to 0, skips all
   * checks and returns null, so the caller can treat the layout as not handled by this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. An unknown layout with an untagged view therefore
      // returns null instead of throwing.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked against its expected string, so
      // this throws a plain RuntimeException. This is not the IllegalArgumentException that the
      // switch methods throw for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division turns numbers 1 to 50 into block 0 and 51 to 100 into block 1.
      // Subtracting 1 first keeps 50 in block 0: without it, 50 / 50 = 1 would send it to the
      // wrong method, which would then return null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  /**
   * Entry point for a layout whose root yields several views. A null or empty array returns null
   * before any lookup. For a known layout it still requires a tag on the first view, but after
   * that check it returns null for every layout id, so this mapper never produces a binding from a
   * view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected. The tags on any further views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. Null returns 0 without touching
   * the map. A string not in the map also gives 0, because the boxed lookup result is null. For
   * example, "layout/item_comment_0" returns R.layout.item_comment, while "layout/item_comment_1"
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup triggers its static initializer. Its map is therefore
    // built on the first getLayoutId call, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test comes before unboxing. Returning tmpVal directly for a missing key
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding property id. SparseArray.get returns null for an id not in the
   * table. For example, 0 gives "_all", 3 gives "is_audio_playing", and 5 or any negative id gives
   * null, which is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of other modules so the layouts and ids they own can also be resolved; this
   * class answers only for its own 57 layouts. Each call builds a new list of new mapper
   * instances, nine in all, and the initial capacity of 9 matches that count. The list keeps the
   * order of the add calls below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    // The data-binding library's own base-adapters mapper. The remaining entries come from modules
    // of this app and its libraries.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.core.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.netpromoterscore.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.resourcemod.DataBinderMapperImpl());
    result.add(new com.zaldanor.audio.recorder.DataBinderMapperImpl());
    result.add(new com.zaldanor.base.DataBinderMapperImpl());
    result.add(new com.zaldanor.data.DataBinderMapperImpl());
    result.add(new com.mirivex.generatedAPI.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the property-id-to-name table in a nested class. Java initializes the class, and fills
   * sKeys, only on the first access, which here is the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 5 equals the number of entries below. Ids run densely from 0 to 4.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is the "_all" entry. The other ids are the bindable property names these layouts use.
      sKeys.put(0, "_all");
      sKeys.put(1, "expand");
      sKeys.put(2, "isBirdingCamera");
      sKeys.put(3, "is_audio_playing");
      sKeys.put(4, "showSoundPlayNote");
    }
  }

  /**
   * Inverse of the tag checks in the two switch methods: each key is exactly the literal a root
   * view must carry for that layout, and each value is its R.layout id. Like InnerBrLookup, it is
   * a nested class, so the HashMap is filled only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 57 entries, one per layout constant. Renaming a layout requires updating its key here,
     * its case literal and its INTERNAL_LAYOUT_ID_LOOKUP entry together. If they drift apart,
     * getLayoutId and getDataBinder disagree about the same view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(57);

    static {
      // Keys follow the pattern "layout/" plus the layout name plus "_0", matching the strings
      // tested in the switch cases. The values are written with the fully qualified R of this
      // class's own package, which is the same R used in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_core_0", com.zaldanor.android.talralia.recognize.R.layout.activity_core);
      sKeys.put("layout/activity_detail_0", com.zaldanor.android.talralia.recognize.R.layout.activity_detail);
      sKeys.put("layout/activity_result_change_0", com.zaldanor.android.talralia.recognize.R.layout.activity_result_change);
      sKeys.put("layout/cms_breed_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_breed_item);
      sKeys.put("layout/cms_breed_item_sub_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_breed_item_sub_item);
      sKeys.put("layout/cms_custom_annual_cycle_article_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_custom_annual_cycle_article_item);
      sKeys.put("layout/cms_custom_annual_cycle_demonstration_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_custom_annual_cycle_demonstration_item);
      sKeys.put("layout/cms_custom_annual_cycle_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_custom_annual_cycle_item);
      sKeys.put("layout/cms_custom_cms_enhance_image_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_custom_cms_enhance_image_item);
      sKeys.put("layout/cms_custom_facebook_forum_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_custom_facebook_forum_item);
      sKeys.put("layout/cms_range_map_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_range_map_item);
      sKeys.put("layout/cms_similar_gallery_item_0", com.zaldanor.android.talralia.recognize.R.layout.cms_similar_gallery_item);
      sKeys.put("layout/dialog_birding_camera_sample_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_birding_camera_sample);
      sKeys.put("layout/dialog_birding_camera_survey_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_birding_camera_survey);
      sKeys.put("layout/dialog_capture_sound_guide_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_capture_sound_guide);
      sKeys.put("layout/dialog_cms_feedback_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_cms_feedback);
      sKeys.put("layout/dialog_detail_card_window_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_detail_card_window);
      sKeys.put("layout/dialog_feeding_bird_description_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_feeding_bird_description);
      sKeys.put("layout/dialog_questionnaire_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_questionnaire);
      sKeys.put("layout/dialog_sample_0", com.zaldanor.android.talralia.recognize.R.layout.dialog_sample);
      sKeys.put("layout/fragment_base_cms_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_base_cms);
      sKeys.put("layout/fragment_birding_camera_adjust_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_birding_camera_adjust);
      sKeys.put("layout/fragment_birding_camera_confirm_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_birding_camera_confirm);
      sKeys.put("layout/fragment_capture_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_capture);
      sKeys.put("layout/fragment_cms_detail_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_cms_detail);
      sKeys.put("layout/fragment_compare_page_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_compare_page);
      sKeys.put("layout/fragment_crop_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_crop);
      sKeys.put("layout/fragment_display_record_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_display_record);
      sKeys.put("layout/fragment_instruction_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_instruction);
      sKeys.put("layout/fragment_pager_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_pager);
      sKeys.put("layout/fragment_result_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_result);
      sKeys.put("layout/fragment_result_change_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_result_change);
      sKeys.put("layout/fragment_summary_0", com.zaldanor.android.talralia.recognize.R.layout.fragment_summary);
      sKeys.put("layout/identify_error_view_0", com.zaldanor.android.talralia.recognize.R.layout.identify_error_view);
      sKeys.put("layout/identifying_view_0", com.zaldanor.android.talralia.recognize.R.layout.identifying_view);
      sKeys.put("layout/item_cms_feeding_bird_item_0", com.zaldanor.android.talralia.recognize.R.layout.item_cms_feeding_bird_item);
      sKeys.put("layout/item_cms_sound_entry_0", com.zaldanor.android.talralia.recognize.R.layout.item_cms_sound_entry);
      sKeys.put("layout/item_cms_sound_sub_title_0", com.zaldanor.android.talralia.recognize.R.layout.item_cms_sound_sub_title);
      sKeys.put("layout/item_cms_sounds_section_0", com.zaldanor.android.talralia.recognize.R.layout.item_cms_sounds_section);
      sKeys.put("layout/item_comment_0", com.zaldanor.android.talralia.recognize.R.layout.item_comment);
      sKeys.put("layout/item_comment_empty_0", com.zaldanor.android.talralia.recognize.R.layout.item_comment_empty);
      sKeys.put("layout/item_instructions_item_layout_0", com.zaldanor.android.talralia.recognize.R.layout.item_instructions_item_layout);
      sKeys.put("layout/item_instructions_top_view_0", com.zaldanor.android.talralia.recognize.R.layout.item_instructions_top_view);
      sKeys.put("layout/item_more_arrow_down_0", com.zaldanor.android.talralia.recognize.R.layout.item_more_arrow_down);
      sKeys.put("layout/item_more_arrow_right_0", com.zaldanor.android.talralia.recognize.R.layout.item_more_arrow_right);
      sKeys.put("layout/item_result_change_candidate_0", com.zaldanor.android.talralia.recognize.R.layout.item_result_change_candidate);
      sKeys.put("layout/item_result_change_hint_view_0", com.zaldanor.android.talralia.recognize.R.layout.item_result_change_hint_view);
      sKeys.put("layout/item_result_change_no_results_found_view_0", com.zaldanor.android.talralia.recognize.R.layout.item_result_change_no_results_found_view);
      sKeys.put("layout/item_scientific_item_0", com.zaldanor.android.talralia.recognize.R.layout.item_scientific_item);
      sKeys.put("layout/item_section_title_0", com.zaldanor.android.talralia.recognize.R.layout.item_section_title);
      sKeys.put("layout/layout_birding_camera_share_card_0", com.zaldanor.android.talralia.recognize.R.layout.layout_birding_camera_share_card);
      sKeys.put("layout/layout_capture_by_photo_0", com.zaldanor.android.talralia.recognize.R.layout.layout_capture_by_photo);
      sKeys.put("layout/layout_capture_by_sound_0", com.zaldanor.android.talralia.recognize.R.layout.layout_capture_by_sound);
      sKeys.put("layout/layout_vip_portrait_0", com.zaldanor.android.talralia.recognize.R.layout.layout_vip_portrait);
      sKeys.put("layout/layout_widget_album_section_0", com.zaldanor.android.talralia.recognize.R.layout.layout_widget_album_section);
      sKeys.put("layout/widget_five_star_rating_bar_0", com.zaldanor.android.talralia.recognize.R.layout.widget_five_star_rating_bar);
      // Last entry, for number 57. A put with a duplicate key would replace the earlier value in
      // the HashMap, so each tag string must appear only once.
      sKeys.put("layout/widget_info_summary_view_0", com.zaldanor.android.talralia.recognize.R.layout.widget_info_summary_view);
    }
  }
}
