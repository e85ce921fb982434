package com.veldaza.olltvbox.rest.entity.user

import com.google.gson.annotations.SerializedName

/**
 * hasErrors is true for a null errorCode too; only "ERROR_NONE" counts as no error.
 */
data class StatusEntity(
    val status: String?,
    val message: String?,
    val error: String?,
    val errorCode: String?,
    @SerializedName("name") val promoName: String?
) {
    // проверяем, что результат "ок"
    val isOk get() = "ok" == status
    // проверяем, что нет ошибок
    fun hasErrors() = errorCode != "ERROR_NONE"
}
