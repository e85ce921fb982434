/*
 * Presenter for a payment settings screen. On view creation it loads tariffs for an id off the
 * main thread, sorts them by duration and passes them to the view. Only for a logged-in user does
 * it then fetch saved cards and the account profile, and hand the cards and balance to the view.
 * Other lifecycle callbacks log timestamps, onStart queues a focus request, and onDestroy drops
 * the view.
 */
package com.dorvonor.app.subscription.payment

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.PaymentSettingsBinding
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TrafficInteractor
import com.dorvonor.domain.model.profile.Card

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class PaymentPresenter(private val trafficInteractor: TrafficInteractor,
                       private val trafficMapper: TrafficMapper,
                       private val profileInteractor: ProfileInteractor,
                       private val authInteractor: AuthInteractor,
                       errorHandler: IErrorHandler) :
        BasePresenter<PaymentContract.View>(errorHandler), PaymentContract.Presenter {

    /**
     * Created lazily on first onStart and bound to the main looper, so posted blocks run on the UI
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    override fun onViewCreated(binding: PaymentSettingsBinding, id: Int?) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        launch {
            when (val tariffResult = withContext(backgroundContext) {
                // A null id is sent as 0, e.g. onViewCreated(binding, null) requests tariffs for
                // 0.
                trafficInteractor.getTariffsList(id ?: 0)
            }) {
                is Success -> {
                    // sortedBy is stable, so tariffs with equal durations keep the mapper's order.
                    trafficMapper.map(tariffResult.payload).sortedBy { it.duration.defIfNull() }
                        .defIfNull().toMutableList().apply {
                            view?.initTariff(this)
                        }
                }
                is Failure -> {
                    view?.errorData(tariffResult.error)
                    // A tariff failure ends the coroutine, so cards and balance are never
                    // requested.
                    return@launch
                }
                else -> return@launch
            }

            // Logged-out users get only the tariff list.
            if (!authInteractor.isUserLogIn()) return@launch

            // Both requests complete before the view is updated
            val cardsResult = withContext(backgroundContext) {
                profileInteractor.getCards()
            }

            // Runs after the cards request finishes, not in parallel with it.
            val result = withContext(backgroundContext) {
                profileInteractor.getAccountProfile()
            }

            // Card or profile failures and null payloads are ignored without notifying the view.
            when (cardsResult) {
                is Success -> cardsResult.payload?.apply {
                    view?.initCards(this as ArrayList<Card>)
                }
            }

            when (result) {
                is Success -> result.payload?.apply { view?.initBalance(balance) }
            }
        }
    }

    override fun onStart(binding: PaymentSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Posting defers the focus request until the main thread has handled its already queued
        // messages.
        handler.post {
            binding.paymentOffer.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: PaymentSettingsBinding) {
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
        // Later view?. calls from a still-running coroutine then do nothing.
        view = null
    }

}
