/*
 * Declares the cards screen's presenter and view pair: the presenter loads cards and removes one
 * by hash, and the view shows the list or drops the removed card.
 */
package com.dorvonor.app.ui.profile.cards

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Card

interface ProfileCardsContract {

  interface View : MvpView {
    fun initCardsView(cards: ArrayList<Card>)
    fun removeCard(hash: String)
  }

  interface Presenter : MvpPresenter<View> {
    fun loadData()
    fun removeCard(hash: String)
  }
}
