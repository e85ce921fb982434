/*
 * Loads the age-rating list and the current parental settings on the background context, then
 * marks the rating whose id matches the saved one and hands both to the view. The two change
 * methods send one value through updateProfile and update the view only when the result is
 * Success.
 */
package com.dorvonor.app.ui.profile.parental

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Age
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileParentalPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<ProfileParentalContract.View>(errorHandler), ProfileParentalContract.Presenter {

    override fun loadData() {
        launch {
            val resultAge = withContext(backgroundContext) {
                profileInteractor.getAgeRatings()
            }
            // This fetch starts only after the age ratings have returned, so the two calls run one
            // after the other.
            val resultProfileParental = withContext(backgroundContext) {
                profileInteractor.getParental()
            }

            // If either call fails, the method returns and the view gets nothing.
            if (resultAge !is Success || resultProfileParental !is Success) return@launch
            resultAge.payload?.let {
                // For example, an ageRating of 3 sets isSelected on the age whose id is 3.
                it.forEach {age ->
                    if (resultProfileParental.payload?.ageRating == age.id) {
                        age.isSelected = true
                    }
                }
                // initParental is skipped when the parental payload is null.
                resultProfileParental.payload?.let { parental ->
                    view?.initParental(it as ArrayList<Age>, parental)
                }
            }

        }
    }

    override fun changeParentalAge(age: Age) {
        launch {
            val resultProfileParental = withContext(backgroundContext) {
                profileInteractor.updateProfile(null, age)
            }
            if (resultProfileParental !is Success) return@launch
            view?.selectParentalAge(age)
        }
    }

    override fun changeProtectPurchases(enabled: Int) {
        launch {
            val resultProfileParental = withContext(backgroundContext) {
                profileInteractor.updateProfile(enabled, null)
            }
            if (resultProfileParental !is Success) return@launch
            // Only enabled == 1 maps to true, so 0 or 2 both clear the switch.
            view?.setProtectPurchases(enabled == 1)
        }
    }
}
