/*
 * Fetches a Pay by a nullable id, and submits card data, both returning either a Pay or an
 * ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.pay.Pay

interface PayRepository {

    suspend fun getPay(id: Int?): Result<Pay, ErrorModel>

    /**
     * Every argument is nullable, so a caller may leave any of them out.
     */
    suspend fun payByCard(
        data: String?,
        key: String?,
        id: Int?,
        code: String?,
        acquirer: Int?
    ): Result<Pay, ErrorModel>
}
