/*
 * Supplies leanback rows with VOD card views whose class is fixed by the card type passed to the
 * constructor. VOD_PREMIUM gets a premium card and every other type gets the standard card.
 * Binding casts the holder's view back to that class and hands the item to its updateUi.
 */
package com.veldaza.olltvbox.ui.vod.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.vod.VodAllPremiumCardView
import com.veldaza.olltvbox.ui.vod.view.cards.VodAllCardView

class VodAllCardPresenter(val cardType: CardType) : Presenter() {
    lateinit var context: Context


    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The context is set again on each view creation; a null parent makes this cast throw.
        context = parent?.context as Context

        val cardView: OllCardView
        when (cardType) {
            CardType.VOD_PREMIUM -> {
                cardView = VodAllPremiumCardView(context)
            }
            else -> {
                cardView = VodAllCardView(context)
            }
        }


        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val cardView: OllCardView
        // cardType is a val, so this branch always picks the class that onCreateViewHolder
        // created, and the cast holds.
        when (cardType) {
            CardType.VOD_PREMIUM -> {
                cardView = viewHolder?.view as VodAllPremiumCardView
            }
            else -> {
                cardView = viewHolder?.view as VodAllCardView
            }
        }
        cardView.updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    companion object {
        val TAG = VodAllCardPresenter::class.java.simpleName
    }
}
