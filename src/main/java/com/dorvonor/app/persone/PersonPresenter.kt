/*
 * Loads items similar to a person and hands the person to the view along with a mapped list titled
 * by their name. The work runs in a coroutine the presenter launches. Only the interactor call
 * moves to the background context, and the result is handled after it returns. A failure still
 * calls initPerson, but with a null list.
 */
package com.dorvonor.app.persone

import com.dorvonor.app.common.blank
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.player.mapper.ListMapper
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ListInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Представление информации о актерах ролика
 */
class PersonPresenter(
        private val listInteractor: ListInteractor,
        private val listMapper: ListMapper,
        errorHandler: IErrorHandler
) : BasePresenter<PersonContract.View>(errorHandler), PersonContract.Presenter {

    /**
     * Запросить похожие данные через [ListInteractor] и передать результат в [PersonContract.View]
     */
    override fun loadData(id: Long, persone: PersonItemEntity?) {
        launch {

            // Only the lookup runs on backgroundContext, and the branch below runs after
            // withContext returns.
            val result = withContext(backgroundContext) {
                listInteractor.getSimilar(id)
            }
            when (result) {
                is Success -> {
                    // If the view has been detached before the result arrives, nothing is
                    // delivered. The title joins firstname and lastname with blank(), each null
                    // becoming empty, so a null persone gives just blank().
                    view?.let { view ->
                        view.initPerson(persone, listMapper.map(
                            "${persone?.firstname.orEmpty()}${blank()}${persone?.lastname.orEmpty()}", result.payload, true))
                    }
                }
                is Failure -> view?.let { view -> view.initPerson(persone, null) }
            }
        }
    }
}
