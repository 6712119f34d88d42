/*
 * Holds one search category tile: its label, background drawable resource and Category value.
 */
package com.zaldanor.android.talralia.search.adapter

import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums.Category

data class SearchCategoryData(val categoryName: String, val bgResId: Int, val category: Category)
