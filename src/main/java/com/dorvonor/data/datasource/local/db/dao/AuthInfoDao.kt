/*
 * Reads, saves and clears the stored AuthInfo; deleteAll alone is non-suspending.
 */
package com.dorvonor.data.datasource.local.db.dao

import com.dorvonor.data.datasource.local.entity.AuthInfo

interface AuthInfoDao {
    suspend fun getAuthInfo(): AuthInfo?

    suspend fun insert(authInfo: AuthInfo)

    fun deleteAll()
}
