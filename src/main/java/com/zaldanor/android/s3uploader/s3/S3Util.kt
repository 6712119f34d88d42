package com.zaldanor.android.s3uploader.s3

import com.amazonaws.ClientConfiguration
import com.amazonaws.client.builder.AwsClientBuilder
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3ClientBuilder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.s3uploader.api.storage.GetUploadTokenMessage
import com.zaldanor.base.repository.BaseRepository
import org.apache.http.conn.socket.PlainConnectionSocketFactory
import java.io.File
import java.util.UUID

/**
 * The S3 client of the uploads, with the credentials the server issues. Its endpoint is the
 * app's setting S3_ENDPOINT; buckets are addressed by path (endpoint/bucket/key).
 */
class S3Util private constructor() {
    companion object {
        @Volatile
        var instance: S3Util? = null
            private set

        @Synchronized
        fun getOrCreate(): S3Util = instance ?: S3Util().also { instance = it }
    }

    private val provider = S3CredentialProvider()
    private var credentialProvider: S3CredentialProvider? = null
    private var client: AmazonS3? = null

    /** Fetches new credentials (blocking); false when the server gave none. */
    @Synchronized
    fun updateAwsCredentials(): Boolean {
        val answer = BaseRepository.appServer.sendMessageBlocking(GetUploadTokenMessage()).data ?: return false
        val provider = S3CredentialProvider(AWSSessionCredentialsImpl(answer.itemToken), AWSSessionCredentialsImpl(answer.supportToken))
        val endpoint = AppContext.getConfig("S3_ENDPOINT").ifEmpty { S3Config.END_POINT }
        client = AmazonS3ClientBuilder.standard()
            .withCredentials(provider)
            .withEndpointConfiguration(AwsClientBuilder.EndpointConfiguration(endpoint, (provider.credentials as AWSSessionCredentialsImpl).awsRegion))
            .withPathStyleAccessEnabled(true)
            .disableChunkedEncoding()
            .withClientConfiguration(ClientConfiguration().withMaxErrorRetry(1).apply {
                // A plain-HTTP endpoint needs no TLS factory, whose classes Android's legacy org.apache.http hides.
                if (endpoint.startsWith("http:")) apacheHttpClientConfig.sslSocketFactory = PlainConnectionSocketFactory.getSocketFactory()
            })
            .build()
        credentialProvider = provider
        return true
    }

    /** Uploads [file] under the item credentials' path and [scope]; its download address. */
    @Synchronized
    fun upload(file: File, scope: String): String {
        if (client == null && !updateAwsCredentials()) throw IllegalStateException("no upload credentials")
        val provider = credentialProvider!!.apply { uploadType = S3CredentialProvider.AWSUploadType.UPLOAD_ITEM }
        val credentials = provider.credentials as AWSSessionCredentialsImpl
        val key = credentials.authorizedPath.trimEnd('/') + "/" + scope + "/" + UUID.randomUUID() + "." + file.extension.ifEmpty { "jpg" }
        client!!.putObject(credentials.awsBucket, key, file)
        return credentials.downloadUrlPrefix.trimEnd('/') + "/" + key
    }
}
