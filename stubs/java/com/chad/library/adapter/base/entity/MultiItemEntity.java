// Stand-in replacement for the adapter-helper library (com.chad.library, 2.9.x API), written for
// this project from its callers. It holds only the members the project's code calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter. Its item type picks the row layout registered with
 * addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
