/*
 * Turns layout resource ids into binding objects for four layouts of this package. getDataBinder
 * maps a resource id through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. It then checks
 * the root view's tag string before constructing the matching binding implementation, and returns
 * null for layouts it does not know. getLayoutId goes the other way, from tag string to resource
 * id, through InnerLayoutIdLookup. collectDependencies returns one mapper instance for each of
 * eleven other packages, in a fixed order.
 */
package com.zaldanor.android.talralia.payment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldanor.android.talralia.payment.databinding.DialogPurchaseLoadingLayoutBindingImpl;
import com.zaldanor.android.talralia.payment.databinding.FragmentPremiumBindingImpl;
import com.zaldanor.android.talralia.payment.databinding.FragmentPremiumCenterBindingImpl;
import com.zaldanor.android.talralia.payment.databinding.ItemPremiumCenterTopCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGPURCHASELOADINGLAYOUT = 1;

  private static final int LAYOUT_FRAGMENTPREMIUM = 2;

  private static final int LAYOUT_FRAGMENTPREMIUMCENTER = 3;

  private static final int LAYOUT_ITEMPREMIUMCENTERTOPCARD = 4;

  /**
   * Maps resource id to local constant. SparseIntArray.get returns 0 for a missing key, which is
   * why the local constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_purchase_loading_layout, LAYOUT_DIALOGPURCHASELOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium_center, LAYOUT_FRAGMENTPREMIUMCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_premium_center_top_card, LAYOUT_ITEMPREMIUMCENTERTOPCARD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of the four registered here, so the method returns null
    // instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root is treated as an error, not as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPURCHASELOADINGLAYOUT: {
          // The tag must equal the string registered for this layout in InnerLayoutIdLookup. Any
          // other tag on a known layout throws IllegalArgumentException rather than returning
          // null.
          if("layout/dialog_purchase_loading_layout_0".equals(tag)) {
            return new DialogPurchaseLoadingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_purchase_loading_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM: {
          if("layout/fragment_premium_0".equals(tag)) {
            return new FragmentPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUMCENTER: {
          if("layout/fragment_premium_center_0".equals(tag)) {
            return new FragmentPremiumCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREMIUMCENTERTOPCARD: {
          if("layout/item_premium_center_top_card_0".equals(tag)) {
            return new ItemPremiumCenterTopCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_premium_center_top_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a known layout this overload therefore only insists that the
      // first view has a tag, then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Zero is the not-found result for both a null tag and a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id gives null. For example, convertBrIdToString(4)
    // returns null even though BR defines languageCode as 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 11 matches the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.core.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.guide.memo50425.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.guide.memo50480.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.guide.memo51079.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.netpromoterscore.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.DataBinderMapperImpl());
    result.add(new com.zaldanor.android.talralia.resourcemod.DataBinderMapperImpl());
    result.add(new com.zaldanor.base.DataBinderMapperImpl());
    result.add(new com.zaldanor.data.DataBinderMapperImpl());
    result.add(new com.mirivex.generatedAPI.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, its table is built on first access, that is, on the first call to
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag. Its keys must match the tag strings
   * checked in getDataBinder, or getLayoutId and getDataBinder will disagree about which tags are
   * valid.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/dialog_purchase_loading_layout_0", com.zaldanor.android.talralia.payment.R.layout.dialog_purchase_loading_layout);
      sKeys.put("layout/fragment_premium_0", com.zaldanor.android.talralia.payment.R.layout.fragment_premium);
      sKeys.put("layout/fragment_premium_center_0", com.zaldanor.android.talralia.payment.R.layout.fragment_premium_center);
      sKeys.put("layout/item_premium_center_top_card_0", com.zaldanor.android.talralia.payment.R.layout.item_premium_center_top_card);
    }
  }
}
