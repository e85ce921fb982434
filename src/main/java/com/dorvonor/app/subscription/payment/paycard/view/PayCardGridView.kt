/*
 * Shows the user's payment cards in a Leanback grid that creates its own PayCardAdapter. Card
 * clicks go from the adapter to this grid and then on to listener. Focus that lands on the grid
 * itself is handed to its first card.
 */
package com.dorvonor.app.subscription.payment.paycard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.app.subscription.payment.paycard.view.adapter.PayCardAdapter
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class PayCardGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<Card> {

    /**
     * Must be assigned before the first card click, or onClicked throws because the property was
     * never initialised.
     */
    lateinit var listener: AdapterItemClickListener<Card>

    init {
        adapter = PayCardAdapter(this)
        // Replaces the grid's default layout manager with a vertical LinearLayoutManager.
        layoutManager = (LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        setHasFixedSize(true)
        // With no animator, the full rebinds that PayCardAdapter triggers redraw rows without
        // change animations.
        itemAnimator = null
        // Logs the first child on every focus change, gained or lost.
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                (getChildAt(0))?.requestFocus()
            }
            Timber.d(getChildAt(0)?.toString())
        }
    }

    override fun getAdapter(): PayCardAdapter? = (super.getAdapter() as? PayCardAdapter?)

    // Focus that reached the grid before its cards were laid out goes on to the first card.
    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        if (isFocused) child.requestFocus()
    }

    override fun onClicked(item: Card) {
        listener.onClicked(item)
    }
}
