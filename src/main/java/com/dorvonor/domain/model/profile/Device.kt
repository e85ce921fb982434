/*
 * Pairs a nullable device identifier with a nullable model name.
 */
package com.dorvonor.domain.model.profile

data class Device(
    val id: Long?,
    val model: String?
) {
    companion object {
        /**
         * Negative sentinel id; nothing in Device sets or checks it.
         */
        const val NO_ID = -1L
    }
}
