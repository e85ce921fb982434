/*
 * Turns the welcome page inside a remote response into a WelcomeEntity holding only its id and
 * title.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.WelcomeResponse
import com.dorvonor.domain.model.menu.WelcomeEntity

class WelcomeEntityFromRetrofitMapper: DataMapper<RemoteResponse<WelcomeResponse>, WelcomeEntity> {
    override fun map(input: RemoteResponse<WelcomeResponse>): WelcomeEntity? {
        // Yields null when the envelope has no result or the result has no page.
        return input.result?.page?.let {
            WelcomeEntity(
                id = it.id,
                title = it.title)
        }
    }
}
