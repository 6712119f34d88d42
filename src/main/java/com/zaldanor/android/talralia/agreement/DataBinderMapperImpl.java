/*
 * Lets data binding turn an inflated view into a generated binding for three layouts:
 * activity_privacy_agreement, fragment_data_manage and fragment_privacy. A layout resource id is
 * first mapped to a small local code. The root view's tag is then checked against the tag expected
 * for that layout before the matching binding class is built. Two static tables answer the reverse
 * questions: which layout id a tag string names, and which property name a numeric binding id
 * stands for. collectDependencies lists the mappers of the other modules whose layouts and binding
 * ids this app also relies on.
 */
package com.zaldanor.android.talralia.agreement;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.agreement.databinding.ActivityPrivacyAgreementBindingImpl;
import com.zaldanor.android.talralia.agreement.databinding.FragmentDataManageBindingImpl;
import com.zaldanor.android.talralia.agreement.databinding.FragmentPrivacyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYPRIVACYAGREEMENT = 1;

  private static final int LAYOUT_FRAGMENTDATAMANAGE = 2;

  private static final int LAYOUT_FRAGMENTPRIVACY = 3;

  /**
   * Maps R.layout ids to the local codes above; the three entries are filled once in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_agreement, LAYOUT_ACTIVITYPRIVACYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_manage, LAYOUT_FRAGMENTDATAMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, skips the switch and ends in a null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout variant the view was inflated from, so it must be present
      // before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRIVACYAGREEMENT: {
          // The "_0" suffix is the only tag accepted for each layout; any other tag value hits the
          // throw below instead of building a binding.
          if ("layout/activity_privacy_agreement_0".equals(tag)) {
            return new ActivityPrivacyAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATAMANAGE: {
          if ("layout/fragment_data_manage_0".equals(tag)) {
            return new FragmentDataManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACY: {
          if ("layout/fragment_privacy_0".equals(tag)) {
            return new FragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the given layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root view to inspect, so null comes back at once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this overload only checks that the first view has a tag; no case builds a
    // binding from several root views, so the result is always null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    // Looks the tag up in the reverse table, so "layout/fragment_privacy_0" gives
    // R.layout.fragment_privacy.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table, and that null is returned
    // as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.core.DataBinderMapperImpl());
    result.add(new com.zaldanor.base.DataBinderMapperImpl());
    result.add(new com.mirivex.generatedAPI.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding ids 0 through 157 as 158 contiguous entries, sorted by name, with 0 reserved for
   * "_all". Being a nested class, it is only initialized on first use by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(158);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionType");
      sKeys.put(2, "alias");
      sKeys.put(3, "area");
      sKeys.put(4, "authKey");
      sKeys.put(5, "authorUrl");
      sKeys.put(6, "autoRenewing");
      sKeys.put(7, "backgroundUrl");
      sKeys.put(8, "birthday");
      sKeys.put(9, "certIcons");
      sKeys.put(10, "certUrl");
      sKeys.put(11, "childMatches");
      sKeys.put(12, "childs");
      sKeys.put(13, "cid");
      sKeys.put(14, "classAlias");
      sKeys.put(15, "classLatinName");
      sKeys.put(16, "className");
      sKeys.put(17, "classifyValue");
      sKeys.put(18, "cmsContents");
      sKeys.put(19, "collectCount");
      sKeys.put(20, "collected");
      sKeys.put(21, "commentCount");
      sKeys.put(22, "commentUserId");
      sKeys.put(23, "comments");
      sKeys.put(24, "commonNames");
      sKeys.put(25, "confusionPlantInfo");
      sKeys.put(26, "contactEmail");
      sKeys.put(27, "content");
      sKeys.put(28, "copyrightInfo");
      sKeys.put(29, "count");
      sKeys.put(30, "createTime");
      sKeys.put(31, "createWebView");
      sKeys.put(32, "cropImageUrl");
      sKeys.put(33, "darkIconUrl");
      sKeys.put(34, "darkModeIconUrl");
      sKeys.put(35, "desc");
      sKeys.put(36, "detailUrl");
      sKeys.put(37, "deviceType");
      sKeys.put(38, "dictInfos");
      sKeys.put(39, "disId");
      sKeys.put(40, "displayName");
      sKeys.put(41, "displayTagName");
      sKeys.put(42, "displayTime");
      sKeys.put(43, "displayViewTimes");
      sKeys.put(44, "endAt");
      sKeys.put(45, "family");
      sKeys.put(46, "familyAlias");
      sKeys.put(47, "familyLatinName");
      sKeys.put(48, "familyNames");
      sKeys.put(49, "flowerImages");
      sKeys.put(50, "flowerLanguage");
      sKeys.put(51, "flowerName");
      sKeys.put(52, "flowerNameInfo");
      sKeys.put(53, "flowerThumbnail");
      sKeys.put(54, "fromUser");
      sKeys.put(55, "gallery");
      sKeys.put(56, "genus");
      sKeys.put(57, "genusAlias");
      sKeys.put(58, "genusLatinName");
      sKeys.put(59, "genusNames");
      sKeys.put(60, "harmInfo");
      sKeys.put(61, "headImgUrl");
      sKeys.put(62, "homepageId");
      sKeys.put(63, "iconUrl");
      sKeys.put(64, "image");
      sKeys.put(65, "imageUrl");
      sKeys.put(66, "images");
      sKeys.put(67, "isFavourite");
      sKeys.put(68, "isHasTried");
      sKeys.put(69, "isIdentified");
      sKeys.put(70, "isMine");
      sKeys.put(71, "isNewUser");
      sKeys.put(72, "isRandomNickname");
      sKeys.put(73, "isRead");
      sKeys.put(74, "isSample");
      sKeys.put(75, "isVip");
      sKeys.put(76, "item");
      sKeys.put(77, "itemId");
      sKeys.put(78, "itemNames");
      sKeys.put(79, "itemSuggestions");
      sKeys.put(80, "key");
      sKeys.put(81, "keyId");
      sKeys.put(82, "kingdomAlias");
      sKeys.put(83, "language");
      sKeys.put(84, "latin");
      sKeys.put(85, "latitude");
      sKeys.put(86, "layouts");
      sKeys.put(87, "libClass");
      sKeys.put(88, "libKingdom");
      sKeys.put(89, "libOrder");
      sKeys.put(90, "libPhylum");
      sKeys.put(91, "license");
      sKeys.put(92, "limitIdentifyCount");
      sKeys.put(93, "location");
      sKeys.put(94, "longitude");
      sKeys.put(95, "mainImage");
      sKeys.put(96, "managerSubscriptionPageType");
      sKeys.put(97, "name");
      sKeys.put(98, "nameAlias");
      sKeys.put(99, "nameLatin");
      sKeys.put(100, "nickname");
      sKeys.put(101, "noticeId");
      sKeys.put(102, "num");
      sKeys.put(103, "order");
      sKeys.put(104, "orderAlias");
      sKeys.put(105, "orderLatinName");
      sKeys.put(106, "originalUrl");
      sKeys.put(107, "owner");
      sKeys.put(108, "parameterId");
      sKeys.put(109, "phone");
      sKeys.put(110, "phylumAlias");
      sKeys.put(111, "phylumLatinName");
      sKeys.put(112, "phylumName");
      sKeys.put(113, "picUrl");
      sKeys.put(114, "place");
      sKeys.put(115, "plantAllNames");
      sKeys.put(116, "privileges");
      sKeys.put(117, "productType");
      sKeys.put(118, "rankIndex");
      sKeys.put(119, "read");
      sKeys.put(120, "region");
      sKeys.put(121, "role");
      sKeys.put(122, "scaleLevel");
      sKeys.put(123, "sex");
      sKeys.put(124, "shareUrl");
      sKeys.put(125, "signature");
      sKeys.put(126, "smallPicUrl");
      sKeys.put(127, "snsType");
      sKeys.put(128, "source");
      sKeys.put(129, "sourceUrl");
      sKeys.put(130, "speciesAlias");
      sKeys.put(131, "specyGroup");
      sKeys.put(132, "status");
      sKeys.put(133, "summaryValues");
      sKeys.put(134, "tagName");
      sKeys.put(135, "thumbHeight");
      sKeys.put(136, "thumbUrl");
      sKeys.put(137, "thumbWidth");
      sKeys.put(138, "thumbnail");
      sKeys.put(139, "thumbnailUrl");
      sKeys.put(140, "title");
      sKeys.put(141, "type");
      sKeys.put(142, "typeset");
      sKeys.put(143, "uid");
      sKeys.put(144, "uploadDate");
      sKeys.put(145, "uploadDateDescription");
      sKeys.put(146, "url");
      sKeys.put(147, "user");
      sKeys.put(148, "userFlowerNameSuggestions");
      sKeys.put(149, "userFlowerNames");
      sKeys.put(150, "userId");
      sKeys.put(151, "value");
      sKeys.put(152, "values");
      sKeys.put(153, "viewModel");
      sKeys.put(154, "vipInfo");
      sKeys.put(155, "voteWeight");
      sKeys.put(156, "voted");
      sKeys.put(157, "wikiUrl");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: each accepted tag string maps to its layout
   * id. It is initialized on the first getLayoutId call that gets a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_privacy_agreement_0", R.layout.activity_privacy_agreement);
      sKeys.put("layout/fragment_data_manage_0", R.layout.fragment_data_manage);
      sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
    }
  }
}
