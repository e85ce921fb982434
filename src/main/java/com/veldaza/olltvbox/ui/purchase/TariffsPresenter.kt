/*
 * Leanback presenter that builds and binds tariff cards. It uses the primary card view when
 * constructed with TARIFFS_PRIMARY and the secondary one for any other type. Each instance handles
 * one card type, so onBindViewHolder casts the view to the same class that onCreateViewHolder
 * created.
 */
package com.veldaza.olltvbox.ui.purchase

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.View
import android.view.ViewGroup
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.purchase.view.cards.TariffsPrimaryCardView
import com.veldaza.olltvbox.ui.purchase.view.cards.TariffsSecondaryCardView
import com.veldaza.olltvbox.ui.tvchannels.presenter.TvChannelCardPresenter

class TariffsPresenter(val cardType: CardType)  : Presenter(){

    companion object {
        val TAG: String = TvChannelCardPresenter::class.java.simpleName
    }

    /**
     * Assigned in each onCreateViewHolder; reading it before the first call throws.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        // A null parent makes this cast throw, so parent must be non-null.
        context = parent?.context as Context

        val cardView: OllCardView = if (cardType == CardType.TARIFFS_PRIMARY) {
            TariffsPrimaryCardView(parent.context)
        } else {
            TariffsSecondaryCardView(parent.context)
        }

        return ViewHolder(cardView as View)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Items must be TariffEntity; anything else throws here.
        val tariffEntity = item as TariffEntity
        val cardView: OllCardView = if (cardType == CardType.TARIFFS_PRIMARY) {
            viewHolder?.view as TariffsPrimaryCardView
        } else {
            viewHolder?.view as TariffsSecondaryCardView
        }

        cardView.updateUi(tariffEntity)
    }

    /**
     * Nothing is released on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
