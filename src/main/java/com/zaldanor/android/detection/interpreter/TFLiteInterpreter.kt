package com.zaldanor.android.detection.interpreter

import android.content.Context
import android.graphics.Bitmap
import org.tensorflow.lite.Interpreter
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A YOLOv5 detector run by TensorFlow Lite. The model comes as a stream; when [key] is given the
 * model bytes are XOR-ed with it (the app ships its models masked).
 */
class TFLiteInterpreter(
    modelStream: InputStream,
    key: String,
    options: DetectOptions,
    context: Context
) : BaseInterpreter(options) {

    private val interpreter: Interpreter

    init {
        val bytes = modelStream.use { it.readBytes() }
        val mask = key.toByteArray()
        if (mask.isNotEmpty()) for (i in bytes.indices) bytes[i] = (bytes[i].toInt() xor mask[i % mask.size].toInt()).toByte()
        interpreter = Interpreter(ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder()).put(bytes).also { it.rewind() })
    }

    // Synchronized with close, so the model is not freed while a detection is still running.
    @Synchronized
    override fun run(bitmap: Bitmap): List<DetectInfo> {
        val input = ByteBuffer.allocateDirect(4 * options.width * options.height * 3).order(ByteOrder.nativeOrder())
        val scaled = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true)
        val pixels = IntArray(options.width * options.height)
        scaled.getPixels(pixels, 0, options.width, 0, 0, options.width, options.height)
        for (p in pixels) {
            input.putFloat(((p shr 16 and 0xff) - options.imageMean) / options.imageStd)
            input.putFloat(((p shr 8 and 0xff) - options.imageMean) / options.imageStd)
            input.putFloat(((p and 0xff) - options.imageMean) / options.imageStd)
        }
        // Output rows: centre x, centre y, width, height (parts of the input), objectness, class scores.
        val shape = interpreter.getOutputTensor(0).shape()
        val output = Array(1) { Array(shape[1]) { FloatArray(shape[2]) } }
        interpreter.run(input, output)
        return output[0].filter { it[4] > 0f }.sortedByDescending { it[4] }.take(options.count.coerceAtLeast(1) * 100).map { row ->
            val (cx, cy, w, h) = listOf(row[0], row[1], row[2], row[3])
            DetectInfo(arrayOf(cy - h / 2, cx - w / 2, cy + h / 2, cx + w / 2).map { it.coerceIn(0f, 1f) }.toTypedArray(), row[4], row[4])
        }
    }

    @Synchronized
    override fun close() = interpreter.close()
}
