package com.zaldanor.android.talralia.splash.fragment.map

/** Runs block and returns its outcome, a thrown exception included. */
inline fun <T> catchException(block: () -> T): Result<T> = runCatching(block)

/** Runs block and drops any exception it throws. */
inline fun catchExceptionSilently(block: () -> Unit) {
    runCatching(block)
}
