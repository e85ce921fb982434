/*
 * Fetches a payment status and submits card payments, and mapPayResponse maps both into a Pay.
 * Only getPay sets the clearTvRepository flag, and only on Success; payByCard leaves preferences
 * untouched.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.data.datasource.remote.api.PayApi
import com.dorvonor.data.mapper.PayEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.pay.Pay
import com.dorvonor.domain.repository.PayRepository

class PayRepositoryImpl(
    private val api: PayApi,
    private val prefs: PrefsDataSource,
    private val mapper: PayEntityFromRetrofitMapper
) : PayRepository {

    override suspend fun getPay(id: Int?): Result<Pay, ErrorModel> =
        safeExecute(api.payStatus(id), mapper.mapPayResponse()).also {
            if(it is Success){
                prefs.clearTvRepository = true
            }
        }

    /**
     * All five arguments are nullable and go to the API as they are, so any null is left for the
     * API layer to handle.
     */
    override suspend fun payByCard(data: String?, key: String?, id: Int?, code: String?, acquirer: Int?): Result<Pay, ErrorModel> =
        safeExecute(api.payByCard(data, key, id, code, acquirer), mapper.mapPayResponse())



}
