package com.zaldanor.android.core.proguard

/**
 * Marks a class whose names must survive code shrinking (it is looked up or read by name).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class NotProguard
