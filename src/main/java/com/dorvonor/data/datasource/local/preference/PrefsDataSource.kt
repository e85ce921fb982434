/*
 * Declares the settings and session values the app reads and writes as plain properties, plus one
 * call that resets the parental group together; LocalPrefs backs them with SharedPreferences.
 */
package com.dorvonor.data.datasource.local.preference

import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.profile.Age

interface PrefsDataSource {
    var token: JwtToken?
    var sentDeviceParameters: Boolean
    var langCode: String
    var clearTvRepository: Boolean
    var clearFootballRepository: Boolean
    var protectPurchases: Boolean
    var parentalPinSet: Boolean
    var parentalAge: Age?
    var deviceUUID: String
    var isPhoneErrorShowed: Boolean
    var supportPhone: String?
    var isInstallTracked: Boolean
    fun clearParental()
}
