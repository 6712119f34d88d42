/*
 * Provides one lazily created, shared PaymentRepository adding nothing beyond BaseRepository.
 */
package com.zaldanor.base.repository

@Deprecated("This class will be abandoned")
class PaymentRepository : BaseRepository() {
    companion object {
        val instance by lazy {
            PaymentRepository()
        }
    }
}
