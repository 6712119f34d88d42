/*
 * Limits Strings annotated with S3Scope to five fixed scope names, which Android lint checks where
 * such values are passed or assigned.
 */
package com.zaldanor.android.s3uploader.s3

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(
        S3Scope.BACKGROUND,
        S3Scope.FLOWER,
        S3Scope.SCREENSHOTS,
        S3Scope.REPORT,
        S3Scope.COMMENT
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so the check happens only at
 * build time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class S3Scope {
    companion object {
        const val BACKGROUND = "background"
        const val FLOWER = "flower"
        const val SCREENSHOTS = "screenshots"
        const val REPORT = "report"
        const val COMMENT = "comment"
    }
}
