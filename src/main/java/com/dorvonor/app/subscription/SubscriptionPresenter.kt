/*
 * Loads the traffic list off the main context and hands it to the attached view as mapped
 * subscription data, or hands the view the error if loading fails. When the screen is in top mode,
 * one extra counter entry is added to the list first. The hosting view forwards its lifecycle
 * callbacks here. onViewCreated starts the load, onStart moves focus to the grid, and onDestroy
 * drops the view reference.
 */
package com.dorvonor.app.subscription

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.SubscriptionSettingsBinding
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TrafficInteractor
import com.dorvonor.domain.model.menu.TrafficEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SubscriptionPresenter(
    private val trafficInteractor: TrafficInteractor,
    private val profileInteractor: ProfileInteractor,
    private val authInteractor: AuthInteractor,
    private val trafficMapper: TrafficMapper,
    errorHandler: IErrorHandler
) : BasePresenter<SubscriptionContract.View>(errorHandler), SubscriptionContract.Presenter {

    /**
     * Lazily built on the main looper, so posted work runs on the UI thread after the current
     * message finishes.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    /**
     * The result is delivered asynchronously, so the view may already have been cleared by then.
     * The view?. calls simply do nothing in that case.
     */
    override fun onViewCreated(binding: SubscriptionSettingsBinding, isTop: Boolean) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        launch {
            // Only the fetch runs in backgroundContext; the branch below resumes in the
            // presenter's own context, where view calls are made.
            when (val result = withContext(backgroundContext) {
                trafficInteractor.getList()
            }) {
                is Success -> result.payload.let { list ->
                    list.let {
                        // The counter is added only in top mode with a non-empty list; with isTop
                        // false, which is what the collection fragment passes, the list is mapped
                        // unchanged.
                        if (isTop) {
                            if (!list.isNullOrEmpty()) {
                                // Append a counter entry for the items outside the top list
                                val nonTopCount = list.filter { it.isTop == !isTop }.size
                                // Inside this branch !isTop is false, so the count covers entries
                                // not marked top. For example, 5 entries with 2 non-top give an
                                // extra entry titled "2" with id Integer.MIN_VALUE and more =
                                // true.
                                if (nonTopCount > 0) {
                                    (it as MutableList<TrafficEntity>).add(
                                        TrafficEntity(
                                            id = Integer.MIN_VALUE,
                                            title = "$nonTopCount",
                                            isTop = isTop,
                                            more = true
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // The same list instance is mapped, so it includes any counter entry appended
                    // above.
                    view?.initSubscription(trafficMapper.map(empty(), entry = list, isTop = isTop))
                }

                is Failure -> {
                    // Failures reach the view as data; nothing is retried here.
                    view?.errorData(result.error)
                }
            }
        }
    }

    override fun onStart(binding: SubscriptionSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Posting defers requestFocus until after the current main-looper message, giving the grid
        // a chance to attach before it takes focus.
        handler.post {
            binding.modularPageGrid.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: SubscriptionSettingsBinding) {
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
        // Clearing the view after destroy stops a late coroutine result from reaching a dead
        // fragment.
        view = null
    }
}
