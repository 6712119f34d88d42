package com.zaldanor.android.s3uploader.api.storage

import org.json.JSONObject

/**
 * Temporary storage credentials the server issues: keys, bucket and region, the key prefix the
 * user may write under, and the address prefix the stored files are served from.
 */
class UploadToken(json: JSONObject) {
    val accessKeyId: String = json.getString("access_key_id")
    val accessKeySecret: String = json.getString("access_key_secret")
    val securityToken: String = json.getString("security_token")
    val bucket: String = json.getString("bucket")
    val region: String = json.getString("region")
    val authorizedPath: String = json.getString("authorized_path")
    val downloadUrlPrefix: String = json.getString("download_url_prefix")
}
