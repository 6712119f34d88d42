// Stand-in replacement for the adapter-helper library (com.chad.library, 2.9.x API), written for
// this project from its callers. It holds only the members the project's code calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows take their layout from the item's type: each item's getItemType()
 * is its row's view type, inflated from the layout registered for it with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** data is kept as the adapter's list (null means empty). */
    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int dataPosition) {
        return getData().get(dataPosition).getItemType();
    }

    @Override
    int getLayoutIdForType(int viewType) {
        int layoutResId = layouts.get(viewType, 0);
        if (layoutResId == 0) {
            throw new IllegalStateException(
                    "No layout added with addItemType for item type " + viewType);
        }
        return layoutResId;
    }
}
