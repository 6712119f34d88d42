/*
 * Receives the real and imaginary parts of an FFT result, together with a class token.
 */
package com.zaldanor.audio.recorder.recorder.listener

interface RecordFftDataListener {

    /**
     * FFT算法处理后的回调方法
     */
    fun <T> onFftData(reals: DoubleArray, images: DoubleArray, clazz: Class<T>)
}
