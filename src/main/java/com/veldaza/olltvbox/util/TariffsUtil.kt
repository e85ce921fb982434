package com.veldaza.olltvbox.util

import android.content.Context
import com.veldaza.olltvbox.R

object TariffsUtil {

    private val newTariffs: ArrayList<Int> = arrayListOf(15212, 15214, 15210)

    /**
     * check for sub id in profile if cause to new tariff plan
     *
     * @param subsId User's subscription plan ids
     * @param itemId Specific subs id for check
     * @return true if user has '[itemId]' or has another new tariff that covers it
     */
    fun hasTariff(subsId: ArrayList<Int>, itemId: Int?): Boolean = if (itemId != null) {
        val isNewTariffsInProfile = subsId.any { subId -> subId in newTariffs }
        // Coverage rules apply only when both the profile and itemId hold new tariffs. Otherwise
        // exact membership decides.
        val isNeedNewTariffs = isNewTariffsInProfile && itemId in newTariffs

        if (isNeedNewTariffs) {
            // 15214 covers every new tariff, 15212 covers all but 15214, otherwise only 15210
            when {
                // Checked first because 15214 is the broadest tariff, so holding it grants
                // everything.
                15214 in subsId -> true
                15212 in subsId -> itemId != 15214
                else -> itemId == 15210
            }
        } else itemId in subsId
    } else true


    fun getPlanDuration(duration: Int, context: Context?, allToLowerCase: Boolean = false): String {
        // Without a context, the raw seconds come back and allToLowerCase is ignored.
        return if (context == null) {
            duration.toString()
        } else {
            // Durations are in seconds, e.g. 604800 = 7 × 86400. Zero yields an empty string, and
            // unlisted values yield their raw number.
            var period = when (duration) {
                0 -> ""
                604800 -> context.getString(R.string.str_period_time_d7)
                1209600 -> context.getString(R.string.str_period_time_d14)
                2592000 -> context.getString(R.string.str_period_time_d30)
                86400 -> context.getString(R.string.str_period_time_d1)
                172800 -> context.getString(R.string.str_period_time_d2)
                7776000 -> context.getString(R.string.str_period_time_d90)
                15552000 -> context.getString(R.string.str_period_time_d180)
                31536000 -> context.getString(R.string.str_period_time_d365)
                else -> duration.toString()
            }
            if (allToLowerCase) period = period.toLowerCase()
            period
        }

    }
}
