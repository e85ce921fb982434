package com.dorvonor.app.common.presentation

import com.dorvonor.app.common.error.IErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * @param V a type extending MvpView
 * BasePresenter that implements the MvpPresenter and manages the view reference.
 */
abstract class BasePresenter<V : MvpView>(private val errorHandler: IErrorHandler) : MvpPresenter<V>, CoroutineScope {

    // region MODELS
    var view: V? = null
        protected set

    //Это контекст который мы используем для работы в потоке. в данный момент используется MainThread (UI thread)
    private val foregroundContext: CoroutineContext = Dispatchers.Main
    /**
     * A getter, so a reassigned job is picked up by later launches.
     */
    override val coroutineContext: CoroutineContext get() = foregroundContext + job

    /**
     * Supervisor, so one failing child does not cancel its siblings.
     */
    var job: Job = SupervisorJob()
    /**
     * Not part of coroutineContext; callers switch to it explicitly.
     */
    val backgroundContext: CoroutineContext = Dispatchers.IO

    // endregion

    override fun onAttach(view: V) {
        this.view = view
        errorHandler.onAttach(view)
    }

    override fun onDetach() {
        view = null
        // cancelChildren, not cancel, keeps the job active so work can start again after a later
        // onAttach.
        job.cancelChildren()
        errorHandler.onDetach()
    }
}
