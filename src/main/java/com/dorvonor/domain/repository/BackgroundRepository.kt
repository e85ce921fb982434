/*
 * Declares one non-suspend lookup that returns a BackgroundEntity for a Long id, or an ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.BackgroundEntity

interface BackgroundRepository {

    fun getBackground(id: Long): Result<BackgroundEntity, ErrorModel>
}
