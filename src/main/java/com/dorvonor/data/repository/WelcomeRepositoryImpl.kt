/*
 * Fetches the welcome data for an optional id through WelcomeApi and maps it into a WelcomeEntity
 * with a mapper created on each call.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.WelcomeApi
import com.dorvonor.data.mapper.WelcomeEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.WelcomeEntity
import com.dorvonor.domain.repository.WelcomeRepository

class WelcomeRepositoryImpl(
    private val api: WelcomeApi
) : WelcomeRepository {

    /**
     * A null id is passed to the API unchanged.
     */
    override suspend fun getWelcome(id: Int?): Result<WelcomeEntity, ErrorModel> =
        safeExecute(api.getWelcome(id), WelcomeEntityFromRetrofitMapper())

}
