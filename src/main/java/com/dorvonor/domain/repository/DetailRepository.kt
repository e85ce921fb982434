/*
 * Fetches one DetailEntity by Long id, as a Result holding either the entity or an ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.DetailEntity

interface DetailRepository {

    suspend fun getDetail(id: Long): Result<DetailEntity, ErrorModel>
}
