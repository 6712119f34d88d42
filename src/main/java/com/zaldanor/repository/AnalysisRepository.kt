package com.zaldanor.repository

import com.zaldanor.network.model.Resource

/**
 * Ids that tie the uploads of one birding-camera picture together.
 */
object AnalysisRepository {
    class LongIdMessage(val longId: Long)

    private var last = 0L

    /** A new id, growing with time and never repeated in this run. */
    @Synchronized
    fun getLongIdMessage(): Resource<LongIdMessage> {
        last = maxOf(last + 1, System.currentTimeMillis())
        return Resource.success(LongIdMessage(last))
    }
}
