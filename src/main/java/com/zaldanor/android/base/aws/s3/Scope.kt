package com.zaldanor.android.base.aws.s3

/**
 * Storage folders of the uploads.
 */
enum class Scope(val value: String) {
    ITEM("item")
}
