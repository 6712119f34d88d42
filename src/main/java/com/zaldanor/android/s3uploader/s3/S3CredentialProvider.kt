/*
 * Hands the AWS SDK one of two session credential sets, picked by the mutable uploadType each time
 * credentials are requested, so callers switch uploadType before a request to sign it as item or
 * support.
 */
package com.zaldanor.android.s3uploader.s3

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider

class S3CredentialProvider : AWSCredentialsProvider {
    // Specify current credential to use
    var uploadType: AWSUploadType = AWSUploadType.UPLOAD_SUPPORT
    private lateinit var itemCredentials: AWSSessionCredentialsImpl
    private lateinit var supportCredentials: AWSSessionCredentialsImpl

    constructor()

    constructor(itemCredentials: AWSSessionCredentialsImpl, supportCredentials: AWSSessionCredentialsImpl) {
        this.itemCredentials = itemCredentials
        this.supportCredentials = supportCredentials
    }

    /**
     * The choice is made per call, not cached; both lateinit fields must come from the
     * two-argument constructor, since reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    override fun getCredentials(): AWSCredentials {
        return when (uploadType) {
            AWSUploadType.UPLOAD_ITEM -> itemCredentials
            AWSUploadType.UPLOAD_SUPPORT -> supportCredentials
        }
    }

    override fun refresh() {

    }

    enum class AWSUploadType {
        UPLOAD_ITEM,
        UPLOAD_SUPPORT
    }
}
