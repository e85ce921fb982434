/*
 * Fetches the welcome entity for an optional id and either passes the mapped model to the view or,
 * when the load fails, navigates to the home screen.
 */
package com.dorvonor.app.welcome

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.player.mapper.WelcomeMapper
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.WelcomeInteractor
import com.dorvonor.domain.model.menu.WelcomeEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class WelcomePresenter(
    private val interactor: WelcomeInteractor,
    private val mapper: WelcomeMapper,
    errorHandler: IErrorHandler
): BasePresenter<WelcomeContract.View>(errorHandler), WelcomeContract.Presenter {

    override fun loadData(id: Int?) {
        launch {
            // Only the interactor call runs in backgroundContext; the branches below run back in
            // the context that launch uses.
            when (val res = withContext(backgroundContext) { interactor.getWelcome(id) }) {
                is Success<WelcomeEntity> -> {
                    view?.initView(mapper.map(res.payload))
                }
                is Failure -> {
                    val navDirection =
                        WelcomeFragmentDirections.actionWelcomeFragmentToHomeFragment(null)
                    // If no view is attached, the result is dropped with nothing shown.
                    view?.navigateTo(navDirection)
                }
            }
        }
    }
}
