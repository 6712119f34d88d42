package com.zaldanor.audio.recorder.recorder.enums

/**
 * The file format of a recording, with its file extension.
 */
enum class RecordFormat(val extension: String) {
    WAV(".wav"),
    PCM(".pcm")
}
