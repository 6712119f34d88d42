package com.zaldanor.android.talralia.search.data

/**
 * A row of the search results: the species' uid (opens its page), picture, names (the first is
 * the main one, the rest its other names) and Latin name.
 */
data class SearchResultData(val uid: String, val mainImageUrl: String?, val name: List<String>, val latinName: String)
