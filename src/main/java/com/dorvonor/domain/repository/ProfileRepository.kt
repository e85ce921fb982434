/*
 * Declares profile calls for the parental pin, cards, devices, subscriptions, age ratings, promo
 * codes, profile data and language. Most return a Result holding either the value or an
 * ErrorModel. setNewPin and getAccess report failure only as a nullable ErrorModel, and loadLang
 * returns a bare String. saveLang is the only member that is not a suspend function.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.domain.model.profile.Device
import com.dorvonor.domain.model.profile.Parental
import com.dorvonor.domain.model.profile.Profile
import com.dorvonor.domain.model.profile.Sub

interface ProfileRepository {

    suspend fun getParental(): Result<Parental, ErrorModel>

    /**
     * The Result is typed Any, so callers get no typed success value.
     */
    suspend fun setParental(pin: String): Result<Any, ErrorModel>

    suspend fun getCards(): Result<List<Card>, ErrorModel>

    suspend fun deleteCard(hash: String): Result<String, ErrorModel>

    suspend fun getDevices(): Result<List<Device>, ErrorModel>

    suspend fun deleteDevice(id: Long): Result<String, ErrorModel>

    suspend fun addDevice(): Result<String, ErrorModel>

    suspend fun setNewPin(code: String): ErrorModel?

    suspend fun getAccess(code: String): ErrorModel?

    suspend fun getProfile(): Result<Profile, ErrorModel>

    suspend fun loadLang(): String

    suspend fun getSubs(): Result<List<Sub>, ErrorModel>

    /**
     * Both arguments are nullable, and protectPurchases is an Int rather than a Boolean.
     */
    suspend fun updateProfile(
        protectPurchases: Int?,
        age: Age?
    ): Result<Any, ErrorModel>

    suspend fun getAgeRatings(): Result<List<Age>, ErrorModel>

    suspend fun checkPromoCode(code: String): Result<PromoCode, ErrorModel>

    suspend fun addCard(data: String, key: String): Result<String, ErrorModel>

    fun saveLang(langCode: String)
}
