/*
 * Holds the fixed S3 service endpoint URL as a compile-time constant.
 */
package com.zaldanor.android.s3uploader.s3

object S3Config {
    const val END_POINT: String = "https://s3.amazonaws.com"
}
