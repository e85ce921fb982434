/*
 * Defines how the person screen and its presenter talk: the presenter exposes loadData, and the
 * view offers initPerson, navigateTo and errorData for the presenter to call back.
 */
package com.dorvonor.app.persone

import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.domain.core.ErrorModel

interface PersonContract {

    interface View : MvpView {

        fun initPerson(person: PersonItemEntity?, similar: DataSource<ListItemEntity>?)
        fun navigateTo(direction: NavDirections)
        fun errorData(item: ErrorModel)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * PersonFragment passes the id and person read from its navigation arguments; person may
         * be null.
         */
        fun loadData(id: Long, person: PersonItemEntity?)
    }
}
