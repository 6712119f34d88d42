/*
 * Carries no data, so an instance means something only through its type.
 */
package com.zaldanor.android.talralia.recognize

class RestoreRecordingStatusEvent
