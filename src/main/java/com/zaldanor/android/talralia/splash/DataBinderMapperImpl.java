/*
 * Maps this module's layout resources to their binding classes for the AndroidX data binding
 * runtime, and maps root-view tags back to resource ids. A resource id is first turned into a
 * small local number through a static table. That number picks a switch case, and the case checks
 * the root view's tag string before it builds the binding. A second table, keyed by the same tag
 * strings, answers the reverse lookup, and a third turns variable ids into names. All three tables
 * are filled once in static initializers and only read afterwards, and the mapper also hands the
 * runtime the mappers of nine other modules.
 */
package com.zaldanor.android.talralia.splash;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.splash.databinding.ActivityBirdingMapBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ActivityMainBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ActivitySplashBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ActivitySplashContinueBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ActivityUserGroupingQuestionnaireBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.DialogFoodSelectionBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.DialogForceUpdateBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.DialogLocationPermissionRequestBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.DialogRadiusSelectBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.DialogRequestRatingBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentBaseRecyclerviewBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapDetailListBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapHotspotDetailBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentCommonVerticalListDialogBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentHomeArticleBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentHomeBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentImagePagerBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentMeBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentSplashBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.FragmentTaggedLikelyBirdPanelFragmentBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemAvatarLayoutBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapDetailListRvItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapHotspotRvItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapLikelyBirdRvItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapLikelyBirdRvItemNewBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapTaggedPanelTagLayoutBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemFoodFeederOptionItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemHomeArticleCardBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemHomeArticleListTitleBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemHomeBirdingArticleCardBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemHomeNearBirdItemCardBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemMeUpperLayoutBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ItemUserGroupingQuestionnaireOptionLayoutBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutBaseMapComponentBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapCandidateItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutFeedingBirdEmptyResultBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutFeedingBirdTopBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutServiceAndPrivacyPremiumBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.LayoutVipPortraitBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.ListItemRankItemBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.MapMarkerViewBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.PopMapTypeBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.WidgetCommonMenuBarBindingImpl;
import com.zaldanor.android.talralia.splash.databinding.WidgetRadiusSelectBarViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the runtime's DataBinderMapper. getDataBinder returns null for a layout id it does
 * not know and a new binding for one it does. Apart from reading the static tables, no method
 * keeps or changes any state, so one instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run densely from 1 to 46, one per layout. 0 is kept free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any value not above 0
   * as a layout it does not handle. A new layout needs a new unique number here, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a switch case and an InnerLayoutIdLookup entry.
   */
  private static final int LAYOUT_ACTIVITYBIRDINGMAP = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYSPLASHCONTINUE = 4;

  private static final int LAYOUT_ACTIVITYUSERGROUPINGQUESTIONNAIRE = 5;

  /**
   * Numbers 6 to 10 cover the dialog layouts. The grouping only follows the alphabetical order of
   * the layout names, and the code relies on nothing but uniqueness.
   */
  private static final int LAYOUT_DIALOGFOODSELECTION = 6;

  private static final int LAYOUT_DIALOGFORCEUPDATE = 7;

  private static final int LAYOUT_DIALOGLOCATIONPERMISSIONREQUEST = 8;

  private static final int LAYOUT_DIALOGRADIUSSELECT = 9;

  private static final int LAYOUT_DIALOGREQUESTRATING = 10;

  /**
   * These numbers are private and used only inside this class, so renumbering is harmless as long
   * as each constant stays unique and above zero.
   */
  private static final int LAYOUT_FRAGMENTBASERECYCLERVIEW = 11;

  private static final int LAYOUT_FRAGMENTBIRDINGMAP = 12;

  private static final int LAYOUT_FRAGMENTBIRDINGMAPDETAILLIST = 13;

  private static final int LAYOUT_FRAGMENTBIRDINGMAPHOTSPOTDETAIL = 14;

  private static final int LAYOUT_FRAGMENTCOMMONVERTICALLISTDIALOG = 15;

  private static final int LAYOUT_FRAGMENTHOME = 16;

  private static final int LAYOUT_FRAGMENTHOMEARTICLE = 17;

  private static final int LAYOUT_FRAGMENTIMAGEPAGER = 18;

  private static final int LAYOUT_FRAGMENTME = 19;

  private static final int LAYOUT_FRAGMENTSPLASH = 20;

  private static final int LAYOUT_FRAGMENTTAGGEDLIKELYBIRDPANELFRAGMENT = 21;

  private static final int LAYOUT_ITEMAVATARLAYOUT = 22;

  private static final int LAYOUT_ITEMBIRDINGMAPDETAILLISTRVITEM = 23;

  private static final int LAYOUT_ITEMBIRDINGMAPHOTSPOTRVITEM = 24;

  private static final int LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEM = 25;

  /**
   * The _new item variant has its own number, tag and binding class and shares nothing with number
   * 25 except a name prefix, so either can change without affecting the other.
   */
  private static final int LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEMNEW = 26;

  private static final int LAYOUT_ITEMBIRDINGMAPTAGGEDPANELTAGLAYOUT = 27;

  private static final int LAYOUT_ITEMFOODFEEDEROPTIONITEM = 28;

  private static final int LAYOUT_ITEMHOMEARTICLECARD = 29;

  private static final int LAYOUT_ITEMHOMEARTICLELISTTITLE = 30;

  private static final int LAYOUT_ITEMHOMEBIRDINGARTICLECARD = 31;

  private static final int LAYOUT_ITEMHOMENEARBIRDITEMCARD = 32;

  private static final int LAYOUT_ITEMMEUPPERLAYOUT = 33;

  private static final int LAYOUT_ITEMUSERGROUPINGQUESTIONNAIREOPTIONLAYOUT = 34;

  private static final int LAYOUT_LAYOUTBASEMAPCOMPONENT = 35;

  private static final int LAYOUT_LAYOUTBIRDINGMAPCANDIDATEITEM = 36;

  private static final int LAYOUT_LAYOUTBIRDINGMAPEMPTYRESULTVIEW = 37;

  private static final int LAYOUT_LAYOUTFEEDINGBIRDEMPTYRESULT = 38;

  private static final int LAYOUT_LAYOUTFEEDINGBIRDTOP = 39;

  private static final int LAYOUT_LAYOUTSERVICEANDPRIVACYPREMIUM = 40;

  private static final int LAYOUT_LAYOUTVIPPORTRAIT = 41;

  private static final int LAYOUT_LISTITEMRANKITEM = 42;

  private static final int LAYOUT_MAPMARKERVIEW = 43;

  private static final int LAYOUT_POPMAPTYPE = 44;

  private static final int LAYOUT_WIDGETCOMMONMENUBAR = 45;

  /**
   * 46 is the highest number, and it equals both the SparseIntArray capacity below and the HashMap
   * capacity in InnerLayoutIdLookup. Adding layouts means raising those sizes too, although both
   * containers would still grow on their own.
   */
  private static final int LAYOUT_WIDGETRADIUSSELECTBARVIEW = 46;

  /**
   * Keyed by the resource id from R.layout, whose values are not guaranteed to be small or
   * contiguous. The sparse array maps them to the dense 1..46 numbers without boxing, and its
   * initial capacity of 46 matches the entry count, so filling it never reallocates.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table,
    // and afterwards the array is only read. Each R.layout key must appear once, because a
    // repeated put would overwrite the earlier number and leave that switch case unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_birding_map, LAYOUT_ACTIVITYBIRDINGMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_continue, LAYOUT_ACTIVITYSPLASHCONTINUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_grouping_questionnaire, LAYOUT_ACTIVITYUSERGROUPINGQUESTIONNAIRE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_food_selection, LAYOUT_DIALOGFOODSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_force_update, LAYOUT_DIALOGFORCEUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_location_permission_request, LAYOUT_DIALOGLOCATIONPERMISSIONREQUEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_radius_select, LAYOUT_DIALOGRADIUSSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_request_rating, LAYOUT_DIALOGREQUESTRATING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_recyclerview, LAYOUT_FRAGMENTBASERECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birding_map, LAYOUT_FRAGMENTBIRDINGMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birding_map_detail_list, LAYOUT_FRAGMENTBIRDINGMAPDETAILLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birding_map_hotspot_detail, LAYOUT_FRAGMENTBIRDINGMAPHOTSPOTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_vertical_list_dialog, LAYOUT_FRAGMENTCOMMONVERTICALLISTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_article, LAYOUT_FRAGMENTHOMEARTICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_pager, LAYOUT_FRAGMENTIMAGEPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tagged_likely_bird_panel_fragment, LAYOUT_FRAGMENTTAGGEDLIKELYBIRDPANELFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar_layout, LAYOUT_ITEMAVATARLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birding_map_detail_list_rv_item, LAYOUT_ITEMBIRDINGMAPDETAILLISTRVITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birding_map_hotspot_rv_item, LAYOUT_ITEMBIRDINGMAPHOTSPOTRVITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birding_map_likely_bird_rv_item, LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birding_map_likely_bird_rv_item_new, LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEMNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birding_map_tagged_panel_tag_layout, LAYOUT_ITEMBIRDINGMAPTAGGEDPANELTAGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_food_feeder_option_item, LAYOUT_ITEMFOODFEEDEROPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_article_card, LAYOUT_ITEMHOMEARTICLECARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_article_list_title, LAYOUT_ITEMHOMEARTICLELISTTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_birding_article_card, LAYOUT_ITEMHOMEBIRDINGARTICLECARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_near_bird_item_card, LAYOUT_ITEMHOMENEARBIRDITEMCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_me_upper_layout, LAYOUT_ITEMMEUPPERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_grouping_questionnaire_option_layout, LAYOUT_ITEMUSERGROUPINGQUESTIONNAIREOPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_base_map_component, LAYOUT_LAYOUTBASEMAPCOMPONENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_birding_map_candidate_item, LAYOUT_LAYOUTBIRDINGMAPCANDIDATEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_birding_map_empty_result_view, LAYOUT_LAYOUTBIRDINGMAPEMPTYRESULTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_feeding_bird_empty_result, LAYOUT_LAYOUTFEEDINGBIRDEMPTYRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_feeding_bird_top, LAYOUT_LAYOUTFEEDINGBIRDTOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_service_and_privacy_premium, LAYOUT_LAYOUTSERVICEANDPRIVACYPREMIUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_portrait, LAYOUT_LAYOUTVIPPORTRAIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_rank_item, LAYOUT_LISTITEMRANKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_marker_view, LAYOUT_MAPMARKERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_map_type, LAYOUT_POPMAPTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_common_menu_bar, LAYOUT_WIDGETCOMMONMENUBAR);
        // The last entry maps to 46, so every constant declared above has exactly one entry here.
        // A constant left out would make its switch case unreachable, and its layout would fall
        // through to the final return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_radius_select_bar_view, LAYOUT_WIDGETRADIUSSELECTBARVIEW);
  }

  /**
   * Builds the binding for a single root view. Given layoutId R.layout.fragment_home, the lookup
   * yields 16, and case LAYOUT_FRAGMENTHOME checks that the tag is exactly
   * "layout/fragment_home_0" before returning a new FragmentHomeBindingImpl for component and
   * view. Every case either returns or throws, so null comes back only for a resource id missing
   * from the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id not put in the static block comes back as 0, the default SparseIntArray.get
    // gives for a missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after this test, so views whose layout id is absent from the table
    // never need a tag for this method to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with no tag is treated as an error, not a miss. It throws a
      // RuntimeException instead of falling through to return null, so the caller cannot mistake
      // it for a layout this mapper does not handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch covers all 46 local numbers, and no case falls through to the next: each one
      // returns a new binding or throws IllegalArgumentException. Each tag check calls equals on
      // the constant string, so a tag of another type, such as an Integer, simply fails the match
      // and reaches the throw.
      switch(localizedLayoutId) {
        // A view tagged for a different layout, for example "layout/activity_main_0" passed with
        // R.layout.activity_birding_map, fails this equals and throws with the received tag in the
        // message, so the wrong binding is never built.
        case  LAYOUT_ACTIVITYBIRDINGMAP: {
          if("layout/activity_birding_map_0".equals(tag)) {
            return new ActivityBirdingMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_birding_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHCONTINUE: {
          if("layout/activity_splash_continue_0".equals(tag)) {
            return new ActivitySplashContinueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_continue is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERGROUPINGQUESTIONNAIRE: {
          if("layout/activity_user_grouping_questionnaire_0".equals(tag)) {
            return new ActivityUserGroupingQuestionnaireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_grouping_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFOODSELECTION: {
          if("layout/dialog_food_selection_0".equals(tag)) {
            return new DialogFoodSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_food_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORCEUPDATE: {
          if("layout/dialog_force_update_0".equals(tag)) {
            // Each binding is constructed directly from the given component and view, and this
            // mapper keeps no reference to either, so every call yields a new binding object.
            return new DialogForceUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_force_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOCATIONPERMISSIONREQUEST: {
          if("layout/dialog_location_permission_request_0".equals(tag)) {
            return new DialogLocationPermissionRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_location_permission_request is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRADIUSSELECT: {
          if("layout/dialog_radius_select_0".equals(tag)) {
            return new DialogRadiusSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_radius_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREQUESTRATING: {
          if("layout/dialog_request_rating_0".equals(tag)) {
            return new DialogRequestRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_request_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASERECYCLERVIEW: {
          if("layout/fragment_base_recyclerview_0".equals(tag)) {
            return new FragmentBaseRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIRDINGMAP: {
          if("layout/fragment_birding_map_0".equals(tag)) {
            return new FragmentBirdingMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_birding_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIRDINGMAPDETAILLIST: {
          if("layout/fragment_birding_map_detail_list_0".equals(tag)) {
            return new FragmentBirdingMapDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_birding_map_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIRDINGMAPHOTSPOTDETAIL: {
          if("layout/fragment_birding_map_hotspot_detail_0".equals(tag)) {
            return new FragmentBirdingMapHotspotDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_birding_map_hotspot_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONVERTICALLISTDIALOG: {
          if("layout/fragment_common_vertical_list_dialog_0".equals(tag)) {
            return new FragmentCommonVerticalListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_vertical_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // fragment_home and fragment_home_article have separate numbers, 16 and 17, and separate
        // tags. The exact string match keeps the shorter tag from ever matching the longer one.
        case  LAYOUT_FRAGMENTHOMEARTICLE: {
          if("layout/fragment_home_article_0".equals(tag)) {
            return new FragmentHomeArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_article is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGEPAGER: {
          if("layout/fragment_image_pager_0".equals(tag)) {
            return new FragmentImagePagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAGGEDLIKELYBIRDPANELFRAGMENT: {
          if("layout/fragment_tagged_likely_bird_panel_fragment_0".equals(tag)) {
            return new FragmentTaggedLikelyBirdPanelFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tagged_likely_bird_panel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAVATARLAYOUT: {
          if("layout/item_avatar_layout_0".equals(tag)) {
            return new ItemAvatarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_avatar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBIRDINGMAPDETAILLISTRVITEM: {
          if("layout/item_birding_map_detail_list_rv_item_0".equals(tag)) {
            return new ItemBirdingMapDetailListRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birding_map_detail_list_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBIRDINGMAPHOTSPOTRVITEM: {
          if("layout/item_birding_map_hotspot_rv_item_0".equals(tag)) {
            return new ItemBirdingMapHotspotRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birding_map_hotspot_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEM: {
          if("layout/item_birding_map_likely_bird_rv_item_0".equals(tag)) {
            return new ItemBirdingMapLikelyBirdRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birding_map_likely_bird_rv_item is invalid. Received: " + tag);
        }
        // Compared with case 25, only the "_new" part before "_0" differs in the tag, so the exact
        // match cannot confuse the two item layouts.
        case  LAYOUT_ITEMBIRDINGMAPLIKELYBIRDRVITEMNEW: {
          if("layout/item_birding_map_likely_bird_rv_item_new_0".equals(tag)) {
            return new ItemBirdingMapLikelyBirdRvItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birding_map_likely_bird_rv_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBIRDINGMAPTAGGEDPANELTAGLAYOUT: {
          if("layout/item_birding_map_tagged_panel_tag_layout_0".equals(tag)) {
            return new ItemBirdingMapTaggedPanelTagLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birding_map_tagged_panel_tag_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOODFEEDEROPTIONITEM: {
          if("layout/item_food_feeder_option_item_0".equals(tag)) {
            return new ItemFoodFeederOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_food_feeder_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEARTICLECARD: {
          if("layout/item_home_article_card_0".equals(tag)) {
            return new ItemHomeArticleCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_article_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEARTICLELISTTITLE: {
          if("layout/item_home_article_list_title_0".equals(tag)) {
            return new ItemHomeArticleListTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_article_list_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEBIRDINGARTICLECARD: {
          if("layout/item_home_birding_article_card_0".equals(tag)) {
            return new ItemHomeBirdingArticleCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_birding_article_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENEARBIRDITEMCARD: {
          if("layout/item_home_near_bird_item_card_0".equals(tag)) {
            return new ItemHomeNearBirdItemCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_near_bird_item_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEUPPERLAYOUT: {
          if("layout/item_me_upper_layout_0".equals(tag)) {
            return new ItemMeUpperLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_me_upper_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERGROUPINGQUESTIONNAIREOPTIONLAYOUT: {
          if("layout/item_user_grouping_questionnaire_option_layout_0".equals(tag)) {
            return new ItemUserGroupingQuestionnaireOptionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_grouping_questionnaire_option_layout is invalid. Received: " + tag);
        }
        // Layouts whose names start with layout_ are handled like all the others. The prefix is
        // part of the resource name and so of the tag, which gives strings such as
        // "layout/layout_base_map_component_0".
        case  LAYOUT_LAYOUTBASEMAPCOMPONENT: {
          if("layout/layout_base_map_component_0".equals(tag)) {
            return new LayoutBaseMapComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_map_component is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBIRDINGMAPCANDIDATEITEM: {
          if("layout/layout_birding_map_candidate_item_0".equals(tag)) {
            return new LayoutBirdingMapCandidateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_birding_map_candidate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBIRDINGMAPEMPTYRESULTVIEW: {
          if("layout/layout_birding_map_empty_result_view_0".equals(tag)) {
            return new LayoutBirdingMapEmptyResultViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_birding_map_empty_result_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFEEDINGBIRDEMPTYRESULT: {
          if("layout/layout_feeding_bird_empty_result_0".equals(tag)) {
            return new LayoutFeedingBirdEmptyResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_feeding_bird_empty_result is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFEEDINGBIRDTOP: {
          if("layout/layout_feeding_bird_top_0".equals(tag)) {
            return new LayoutFeedingBirdTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_feeding_bird_top is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSERVICEANDPRIVACYPREMIUM: {
          if("layout/layout_service_and_privacy_premium_0".equals(tag)) {
            return new LayoutServiceAndPrivacyPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_service_and_privacy_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIPPORTRAIT: {
          if("layout/layout_vip_portrait_0".equals(tag)) {
            return new LayoutVipPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vip_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRANKITEM: {
          if("layout/list_item_rank_item_0".equals(tag)) {
            return new ListItemRankItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_rank_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPMARKERVIEW: {
          if("layout/map_marker_view_0".equals(tag)) {
            return new MapMarkerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_marker_view is invalid. Received: " + tag);
        }
        case  LAYOUT_POPMAPTYPE: {
          if("layout/pop_map_type_0".equals(tag)) {
            return new PopMapTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_map_type is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCOMMONMENUBAR: {
          if("layout/widget_common_menu_bar_0".equals(tag)) {
            return new WidgetCommonMenuBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_common_menu_bar is invalid. Received: " + tag);
        }
        // Last case, number 46. A new layout's case goes after it, with its tag string written
        // exactly as in InnerLayoutIdLookup so that getDataBinder and getLayoutId agree.
        case  LAYOUT_WIDGETRADIUSSELECTBARVIEW: {
          if("layout/widget_radius_select_bar_view_0".equals(tag)) {
            return new WidgetRadiusSelectBarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_radius_select_bar_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is not above 0, that is, for a layout id absent from
    // INTERNAL_LAYOUT_ID_LOOKUP. The view is not inspected in that case.
    return null;
  }

  /**
   * Variant for a binding that spans several root views. It guards against a null or empty array,
   * then requires a tag on the first view for a layout known to this module. No case here builds a
   * binding, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The empty check must come before views[0] is read, or an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: 0 means the layout id is not in this module's table,
    // and the views are then left untouched.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known ones whose first view has a tag.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to the R.layout id. Given "layout/pop_map_type_0" it
   * returns R.layout.pop_map_type, while an unknown tag, or one that differs in case or suffix,
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here skips the map lookup entirely, so a null tag never causes InnerLayoutIdLookup
    // to be initialized.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static block, so the 46-entry map is built
    // on the first non-null tag rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing, because returning tmpVal directly for a missing
    // key would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name. localId 1 gives "languageCode" and 0 gives "_all", while
   * any other id returns null, which SparseArray.get gives for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout map, touching InnerBrLookup here triggers its static block on the first
    // call.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules this one depends on, creating new instances on every call.
   * The ArrayList capacity of 9 equals the number of adds below, so the list never grows while it
   * is filled.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    // The first entry is the AndroidX base-adapters mapper. Each of the others is a class also
    // named DataBinderMapperImpl in its own package, which is why all of them are written with
    // fully qualified names.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.core.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.netpromoterscore.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.resourcemod.DataBinderMapperImpl());
    result.add(new com.zaldanor.audio.recorder.DataBinderMapperImpl());
    result.add(new com.zaldanor.base.DataBinderMapperImpl());
    result.add(new com.zaldanor.data.DataBinderMapperImpl());
    // Adding a dependency means one more add here. The capacity above would then be one short,
    // which only costs a reallocation.
    result.add(new com.mirivex.generatedAPI.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the variable-name table. The JVM initializes a nested static class only on
   * first use, so the table is built on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // "_all" for id 0 and "languageCode" for id 1 are the only names this mapper can return;
      // every other id maps to null.
      sKeys.put(0, "_all");
      sKeys.put(1, "languageCode");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId. It mirrors INTERNAL_LAYOUT_ID_LOOKUP
   * in reverse and is keyed by the same tag strings that getDataBinder compares, so the two must
   * be kept in step.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Asked for a capacity of 46, a HashMap rounds its table up to 64 buckets, whose resize
     * threshold at load factor 0.75 is 48. The 46 puts below stay under that threshold, so the map
     * is never rehashed while it fills.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // Values use the fully qualified R class of this module's package, which gives the same
      // resource ids as the keys of INTERNAL_LAYOUT_ID_LOOKUP. Each tag here is the exact string
      // that its switch case in getDataBinder tests.
      sKeys.put("layout/activity_birding_map_0", com.zaldanor.android.talralia.splash.R.layout.activity_birding_map);
      sKeys.put("layout/activity_main_0", com.zaldanor.android.talralia.splash.R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", com.zaldanor.android.talralia.splash.R.layout.activity_splash);
      sKeys.put("layout/activity_splash_continue_0", com.zaldanor.android.talralia.splash.R.layout.activity_splash_continue);
      sKeys.put("layout/activity_user_grouping_questionnaire_0", com.zaldanor.android.talralia.splash.R.layout.activity_user_grouping_questionnaire);
      sKeys.put("layout/dialog_food_selection_0", com.zaldanor.android.talralia.splash.R.layout.dialog_food_selection);
      sKeys.put("layout/dialog_force_update_0", com.zaldanor.android.talralia.splash.R.layout.dialog_force_update);
      sKeys.put("layout/dialog_location_permission_request_0", com.zaldanor.android.talralia.splash.R.layout.dialog_location_permission_request);
      sKeys.put("layout/dialog_radius_select_0", com.zaldanor.android.talralia.splash.R.layout.dialog_radius_select);
      sKeys.put("layout/dialog_request_rating_0", com.zaldanor.android.talralia.splash.R.layout.dialog_request_rating);
      sKeys.put("layout/fragment_base_recyclerview_0", com.zaldanor.android.talralia.splash.R.layout.fragment_base_recyclerview);
      sKeys.put("layout/fragment_birding_map_0", com.zaldanor.android.talralia.splash.R.layout.fragment_birding_map);
      sKeys.put("layout/fragment_birding_map_detail_list_0", com.zaldanor.android.talralia.splash.R.layout.fragment_birding_map_detail_list);
      sKeys.put("layout/fragment_birding_map_hotspot_detail_0", com.zaldanor.android.talralia.splash.R.layout.fragment_birding_map_hotspot_detail);
      sKeys.put("layout/fragment_common_vertical_list_dialog_0", com.zaldanor.android.talralia.splash.R.layout.fragment_common_vertical_list_dialog);
      sKeys.put("layout/fragment_home_0", com.zaldanor.android.talralia.splash.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_article_0", com.zaldanor.android.talralia.splash.R.layout.fragment_home_article);
      sKeys.put("layout/fragment_image_pager_0", com.zaldanor.android.talralia.splash.R.layout.fragment_image_pager);
      sKeys.put("layout/fragment_me_0", com.zaldanor.android.talralia.splash.R.layout.fragment_me);
      sKeys.put("layout/fragment_splash_0", com.zaldanor.android.talralia.splash.R.layout.fragment_splash);
      sKeys.put("layout/fragment_tagged_likely_bird_panel_fragment_0", com.zaldanor.android.talralia.splash.R.layout.fragment_tagged_likely_bird_panel_fragment);
      sKeys.put("layout/item_avatar_layout_0", com.zaldanor.android.talralia.splash.R.layout.item_avatar_layout);
      sKeys.put("layout/item_birding_map_detail_list_rv_item_0", com.zaldanor.android.talralia.splash.R.layout.item_birding_map_detail_list_rv_item);
      sKeys.put("layout/item_birding_map_hotspot_rv_item_0", com.zaldanor.android.talralia.splash.R.layout.item_birding_map_hotspot_rv_item);
      sKeys.put("layout/item_birding_map_likely_bird_rv_item_0", com.zaldanor.android.talralia.splash.R.layout.item_birding_map_likely_bird_rv_item);
      sKeys.put("layout/item_birding_map_likely_bird_rv_item_new_0", com.zaldanor.android.talralia.splash.R.layout.item_birding_map_likely_bird_rv_item_new);
      sKeys.put("layout/item_birding_map_tagged_panel_tag_layout_0", com.zaldanor.android.talralia.splash.R.layout.item_birding_map_tagged_panel_tag_layout);
      sKeys.put("layout/item_food_feeder_option_item_0", com.zaldanor.android.talralia.splash.R.layout.item_food_feeder_option_item);
      sKeys.put("layout/item_home_article_card_0", com.zaldanor.android.talralia.splash.R.layout.item_home_article_card);
      sKeys.put("layout/item_home_article_list_title_0", com.zaldanor.android.talralia.splash.R.layout.item_home_article_list_title);
      sKeys.put("layout/item_home_birding_article_card_0", com.zaldanor.android.talralia.splash.R.layout.item_home_birding_article_card);
      sKeys.put("layout/item_home_near_bird_item_card_0", com.zaldanor.android.talralia.splash.R.layout.item_home_near_bird_item_card);
      sKeys.put("layout/item_me_upper_layout_0", com.zaldanor.android.talralia.splash.R.layout.item_me_upper_layout);
      sKeys.put("layout/item_user_grouping_questionnaire_option_layout_0", com.zaldanor.android.talralia.splash.R.layout.item_user_grouping_questionnaire_option_layout);
      sKeys.put("layout/layout_base_map_component_0", com.zaldanor.android.talralia.splash.R.layout.layout_base_map_component);
      sKeys.put("layout/layout_birding_map_candidate_item_0", com.zaldanor.android.talralia.splash.R.layout.layout_birding_map_candidate_item);
      sKeys.put("layout/layout_birding_map_empty_result_view_0", com.zaldanor.android.talralia.splash.R.layout.layout_birding_map_empty_result_view);
      sKeys.put("layout/layout_feeding_bird_empty_result_0", com.zaldanor.android.talralia.splash.R.layout.layout_feeding_bird_empty_result);
      sKeys.put("layout/layout_feeding_bird_top_0", com.zaldanor.android.talralia.splash.R.layout.layout_feeding_bird_top);
      sKeys.put("layout/layout_service_and_privacy_premium_0", com.zaldanor.android.talralia.splash.R.layout.layout_service_and_privacy_premium);
      sKeys.put("layout/layout_vip_portrait_0", com.zaldanor.android.talralia.splash.R.layout.layout_vip_portrait);
      sKeys.put("layout/list_item_rank_item_0", com.zaldanor.android.talralia.splash.R.layout.list_item_rank_item);
      sKeys.put("layout/map_marker_view_0", com.zaldanor.android.talralia.splash.R.layout.map_marker_view);
      sKeys.put("layout/pop_map_type_0", com.zaldanor.android.talralia.splash.R.layout.pop_map_type);
      sKeys.put("layout/widget_common_menu_bar_0", com.zaldanor.android.talralia.splash.R.layout.widget_common_menu_bar);
      // A duplicate tag key would silently replace the earlier value, so each tag string must be
      // unique across the 46 entries.
      sKeys.put("layout/widget_radius_select_bar_view_0", com.zaldanor.android.talralia.splash.R.layout.widget_radius_select_bar_view);
    }
  }
}
