package com.dorvonor.data.datasource.local.entity

import com.dorvonor.data.datasource.remote.model.AuthInfoProvider
import com.dorvonor.data.datasource.remote.model.AuthInfoPusher

/**
 * Row of table_auth_info; provider and pusher are stored as JSON text by RoomDataConverter.
 */
data class AuthInfo(
    val id: Long?,
    val provider: AuthInfoProvider?,
    val pusher: AuthInfoPusher?
)
