/*
 * Sends a card payment through the pay interactor on a background context, then polls that payment
 * until its status leaves NEW, reporting the outcome to the view. The launch block in payByCard is
 * the only entry to checkStatus, which reruns itself for each poll. Polling stops only on a failed
 * lookup or a non-NEW status. The lifecycle callbacks just log timestamps, except onDestroy, which
 * also drops the view.
 */
package com.dorvonor.app.subscription.payment.paying

import android.os.Bundle

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.payment.EncryptData
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.PayCardSettingsBinding
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.PayInteractor
import com.dorvonor.domain.model.pay.Pay

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class PayingPresenter(private val payInteractor: PayInteractor, errorHandler: IErrorHandler) :
    BasePresenter<PayingContract.View>(errorHandler), PayingContract.Presenter {

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    override fun onViewCreated() {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
    }

    override fun onStart() {
        Timber.d("onStart: ${System.currentTimeMillis()}")
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause() {
        Timber.d("onPause: ${System.currentTimeMillis()}")
    }

    override fun onStop() {
        Timber.d("onStop: ${System.currentTimeMillis()}")
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView: ${System.currentTimeMillis()}")
    }

    override fun onDestroy() {
        Timber.d("onDestroy: ${System.currentTimeMillis()}")
        // After these are nulled, any poll still running reaches only view?. calls, so its outcome
        // is not shown.
        binding = null
        view = null
    }

    private var binding: PayCardSettingsBinding? = null

    override fun payByCard(currentOfferId: Int?, currentData: EncryptData?, code: String?, acquirer: Int?) {
        launch {
            // If currentData is null, both the data and key passed on are null; the interactor
            // gets the other arguments unchanged.
            val payResponse: Result<Pay, ErrorModel> = withContext(backgroundContext) {
                payInteractor.payByCard(
                    currentData?.data,
                    currentData?.key,
                    currentOfferId,
                    code,
                    acquirer
                )
            }
            if (payResponse is Success) {
                checkStatus(payResponse)
            } else {
                // Any non-Success result, whatever its subtype, shows the error screen without
                // polling.
                view?.error()
            }
        }
    }

    // Polls the payment every 5 seconds while its status stays NEW
    private suspend fun checkStatus(payResponse: Success<Pay>) {
        val result = withContext(backgroundContext) { payInteractor.getPay(payResponse.payload?.id) }
        when (result) {
            is Success -> {
                Timber.d(result.payload?.status.toString())
                delay(5000)
                // A status matching no enum entry, or SUCCESS (19) or REVERSE (86), falls to the
                // else branch and congratulates.
                when (result.payload?.status) {
                    // The fresh result is passed on, so the next lookup reads the id from its
                    // payload.
                    Status.NEW.status -> checkStatus(result)
                    Status.FAILED.status, Status.CANCEL.status -> {
                        view?.error()
                    }
                    else -> {
                        view?.congratulation()
                    }
                }
            }
            else -> {
                view?.error()
            }
        }
    }

    /**
     * Maps each state to the integer code compared against the payload status.
     */
    enum class Status(val status: Int) {
        NEW(18),
        SUCCESS(19),
        FAILED(20),
        CANCEL(21),
        REVERSE(86)
    }
}
