/*
 * Fetches a WelcomeEntity for a nullable Int id, as a Result with an ErrorModel on failure.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.WelcomeEntity

interface WelcomeRepository {

    suspend fun getWelcome(id: Int?): Result<WelcomeEntity, ErrorModel>
}
