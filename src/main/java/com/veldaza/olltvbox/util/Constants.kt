/*
 * Holds shared constants: environment names with their API base URLs, preference keys, parcel and
 * extra keys, language codes, socket endpoints, football field names, and tariff periods and
 * package ids. Nested objects group the keys by use. Apart from the mutable newTariffsList, every
 * value is a compile-time constant.
 */
package com.veldaza.olltvbox.util

import java.util.ArrayList

object Constants {
    // ENDPOINTS
	const val DEV: String = "DEV"

	const val PROD: String = "PROD"

	const val STAGE: String = "STAGE"

	const val OLL_API_DEV: String = "http://androidtv.devices.dev.mediabox.example/smartAPI/"

	const val OLL_API_PROD: String = "http://androidtv.devices.mediabox.example/smartAPI/"

	const val OLL_API_STAGE: String = "http://androidtv.devices.stage.mediabox.example/smartAPI/"

	const val API_IVI_ENDPOINT: String = "https://api.valvonex.ru/"

	const val API_IVI_LOGGER_ENDPOINT: String = "http://logger.valvonex.ru/logger/"

	const val ENDPOINT: String = "androidtv"

	/**
	 * Only dev and production payment URLs exist, with no stage variant.
	 */
	const val PAYMENTS_ENDPOINT_DEV: String = "https://pay-dev.mediabox.example/smartAPI/bankCard"

	const val PAYMENTS_ENDPOINT: String = "https://pay.mediabox.example/smartAPI/bankCard"

    // COMMON
	const val DEFAULT_TIMEZONE: String = "Europe/Kiev"

    // PREFERENCES
	const val PREFS_NAME: String = "OLL.TV.PREFS.FILE"

	const val PREFS_TIME_DIFF: String = "prefs.time.diff"

	const val PREFS_UID: String = "prefs.uid"

    object Prefs {
        const val USER_ID: String = "prefs.user_id"

        const val IS_AUTHORIZED: String = "prefs.is_authorized"

        const val ACCOUNT: String = "prefs.account"

        const val PROVIDER: String = "prefs.provider"

        const val PROVIDER_PHONE: String = "prefs.provider_phone"

        const val ANDROID_ID: String = "prefs.android_id_new"

        const val MAC: String = "prefs.mac"
    }

    object Parcels {
        const val SHOW_ALL_ITEM: String = "parcels.show_all_item"

        const val PLAYER_MEDIA_TYPE: String = "parcels.player_media_type"

        const val PLAYER_MEDIA_ITEM: String = "parcels.player_media_item"
    }

    object Extras {
        const val ITEM_ID: String = "extras.item_id"

        const val ITEM_TITLE: String = "extras.item_title"

        /**
         * Unlike its siblings, this key is the bare prefix rather than an extras.-qualified name.
         */
        const val ITEM: String = "extras"

        const val DEEP_VIEW: String = "extras.deep_view"
    }

    /**
     * Three-letter language codes in ISO 639-2 form.
     */
    object Lang {
        const val RUS: String = "rus"

        const val ENG: String = "eng"

        const val FRA: String = "fra"

        const val DEU: String = "deu"

        const val UKR: String = "ukr"
    }

    object Sockets {
        const val API_SOCKETS_PROD_ENDPOINT: String = "http://pn.mediabox.example/"

        /**
         * Only the stage socket endpoint names an explicit port.
         */
        const val API_SOCKETS_STAGE_ENDPOINT: String = "http://k21-pn1.stage.mediabox.example:8080/"

        const val API_SOCKETS_DEV_ENDPOINT: String = "http://k21-uit.dev.mediabox.example/"
    }

    object Football {
        const val STATUS_ID: String = "status_id"

        const val MATCH_ID: String = "match_id"

        const val STARTED_AT: String = "started_at"
    }

    object Tariffs {
        const val PERIOD_D0: Int = 0
        /**
         * Periods are counted in seconds: one day is 24*60*60 = 86400, so PERIOD_D30 is 2592000
         * and PERIOD_D365 is 31536000, which still fits in an Int.
         */
        const val PERIOD_D1: Int = 1 * 24 * 60 * 60
        const val PERIOD_D2: Int = 2 * PERIOD_D1
        const val PERIOD_D7: Int = 7 * PERIOD_D1
        const val PERIOD_D14: Int = 14 * PERIOD_D1
        const val PERIOD_D30: Int = 30 * PERIOD_D1
        const val PERIOD_D90: Int = 90 * PERIOD_D1
        const val PERIOD_D180: Int = 180 * PERIOD_D1
        const val PERIOD_D365: Int = 365 * PERIOD_D1

        /**
         * Numeric tariff package ids. P_START, P_OPTIMUM and P_PREMIUM are grouped in
         * newTariffsList.
         */
        const val P_MEGAHIT: Int = 4727

        const val P_KINOMAN: Int = 12636

        const val P_AMEDIA: Int = 13390

        const val P_FOOTBALL: Int = 1518

        const val P_START: Int = 15210

		const val P_PREMIUM: Int = 15214

		const val P_OPTIMUM: Int = 15212

        /**
         * The val holds a mutable ArrayList, so callers can still change its contents. Its order
         * is start, optimum, premium.
         */
        val newTariffsList: ArrayList<Int> = arrayListOf(P_START, P_OPTIMUM, P_PREMIUM)
    }

}
