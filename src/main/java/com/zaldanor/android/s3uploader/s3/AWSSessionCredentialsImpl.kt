/*
 * Holds temporary AWS session credentials plus bucket, region, authorized path and download URL
 * prefix, exposed through the SDK's AWSSessionCredentials interface. The JSON constructor fills
 * every field from an UploadToken built from that object. The setters replace the key pair or
 * token in place without rebuilding the object.
 */
package com.zaldanor.android.s3uploader.s3

import com.amazonaws.auth.AWSSessionCredentials
import com.zaldanor.android.s3uploader.api.storage.UploadToken
import com.zaldanor.utils.stability.LogUtils
import org.json.JSONObject

/**
 * The no-argument constructor leaves every lateinit field unset, and reading one before assignment
 * throws UninitializedPropertyAccessException.
 */
class AWSSessionCredentialsImpl() : AWSSessionCredentials {
    private lateinit var awsAccessKey: String
    private lateinit var awsSecretKey: String
    private lateinit var sessionToken: String
    lateinit var awsBucket: String
    lateinit var awsRegion: String
    lateinit var authorizedPath: String
        private set
    lateinit var downloadUrlPrefix: String

    @Throws(Exception::class)
    constructor(json: JSONObject) : this() {
        val uploadTokenRsp = UploadToken(json)
        awsAccessKey = uploadTokenRsp.accessKeyId
        awsSecretKey = uploadTokenRsp.accessKeySecret
        sessionToken = uploadTokenRsp.securityToken
        awsBucket = uploadTokenRsp.bucket
        awsRegion = uploadTokenRsp.region
        authorizedPath = uploadTokenRsp.authorizedPath
        downloadUrlPrefix = uploadTokenRsp.downloadUrlPrefix
    }

    override fun getAWSAccessKeyId() =
            "S3 is using Access Key Id: \n$awsAccessKey".apply(LogUtils::d).let {
                awsAccessKey
            }

    // the secret itself is never written to the log
    override fun getAWSSecretKey() =
            "S3 is using Secret Key Id".apply(LogUtils::d).let {
                awsSecretKey
            }

    override fun getSessionToken(): String {
        return sessionToken
    }

    fun setAwsAccessKey(awsAccessKey: String) {
        this.awsAccessKey = awsAccessKey
    }

    fun setAwsSecretKey(awsSecretKey: String) {
        this.awsSecretKey = awsSecretKey
    }

    fun setSessionToken(sessionToken: String) {
        this.sessionToken = sessionToken
    }
}
