/*
 * Handles the account profile: cards, devices, parental controls, subscriptions, age ratings, PIN
 * access and promo codes, mostly as one API call per method wrapped by safeExecute with a matching
 * mapper. updateProfile and getParental write purchase protection and age to PrefsDataSource only
 * after a Success. saveLang stores the language together with clear flags for the TV and football
 * repositories. getAccess and setNewPin reduce the Result to a nullable ErrorModel.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.data.datasource.remote.api.ProfileApi
import com.dorvonor.data.mapper.ProfileEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.domain.model.profile.Device
import com.dorvonor.domain.model.profile.Parental
import com.dorvonor.domain.model.profile.Profile
import com.dorvonor.domain.model.profile.Sub
import com.dorvonor.domain.repository.ProfileRepository
import timber.log.Timber

class ProfileRepositoryImpl(
    private val api: ProfileApi,
    private val pref: PrefsDataSource,
    private val mapper: ProfileEntityFromRetrofitMapper
) : ProfileRepository {

    override suspend fun getProfile(): Result<Profile, ErrorModel> =
        safeExecute(api.getProfile(), mapper.mapProfileResponse())


    /**
     * Null arguments leave the stored preferences alone. After a Success, protectPurchases 1
     * stores true and any other number, such as 0, stores false. A non-null age is stored whole.
     */
    override suspend fun updateProfile(
        protectPurchases: Int?,
        age: Age?
    ): Result<Any, ErrorModel> =
        safeExecute(
            api.updateProfile(isProtected = protectPurchases, age = age?.id),
            mapper.mapUpdateProfileResponse()
        ).also {
            if(it is Success){
                protectPurchases?.let {protect->
                    pref.protectPurchases = protect == 1
                }
                age?.let {ageRate->
                    pref.parentalAge = ageRate
                }
            }
        }


    override suspend fun getCards(): Result<List<Card>, ErrorModel> =
        safeExecute(api.getCards(), mapper.mapCardsResponse())

    override suspend fun addCard(data: String, key: String): Result<String, ErrorModel> =
        safeExecute(api.addCard(data, key), mapper.mapCardInfoResponse())

    override suspend fun deleteCard(hash: String): Result<String, ErrorModel> =
        safeExecute(api.deleteCard(hash), mapper.mapCardInfoResponse())

    override suspend fun getDevices(): Result<List<Device>, ErrorModel> =
        safeExecute(api.getDevices(), mapper.mapDevicesResponse())

    override suspend fun addDevice(): Result<String, ErrorModel> =
        safeExecute(api.addDevice(), mapper.mapDeviceInfoResponse())

    override suspend fun deleteDevice(id: Long): Result<String, ErrorModel> =
        safeExecute(api.deleteDevice(id), mapper.mapDeviceInfoResponse())


    /**
     * apply returns the parental Result itself. The age ratings request is made on every call,
     * even when the parental request fails, and serves only to enrich the stored age.
     */
    override suspend fun getParental(): Result<Parental, ErrorModel> =
        safeExecute(api.getParental(), mapper.mapParentalResponse()).apply {
            val ages = safeExecute(api.getAgeRatings(), mapper.mapAgesResponse())
            if(this is Success){
                if(payload != null){
                    pref.protectPurchases = payload.protectPurchases ?: false
                    pref.parentalPinSet = payload.pinSet ?: false
                    // The age is first stored as a bare Age holding just the id, so it stays that
                    // way if the ratings request fails or lists no matching id. Null
                    // protectPurchases and pinSet are stored as false.
                    pref.parentalAge = Age(id = payload.ageRating)

                    if(ages is Success){
                        // Replaces the bare Age with the full list item whose id equals ageRating.
                        // For example, ageRating 16 and a list with ids 0, 12 and 16 stores the
                        // item with id 16. If several items match, the last one wins.
                        ages.payload?.let {age-> age.forEach {item->  if(item.id == payload.ageRating  ) pref.parentalAge = item } }
                    }
                }
            }
        }
    override suspend fun setParental(pin: String): Result<Any, ErrorModel> =
        safeExecute(api.setParental(pin), mapper.mapSetParentalResponse())


    override suspend fun getSubs(): Result<List<Sub>, ErrorModel> =
        safeExecute(api.getSubs(), mapper.mapSubsResponse())

    /**
     * Not suspending; it only writes preferences and sets both clear flags along with the
     * language.
     */
    override fun saveLang(langCode: String) {
        pref.langCode = langCode
        pref.clearTvRepository = true
        pref.clearFootballRepository = true
    }

    override suspend fun loadLang(): String = pref.langCode

    override suspend fun getAgeRatings(): Result<List<Age>, ErrorModel> =
        safeExecute(api.getAgeRatings(), mapper.mapAgesResponse())

    /**
     * Any non-Failure result gives null, so a null return means the call did not fail. On Failure
     * the ErrorModel is logged and returned. setNewPin follows the same pattern with the same
     * mapper.
     */
    override suspend fun getAccess(code: String): ErrorModel? =
        when(val result = safeExecute(api.getAccess(code), mapper.mapAccessResponse())){
            is Failure ->{
                Timber.e( "error get auth info")
                result.error
            }
            else-> null
        }

    override suspend fun setNewPin(code: String): ErrorModel? =
        when(val result = safeExecute(api.setNewPin(code), mapper.mapAccessResponse())){
            is Failure ->{
                Timber.e( "error get auth info")
                result.error
            }
            else-> null
        }

    override suspend fun checkPromoCode(code: String): Result<PromoCode, ErrorModel> =
        safeExecute(api.checkPromoCode(code = code), mapper.mapPromoCode())

}
