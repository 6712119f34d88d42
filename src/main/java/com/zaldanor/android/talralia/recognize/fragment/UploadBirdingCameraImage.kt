package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.repository.AnalysisRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches a long id and, when it is non-zero, hands it to uploadAction on the main thread; failures are ignored.
suspend fun uploadBirdingLongId(uploadAction: (Long) -> Unit) {
    try {
        AnalysisRepository.getLongIdMessage().data?.longId?.let {
            // A zero id is treated like a missing one, and uploadAction is not called.
            if (it != 0L) {
                // uploadAction always runs on the main thread, whatever dispatcher called this.
                withContext(Dispatchers.Main) {
                    uploadAction(it)
                }
            }
        }
    } catch (e: Throwable) {
    }
}
