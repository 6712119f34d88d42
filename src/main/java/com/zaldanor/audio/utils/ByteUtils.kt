package com.zaldanor.audio.utils

object ByteUtils {
    /**
     * The 16-bit sample whose high byte is [high] and low byte is [low].
     */
    fun getShort(high: Byte, low: Byte): Short = ((high.toInt() shl 8) or (low.toInt() and 0xff)).toShort()
}
