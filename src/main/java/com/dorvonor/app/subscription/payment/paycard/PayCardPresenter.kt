/*
 * Shows the user's saved payment cards on a settings screen and lets them pick a card or go on to
 * save a new one. onViewCreated keeps the view binding, routes card clicks and add-card clicks to
 * the view, then calls loadCards. loadCards fetches cards on the background context, fills the
 * list adapter and posts a focus change. The binding is shared state from onViewCreated until
 * onDestroy clears it along with the view.
 */
package com.dorvonor.app.subscription.payment.paycard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.PayCardSettingsBinding
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PayCardPresenter(
    private val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<PayCardContract.View>(errorHandler), PayCardContract.Presenter {

    /**
     * Posting to the main looper lets the focus change run after the adapter update has been
     * handled.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Null before onViewCreated and after onDestroy, so every use goes through safe calls and does
     * nothing then.
     */
    private var binding: PayCardSettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    override fun onViewCreated(binding: PayCardSettingsBinding, cardList: List<Card>?) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        this.binding = binding
        binding.paymentCardList.listener = object : AdapterItemClickListener<Card> {
            override fun onClicked(item: Card) {
                view?.applyCard(item)
            }
        }
        binding.paymentCardAddContainer.setOnClickListener {
            view?.openSaveCard()
        }
        loadCards()
    }

    override fun loadCards() {
        launch {
            val result = withContext(backgroundContext) {
                profileInteractor.getCards()
            }
            // A non-Success result or a null payload leaves the list and focus as they were.
            if (result is Success) {
                result.payload?.let { cards ->
                    binding?.paymentCardList?.adapter?.items = cards as ArrayList<Card>
                    // Focus the add button when there are no cards, otherwise the card list
                    handler.post {
                        // Reads the items when the task runs; if the binding was cleared meanwhile
                        // this counts as empty and the focus request then does nothing.
                        val empty = binding?.paymentCardList?.adapter?.items?.isEmpty() ?: true
                        if (empty) {
                            binding?.paymentCardAddContainer?.requestFocus()
                        } else {
                            binding?.paymentCardList?.requestFocus()
                        }
                    }
                }
            }
        }
    }

    override fun onStart(binding: PayCardSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: PayCardSettingsBinding) {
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
        // Clearing both means late results and posted tasks no longer reach the destroyed screen.
        binding = null
        view = null
    }
}
