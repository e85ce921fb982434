/*
 * Hands payment lookups and card payments to PayRepository, passing every nullable argument on
 * unchanged.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.pay.Pay
import com.dorvonor.domain.repository.PayRepository

class PayInteractor(private val payRepository: PayRepository) {

    /**
     * The return type is inferred from PayRepository.getPay, so it changes whenever that signature
     * does.
     */
    suspend fun getPay(id: Int?) =
        payRepository.getPay(id)

    suspend fun payByCard(data: String?, key: String?, id: Int?, code: String?, acquirer: Int?): Result<Pay, ErrorModel> =
        payRepository.payByCard(data, key, id, code, acquirer)
}
