/*
 * Fetches welcome content for an optional id through WelcomeRepository, passing the nullable id on
 * as is without checking it.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.WelcomeEntity
import com.dorvonor.domain.repository.WelcomeRepository

class WelcomeInteractor(private val welcomeRepository: WelcomeRepository) {

    suspend fun getWelcome(id: Int?): Result<WelcomeEntity, ErrorModel> =
        welcomeRepository.getWelcome(id)
}
