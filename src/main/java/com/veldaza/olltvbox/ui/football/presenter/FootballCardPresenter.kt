/*
 * Turns football items into Leanback card views. The cardType passed to the constructor decides,
 * once per view holder, which card view class is created. Binding then casts the holder's view
 * back to the class named by each item's own card type and calls updateUi. FootballItemEntity,
 * HighlightWithMatch and ShowAllItem items are drawn; any other item leaves the view unchanged.
 * The presenter's type and the bound items' types must agree, because a holder built for one card
 * class fails the cast when it is bound to an item of another.
 */
package com.veldaza.olltvbox.ui.football.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.leanback.widget.Presenter
import android.view.ViewGroup

import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.football.view.HighlightWithMatch
import com.veldaza.olltvbox.ui.football.view.cards.FootballHighlightCardView
import com.veldaza.olltvbox.ui.football.view.cards.FootballMatchCardView
import com.veldaza.olltvbox.ui.football.view.cards.FootballPosterCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem

class FootballCardPresenter(val cardType: CardType) : Presenter() {

    companion object {
        val TAG: String = FootballCardPresenter::class.java.simpleName
    }

    lateinit var context: Context

    private var defaultBackground: Drawable? = null
    private var selectedBackground: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The context is replaced on every create; a null parent makes this cast throw, since null
        // cannot be cast to the non-null Context.
        context = parent?.context as Context

        // Any card type outside the three football ones throws here, so this presenter must only
        // be built with one of them.
        val view: OllCardView = when (cardType) {
            CardType.FOOTBALL_MATCH -> FootballMatchCardView(context)
            CardType.FOOTBALL_POSTER -> FootballPosterCardView(context)
            CardType.FOOTBALL_HIGHLIGHT -> FootballHighlightCardView(context)
            else -> throw RuntimeException("FootballCardPresenter only supports football card " +
                    "items of type CardEntity(you try to add: $cardType)")
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (item is FootballItemEntity) {
            val view: OllCardView? = when(item.cardType) {
                // The view is cast, not checked, so a poster item bound to a holder made for
                // matches throws ClassCastException; an unknown item type yields null and skips
                // the update.
                CardType.FOOTBALL_MATCH -> viewHolder?.view as FootballMatchCardView
                CardType.FOOTBALL_POSTER -> viewHolder?.view as FootballPosterCardView
                CardType.FOOTBALL_HIGHLIGHT -> viewHolder?.view as FootballHighlightCardView
                else -> null
            }
            view?.updateUi(item)
        } else if(item is HighlightWithMatch) {
            (viewHolder?.view as FootballHighlightCardView).updateUi(item)
        } else  if (item is ShowAllItem) {
            // Show-all tiles choose the card class from showAllCardType rather than from the
            // presenter's cardType.
            val view: OllCardView? = when(item.showAllCardType) {
                CardType.FOOTBALL_MATCH -> viewHolder?.view as FootballMatchCardView
                CardType.FOOTBALL_POSTER -> viewHolder?.view as FootballPosterCardView
                CardType.FOOTBALL_HIGHLIGHT -> viewHolder?.view as FootballHighlightCardView
                else -> null
            }
            view?.updateUi(item)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
