/*
 * Converts a PCM byte buffer into interleaved complex samples, runs a forward FFT on them and
 * passes the split real and imaginary parts to a callback. The DoubleFFT_1D plan is built once for
 * fftResolution and reused by every getTrunks call.
 */
package com.zaldanor.audio.recorder.utils

import android.util.Log

import com.zaldanor.audio.recorder.recorder.RecordConfig
import com.zaldanor.audio.utils.ByteUtils

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D

import kotlin.experimental.and
import kotlin.math.abs
import kotlin.math.max

/**
 * FFTHelper - FFT算法工具
 */
class FFTHelper(private val fftResolution: Int) {
    val TAG: String = FFTHelper::class.java.simpleName
    private val fft :DoubleFFT_1D = DoubleFFT_1D(fftResolution)

    fun getTrunks(recordBuffer:ByteArray, recordConfig: RecordConfig, onFFTResult: (Int, DoubleArray, DoubleArray) -> Unit){
        val snapShot
                = if(max(recordConfig.realEncoding, 8) == 8){
            val source = DoubleArray(recordBuffer.size * 2){ 0.0 }
            var index = 0
            recordBuffer.forEach {
                // Each byte is read as unsigned and centred on 128: 0 gives -1.0, 128 gives 0.0
                // and 255 gives about 0.992.
                source[index * 2] = ((it.toInt() and 0xFF) - 128) / 128.0
                source[index * 2 + 1] = 0.0
                index ++
            }
            source
        }else{
            val source = DoubleArray(recordBuffer.size / 2 * 2)

            // 16位样本: 由相邻两个字节组成
            for(i in source.indices step 2) {
                source[i] = ByteUtils.getShort(recordBuffer[i + 1], recordBuffer[i]) * 1.0 / 32767 * 7
                source[i + 1] = 0.0
            }
            source
        }
        Log.e(TAG, snapShot.map { abs(it)}.max().toString())
        // The transform runs in place. Afterwards the even indices hold real parts and the odd
        // indices hold imaginary parts.
        fft.complexForward(snapShot)

        val reals = snapShot.slice(0 until snapShot.size step 2).toDoubleArray()
        val images = snapShot.slice(1 until snapShot.size step 2).toDoubleArray()

        onFFTResult(recordBuffer.size, reals, images)
    }
}
