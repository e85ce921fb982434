/*
 * Renders subscription tariff cards for a Leanback row, with each item shown either as a "more"
 * card or as a tariff card. A "more" card shows only a text panel. A tariff card shows the cover
 * with title, prices, button label, image and description. onBindHolder fills the views, while the
 * default and focused states only repeat the same choice between the two containers. A click opens
 * a dialog in childFragmentManager: the subscription collection for a "more" item, or the payment
 * dialog for a tariff. The constructor's listener is handed on to whichever dialog opens.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.TrafficCardBinding
import com.dorvonor.app.subscription.collection.SubscriptionCollectionFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import timber.log.Timber

/**
 * The listener is never called here; it is only passed to the dialogs opened in onClicked, and
 * childFragmentManager is the manager those dialogs are shown in.
 */
class TrafficCardPresenter(context: Context?, private var listener: () -> Unit, private val childFragmentManager: FragmentManager) :
    BaseModularCardPresenter<TrafficCardPresenter.ViewHolder, TrafficItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        Timber.d("TrafficCardPresenter: Vertical")
        // Inflates with stripeContext from the base class and does not attach to parent (false),
        // leaving the row to add the card view itself.
        val binding = TrafficCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Both casts use as?, so a holder or item of another type becomes null and every ?. update
     * below is skipped instead of throwing.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val moduleItem = item as? TrafficItemEntity
        if (moduleItem?.more == true) {
            viewHolder?.cardCoverContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardMoreContainer?.let {
                it.visibility(true)
            }
            viewHolder?.cardMoreText?.let {
                // The text joins the more_text string, the item title and the more_sub string,
                // with blank() between each pair.
                it.text = "${stripeContext?.resources?.getString(R.string.subscription_more_text)}${blank()}${moduleItem.title}${blank()}${stripeContext?.resources?.getString(R.string.subscription_more_sub)}"
            }
        } else {
            viewHolder?.cardMoreContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardCoverContainer?.let {
                it.visibility(true)
            }
            viewHolder?.cardTitleText?.let {
                it.text = moduleItem?.title.defIfNull()
            }
            // Strips every ".00" from the price text, so "199.00" becomes "199" while "199.50" is
            // left as it is.
            val price = try {
                moduleItem?.tariff?.price?.defIfNull()?.replace(".00", "", ignoreCase = true)
            } catch (ignore: NumberFormatException) { 0 }
            viewHolder?.cardPriceText?.let {
                it.text = "$price"
            }
            val fakePrice = try {
                // The fake price is trimmed the same way, but it goes through defIfNull before
                // replace, so a missing value still yields a string for the visibility check
                // below.
                moduleItem?.tariff?.fakePrice.defIfNull().replace(".00", "", ignoreCase = true)
            } catch (ignore: NumberFormatException) { 0 }
            viewHolder?.cardFakePriceText?.let {
                it.text = "$fakePrice"
            }
            // Hides the fake price and its strike line when the text set just above is empty,
            // and shows them otherwise.
            if (viewHolder?.cardFakePriceText?.text.isNullOrEmpty()) {
                viewHolder?.cardFakePriceContainer?.let {
                    it.visibility(false)
                }
                viewHolder?.cardFakePriceLine?.let {
                    it.visibility(false)
                }
            } else {
                viewHolder?.cardFakePriceContainer?.let {
                    it.visibility(true)
                }
                viewHolder?.cardFakePriceLine?.let {
                    it.visibility(true)
                }
            }
            viewHolder?.cardButtonText?.let {
                it.text = buildString {
                    // The label opens with text_1 only when the offer has both a non-null,
                    // non-zero duration and a price that is neither null nor empty(). In every
                    // other case it opens with text_0.
                    if ((moduleItem?.tariff?.offer?.duration != null) && (moduleItem?.tariff?.offer?.duration != 0L) && (moduleItem?.tariff?.offer?.price != null) && (moduleItem?.tariff?.offer?.price != empty())) {
                        append(stripeContext?.resources?.getString(R.string.subscription_button_text_1))
                    } else {
                        append(stripeContext?.resources?.getString(R.string.subscription_button_text_0))
                    }
                    // Appends the duration segment whenever a non-zero duration is present. For
                    // example, duration 7 and price "49.00" give text_1, 7, text_2, text_3, 49 and
                    // text_4, joined by blank().
                    if ((moduleItem?.tariff?.offer?.duration != null) && (moduleItem?.tariff?.offer?.duration != 0L)) {
                        append(blank())
                        append(moduleItem?.tariff?.offer?.duration)
                        append(blank())
                        append(stripeContext?.resources?.getString(R.string.subscription_button_text_2))
                    }
                    // Appends the price segment whenever a price is present, even if there is no
                    // duration. With duration 0 and price "49.00", the label is text_0, then
                    // text_3, 49 and text_4.
                    if ((moduleItem?.tariff?.offer?.price != null) && (moduleItem?.tariff?.offer?.price != empty())) {
                        append(blank())
                        append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
                        append(blank())
                        append(
                            try {
                                moduleItem?.tariff?.offer?.price
                                    .defIfNull()
                                    ?.replace(".00", "", ignoreCase = true)
                            } catch (ignore: NumberFormatException) { 0 }
                        )
                        append(blank())
                        append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                    }
                }
            }
            // Loads the cover image from the item's image address through loadFromUrl, after
            // passing it through defIfNull.
            viewHolder?.cardImage?.let {
                it.loadFromUrl(moduleItem?.image.defIfNull())
            }
            viewHolder?.cardDescriptionText?.let {
                it.text = moduleItem?.description.defIfNull()
            }
        }
    }

    /**
     * Only delegates to the base class, so nothing set in onBindHolder is cleared on unbind.
     */
    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Repeats only the container toggle from onBindHolder, so the card keeps the right face when
     * focus leaves. No text is rebound here.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val moduleItem = item as? TrafficItemEntity
        if (moduleItem?.more == true) {
            viewHolder?.cardCoverContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardMoreContainer?.let {
                it.visibility(true)
            }
        } else {
            viewHolder?.cardMoreContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardCoverContainer?.let {
                it.visibility(true)
            }
        }
    }

    /**
     * Applies the same toggle as the default state, so gaining focus never swaps a "more" card for
     * a tariff cover or the reverse.
     */
    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val moduleItem = item as? TrafficItemEntity
        if (moduleItem?.more == true) {
            viewHolder?.cardCoverContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardMoreContainer?.let {
                it.visibility(true)
            }
        } else {
            viewHolder?.cardMoreContainer?.let {
                it.visibility(false)
            }
            viewHolder?.cardCoverContainer?.let {
                it.visibility(true)
            }
        }
    }

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val moduleItem = item as? TrafficItemEntity
        if (moduleItem?.more == true) {
            // Each click creates a new collection dialog, and its listener is set before show so
            // the dialog has it from the start.
            val subscriptionCollectionFragment = SubscriptionCollectionFragment.getInstance().apply {
                this@apply.listener = this@TrafficCardPresenter.listener
            }
            subscriptionCollectionFragment.show(childFragmentManager, "TAG_SUB_SUBSCRIPTION_COLLECTION_DIALOG")
        } else {
            // These values are written to fields on PaymentFragment itself rather than on a new
            // instance. They must therefore be set before show, and each tariff click overwrites
            // the id, title and tariff left by the previous one.
            val paymentFragment = PaymentFragment.apply {
                PaymentFragment.mainInitializer = false
                PaymentFragment.cardInitializer = false
                PaymentFragment.balanceInitializer = false
                PaymentFragment.trafficId = moduleItem?.id
                PaymentFragment.trafficTitle = moduleItem?.title
                PaymentFragment.currentTariff = moduleItem?.tariff
                PaymentFragment.listener = this@TrafficCardPresenter.listener
            }
            // The payment dialog is shown under a fixed tag, the same on every click.
            paymentFragment.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
        }
    }

    /**
     * Every card gets the same width from traffic_width, whatever the item. The width falls back
     * to 0 when stripeContext is null.
     */
    override fun getCardWidth(item: TrafficItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_width) ?: 0
    }

    /**
     * The height follows the same rule as the width, using traffic_height.
     */
    override fun getCardHeight(item: TrafficItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_height) ?: 0
    }

    /**
     * The stable id is the item's hashCode widened to Long, so two items with equal hash codes
     * share an id. A null item gets 0.
     */
    override fun getStableId(item: TrafficItemEntity?): Long {
        return item?.hashCode()?.toLong() ?: 0
    }

    /**
     * Copies the binding's views into nullable fields once, in init. Some fields are renamed on
     * the way, for example trafficMoreContainer becomes cardMoreContainer and moreText becomes
     * cardMoreText.
     */
    class ViewHolder(itemBinding: TrafficCardBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var cardCoverContainer: CardView? = null
        var cardMoreContainer: LinearLayout? = null
        var cardFakePriceContainer: LinearLayout? = null
        var cardFakePriceLine: View? = null
        var cardTitleText: TextView? = null
        var cardPriceText: TextView? = null
        var cardFakePriceText: TextView? = null
        var cardButtonText: TextView? = null
        var cardImage: ImageView? = null
        var cardDescriptionText: TextView? = null
        var cardMoreText: TextView? = null

        init {
            cardCoverContainer = itemBinding.cardCoverContainer
            cardMoreContainer = itemBinding.trafficMoreContainer
            cardFakePriceContainer = itemBinding.trafficFakePriceContainer
            cardFakePriceLine = itemBinding.trafficFakePriceLine
            cardTitleText = itemBinding.trafficTitle
            cardPriceText = itemBinding.trafficPrice
            cardFakePriceText = itemBinding.trafficFakePrice
            cardButtonText = itemBinding.trafficButtonNameButton
            cardImage = itemBinding.trafficImage
            cardDescriptionText = itemBinding.trafficDescription
            cardMoreText = itemBinding.moreText
        }
    }

}
