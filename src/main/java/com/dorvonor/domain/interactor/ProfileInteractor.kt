/*
 * Acts as a thin pass-through from callers to ProfileRepository for the account profile, cards,
 * devices, parental control, subscriptions, language, age ratings, PIN and promo codes. Every
 * method forwards its arguments unchanged and returns the repository's value as is, with no
 * validation, caching or state kept here. Most methods suspend and return a Result, but a few use
 * other shapes, noted where they occur.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.domain.model.profile.Device
import com.dorvonor.domain.model.profile.Parental
import com.dorvonor.domain.model.profile.Profile
import com.dorvonor.domain.model.profile.Sub
import com.dorvonor.domain.repository.ProfileRepository

class ProfileInteractor(private val profileRepository: ProfileRepository) {

    /**
     * Delegates to getProfile, so the name here differs from the repository's.
     */
    suspend fun getAccountProfile(): Result<Profile, ErrorModel> =
        profileRepository.getProfile()

    suspend fun updateProfile(protectPurchases: Int?, age: Age?): Result<Any, ErrorModel> =
        profileRepository.updateProfile(protectPurchases, age)

    suspend fun getCards(): Result<List<Card>, ErrorModel> =
        profileRepository.getCards()

    suspend fun addCard(data: String, key: String): Result<String, ErrorModel> =
        profileRepository.addCard(data, key)

    suspend fun deleteCard(hash: String): Result<String, ErrorModel> =
        profileRepository.deleteCard(hash)

    suspend fun getDevices(): Result<List<Device>, ErrorModel> =
        profileRepository.getDevices()

    suspend fun addDevice(): Result<String, ErrorModel> =
        profileRepository.addDevice()

    suspend fun deleteDevice(id: Long): Result<String, ErrorModel> =
        profileRepository.deleteDevice(id)

    suspend fun getParental(): Result<Parental, ErrorModel> =
        profileRepository.getParental()

    suspend fun setParental(pin: String): Result<Any, ErrorModel> =
        profileRepository.setParental(pin)

    suspend fun getSubs(): Result<List<Sub>, ErrorModel> =
        profileRepository.getSubs()


    /**
     * Not a suspend function, so it can be called outside a coroutine, unlike loadLang.
     */
    fun saveLang(langCode: String) {
        profileRepository.saveLang(langCode)
    }

    suspend fun loadLang(): String =
        profileRepository.loadLang()


    suspend fun getAgeRatings(): Result<List<Age>, ErrorModel> =
        profileRepository.getAgeRatings()

    /**
     * Returns a nullable ErrorModel instead of a Result.
     */
    suspend fun getAccess(code: String): ErrorModel? =
        profileRepository.getAccess(code)


    /**
     * The return type is inferred from the repository's setNewPin.
     */
    suspend fun setNewPin(code: String) =
        profileRepository.setNewPin(code)

    /**
     * Delegates to checkPromoCode, which has a different name in the repository.
     */
    suspend fun checkPromo(code: String): Result<PromoCode, ErrorModel> =
        profileRepository.checkPromoCode(code)
}
