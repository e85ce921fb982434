/*
 * Validates the card number, MMYY expiry date and CVV read from the view, then packs them with a
 * timestamp into JSON, encrypts it and passes the encrypted data and key to
 * ProfileInteractor.addCard on the background context. The checks run in order, and only the first
 * failing field's error is shown. Every view call is a safe call, so once onDestroy clears the
 * view, results from a pending coroutine are dropped.
 */
package com.dorvonor.app.ui.profile.cards.add

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class ProfileAddCardPresenter(
        val profileInteractor: ProfileInteractor,
        errorHandler: IErrorHandler
) : BasePresenter<ProfileAddCardContract.View>(errorHandler), ProfileAddCardContract.Presenter {

    override fun saveCard() {

        val card = view?.getCard()
        val date = view?.getDate()
        val cvv = view?.getCVV()

        when {
            isNotCardValid(card) -> view?.showCardError()
            isNotDateValid(date) -> view?.showDateError()
            isNotCVVValid(cvv) -> view?.showCVVError()
            else -> {

                // date is entered as MMYY
                val month = date!!.substring(0, 2)
                val year = date.substring(2, 4)

                // The non-null assertions hold because each validator returns true for null input.
                saveCard(card!!, month, year, cvv!!)
            }
        }
    }

    private fun saveCard(card: String, month: String, year: String, cvv: String) {

        val dataJson = JSONObject()
        dataJson.put("number", card)
        dataJson.put("month", month)
        dataJson.put("year", year)
        dataJson.put("cvv", cvv)
        dataJson.put("t", System.currentTimeMillis())

        view?.showLoading(true)
        launch {

            // A RuntimeException thrown during encryption or the add call is logged, and the
            // view's default error message is shown.
            try {

                val encryptData = AESUtil.encrypt(dataJson.toString())

                val result = withContext(backgroundContext) {
                    profileInteractor.addCard(encryptData.data, encryptData.key)
                }

                // A Failure shows the interactor's own error message instead.
                when(result) {

                    is Success -> view?.onCardAdded()
                    is Failure -> view?.showErrorMessage(result.error.message)
                }
            } catch (e: RuntimeException) {
                Timber.e(e)
                view?.showErrorMessage()
            }
        }
    }

    private fun isNotCardValid(card: String?): Boolean {

        // Only the length is checked: any string of 16 or more characters passes.
        return card.isNullOrEmpty() || card.length < 16
    }

    private fun isNotDateValid(date: String?): Boolean {

        if (date.isNullOrEmpty() || date.length < 4) {
            return true
        }

        val month = date.substring(0, 2).toInt()
        val year = date.substring(2, 4).toInt()

        // For example, "0525" gives month 5 and year 25 and passes, while "1325" fails on the
        // month.
        return !(month in 1..12 && year >= 20)
    }

    private fun isNotCVVValid(cvv: String?): Boolean {

        return cvv.isNullOrEmpty() || cvv.length < 2
    }

    override fun onDestroy() {

        Timber.d("onDestroy: ${System.currentTimeMillis()}")

        view = null
    }
}
