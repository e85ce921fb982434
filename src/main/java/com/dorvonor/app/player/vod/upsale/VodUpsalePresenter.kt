/*
 * Loads the data for the upsale screen in a fixed chain and hands each part to the view. It
 * fetches the detail by id, then the tariff list for that detail's subscription, and then, only
 * for a logged-in user, the cards and the account balance. Each fetch runs inside
 * withContext(backgroundContext), and the view is updated after it returns. A detail or tariff
 * Failure goes to errorData and ends the chain, while a card or balance Failure is passed over
 * with nothing shown. The other lifecycle callbacks only log timestamps, except onStart, which
 * sets focus, and onDestroy, which drops the view.
 */
package com.dorvonor.app.player.vod.upsale

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.VodUpsaleSettingsBinding
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TrafficInteractor
import com.dorvonor.domain.model.profile.Card
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class VodUpsalePresenter(
    private val trafficInteractor: TrafficInteractor,
    private val trafficMapper: TrafficMapper,
    private val detailInteractor: DetailInteractor,
    private val detailMapper: DetailMapper,
    private val profileInteractor: ProfileInteractor,
    private val authInteractor: AuthInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<VodUpsaleContract.View>(errorHandler), VodUpsaleContract.Presenter {

    /**
     * Bound to the main looper and created on first use, which is the first onStart.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }


    override fun onViewCreated(binding: VodUpsaleSettingsBinding, id: Long?) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        launch {
            // A null id is still requested, sent as 0L.
            val detailResults = withContext(backgroundContext) { detailInteractor.getDetail(id ?: 0L) }
            when (detailResults) {
                is Success -> {
                    val detail = detailResults.payload
                    val tariffResults = withContext(backgroundContext) {
                        // The tariff list is keyed by the detail's subs id, and a null detail or
                        // null subs falls back to 0.
                        trafficInteractor.getTariffsList(detail?.subs?.id ?: 0)
                    }

                    when (tariffResults) {
                        is Success -> {
                            // Tariffs are sorted by duration, and defIfNull stands in for any null
                            // duration before the comparison.
                            val tariffs = trafficMapper.map(tariffResults.payload).sortedBy { it.duration.defIfNull() }
                            view?.initTariff(tariffs.defIfNull().toMutableList())

                            // Cards are fetched first and the profile second, both before either
                            // is shown. Each result is handled on its own, so one failing does not
                            // stop the other from appearing.
                            if (authInteractor.isUserLogIn()) {
                                val cardResults = withContext(backgroundContext) { profileInteractor.getCards() }
                                val balanceResults = withContext(backgroundContext) { profileInteractor.getAccountProfile() }

                                // A Success with a null payload leaves the cards uninitialised,
                                // the same as a Failure, and no error is reported.
                                when (cardResults) {
                                    is Success -> cardResults.payload?.also { cards ->
                                        view?.initCards(cards as ArrayList<Card>)
                                    }
                                }

                                when (balanceResults) {
                                    is Success -> balanceResults.payload?.also { balance ->
                                        view?.initBalance(balance.balance)
                                    }
                                }
                            }
                        }
                        is Failure -> view?.errorData(tariffResults.error)
                    }
                }
                is Failure -> view?.errorData(detailResults.error)
            }
        }
    }

    override fun onStart(binding: VodUpsaleSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Posting runs the focus request after the current main-thread message finishes, not
        // during onStart itself.
        handler.post {
            binding.paymentOffer.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
     }

    override fun onPause(binding: VodUpsaleSettingsBinding) {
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
       // With the view cleared, the view?. calls made later by a coroutine that is still running
       // do nothing.
       view = null
    }
}
