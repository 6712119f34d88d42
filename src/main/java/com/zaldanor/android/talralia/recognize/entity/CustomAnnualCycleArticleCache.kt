/*
 * Holds module-wide mutable lists of articles and annual cycle types that any caller in the module
 * shares.
 */
package com.zaldanor.android.talralia.recognize.entity

import com.zaldanor.component.generatedAPI.kotlinAPI.article.Article

import java.util.ArrayList

internal object CustomAnnualCycleArticleCache {
    val annualCycleArticleList: MutableList<Article> = ArrayList()

    val typeList: MutableList<CustomCmsAnnualCycleItem.AnnualCycleType> = ArrayList()
}
