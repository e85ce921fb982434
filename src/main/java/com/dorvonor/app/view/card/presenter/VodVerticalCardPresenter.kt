/*
 * Binds catalogue items to vertical cards in a Leanback row and restyles them as focus moves.
 * onCreateViewHolder inflates the card layout, and ViewHolder caches its views. onBindHolder then
 * fills the holder in one of two modes: a "more" tile when the item's more value is non-empty, or
 * a full card with title, year, original title, purchase label, price, watch progress and markers.
 * onDefaultState and onFocusedState are called later on the same bound holder. They only change
 * colors, overlays and cover corners, so they rely on the text and visibility that onBindHolder
 * has already set.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.comma
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.displayMarkers
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.getPercentage
import com.dorvonor.app.common.isInContinueWatchingRange
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.VodVerticalCardBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.marker.MarkerView
import com.dorvonor.app.view.image.RoundedImageView
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import timber.log.Timber

open class VodVerticalCardPresenter(context: Context?, activity: MainActivity?) :
    BaseModularCardPresenter<VodVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Inflates with attachToRoot false so the row's RecyclerView can attach the card itself. The
     * inflater uses stripeContext from the base presenter rather than parent's context.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Vertical")
        val binding = VodVerticalCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Holders are recycled, so each branch sets every view's visibility and text. This clears
     * whatever the previous item left behind. updateMarkerContainer runs after both branches, so a
     * "more" tile can still get markers if its item has them.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val holder = holder as? ViewHolder
        val item = item as? ListItemEntity
        if (!item?.more.isNullOrEmpty()) {
            holder?.cardMarkers?.visibility(false)
            holder?.cardTitle?.visibility(false)
            holder?.cardYear?.visibility(false)
            holder?.cardOriginal?.visibility(false)
            holder?.cardBuy?.visibility(false)
            holder?.cardPrice?.visibility(false)
            holder?.cardMoreTitle?.visibility(true)
            holder?.cardMoreImage?.visibility(true)

            // The cover is loaded with the view's current pixel size. Before layout, width and
            // height are still zero, so loading is deferred until layout has happened.
            holder?.cardCover?.apply {
                if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                    loadFromUrl(item?.cover.defIfNull(), Point(width, height), R.drawable.vod_no_item)
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself before loading. That way it fires only
                            // once, on the first layout after binding, and later relayouts do not
                            // reload the image.
                            view.removeOnLayoutChangeListener(this)
                            // width and height here are read from the cover view (the apply
                            // receiver), and by now layout has set them.
                            loadFromUrl(
                                item?.cover.defIfNull(),
                                Point(width, height),
                                R.drawable.vod_no_item
                            )
                        }
                    })
                }
            }

            holder?.cardMoreTitle?.text = item?.title.defIfNull()
            holder?.progress?.setVisibleOrGone(false)
        } else {
            holder?.cardMarkers?.visibility(true)
            holder?.cardTitle?.visibility(true)
            holder?.cardYear?.visibility(true)
            holder?.cardOriginal?.visibility(true)
            holder?.cardBuy?.visibility(true)
            holder?.cardPrice?.visibility(true)
            holder?.cardMoreTitle?.visibility(false)
            holder?.cardMoreImage?.visibility(false)

            // This is the same immediate-or-deferred cover loading as in the "more" branch, so the
            // image gets the card's real size in both modes.
            holder?.cardCover?.apply {
                if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                    loadFromUrl(item?.cover.defIfNull(), Point(width, height), R.drawable.vod_no_item)
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            loadFromUrl(
                                item?.cover.defIfNull(),
                                Point(width, height),
                                R.drawable.vod_no_item
                            )
                        }
                    })
                }
            }

            holder?.cardTitle?.text = item?.title.defIfNull()
            val originalStr = item?.originalTitle.defIfNull()
            holder?.cardOriginal?.text = originalStr
            // The original-title view was just made visible above. It is hidden again when the
            // item has no original title, so an empty line takes no space.
            if (originalStr.isEmpty()) {
                holder?.cardOriginal?.visibility(false)
            }
            holder?.cardYear?.text = item?.year.defIfNull()
            // setOfferBuy returns the label text and also sets the label's color on the holder as
            // a side effect.
            holder?.cardBuy?.text = setOfferBuy(item, item?.subs, holder)

            setOfferPrice(item, holder, item?.subs)

            val position = item?.position
            val duration = item?.itemDuration

            // Progress is updated only when both position and duration are known. The bar is shown
            // only if isInContinueWatchingRange accepts the pair; otherwise it is gone, even
            // though its value may have been set.
            val isInContinueWatching = if (position != null && duration != null) {
                holder?.progress?.progress = getPercentage(position, duration)
                isInContinueWatchingRange(position, duration)
            } else {
                false
            }

            holder?.progress?.setVisibleOrGone(isInContinueWatching)
        }

        updateMarkerContainer(holder, item)
    }

    /**
     * The label is built as subscription_button_text_5, blank(), the price, blank(), then
     * subscription_button_text_4. The offer price takes precedence over the base price. If the
     * item has no subs, the text is set to an empty string, which clears any price left from a
     * recycled card.
     */
    private fun setOfferPrice(holderItem: ListItemEntity?, viewHolder: ViewHolder?, subs: SubsItemItemEntity?) {
        val priceWithoutFraction: Any? = try {
            // Only the literal ".00" is removed, ignoring case. For example, "199.00" becomes
            // "199", while "199.50" stays unchanged.
            holderItem?.subs?.price?.defIfNull()?.replace(".00", "", true)
        } catch (e: NumberFormatException) {
            0
        }
        val offerPriceWithoutFraction: Any? = try {
            holderItem?.subs?.offer?.price?.defIfNull()?.replace(".00", "", true)
        } catch (e: NumberFormatException) {
            0
        }
        viewHolder?.cardPrice?.apply {
            val price = StringBuilder()
            if (holderItem?.subs != null) {
                // An offer counts only when its price is non-empty and not zero. Example: an offer
                // price of "0.00" becomes "0", parses to 0.0, and is rejected, so the base price
                // is shown instead.
                if (subs?.offer != null && offerPriceWithoutFraction != null && !isEmptyOrZeroPrice(offerPriceWithoutFraction)) {
                    price.append(stripeContext?.resources?.getString(R.string.subscription_button_text_5))
                        .append(blank())
                        .append(offerPriceWithoutFraction)
                        .append(blank())
                        .append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                } else if (priceWithoutFraction != null && !isEmptyOrZeroPrice(priceWithoutFraction)) {
                    price.append(stripeContext?.resources?.getString(R.string.subscription_button_text_5))
                        .append(blank())
                        .append(priceWithoutFraction)
                        .append(blank())
                        .append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                }
            }
            text = price.toString()
        }
    }

    private fun isEmptyOrZeroPrice(price: Any?): Boolean {
        val text = price?.toString().orEmpty()
        return text.isEmpty() || text.toDoubleOrNull() == 0.0
    }

    /**
     * Produces nothing unless the item's subs has a non-null id. When subs has an offer and when
     * it does not, the result is the same: type 2 gives the orange card_buy_1 label, and any other
     * type or a null type gives the light blue card_buy_2 label.
     */
    private fun setOfferBuy(
        holderItem: ListItemEntity?,
        subs: SubsItemItemEntity?,
        viewHolder: ViewHolder?
    ): String {
        val textBuy = StringBuilder()
        if (holderItem?.subs?.id != null) {
            if (subs?.offer != null) {
                if (subs?.type == null || subs?.type != 2) {
                    // The color is applied only when stripeContext is present, because
                    // ContextCompat.getColor needs a context.
                    stripeContext?.apply {
                        (viewHolder?.cardBuy?.setTextColor(ContextCompat.getColor(this, R.color.light_blue)))
                    }
                    textBuy.append(stripeContext?.resources?.getString(R.string.card_buy_2))
                } else {
                    stripeContext?.apply {
                        (viewHolder?.cardBuy?.setTextColor(ContextCompat.getColor(this, R.color.orange)))
                    }
                    textBuy.append(stripeContext?.resources?.getString(R.string.card_buy_1))
                }
                Timber.d(subs?.type.toString())
            } else {
                if (subs?.type == null || subs?.type != 2) {
                    stripeContext?.apply {
                        (viewHolder?.cardBuy?.setTextColor(ContextCompat.getColor(this, R.color.light_blue)))
                    }
                    textBuy.append(stripeContext?.resources?.getString(R.string.card_buy_2))
                } else {
                    stripeContext?.apply {
                        (viewHolder?.cardBuy?.setTextColor(ContextCompat.getColor(this, R.color.orange)))
                    }
                    textBuy.append(stripeContext?.resources?.getString(R.string.card_buy_1))
                }
                Timber.d(subs?.type.toString())
            }
        }
        return textBuy.toString()
    }

    /**
     * Adds nothing beyond the base presenter's unbinding.
     */
    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Resets a card to its unfocused look. The detail views (genres, duration, description, rating
     * and the three name pairs) are hidden, and all text turns white.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        val holder = holder as? ViewHolder
        val item = item as? ListItemEntity

        holder?.cardBottomOverlay?.visibility(false)
        holder?.cardCoverOverlay?.visibility(false)
        holder?.cardGenres?.visibility(false)
        holder?.cardDuration?.visibility(false)
        holder?.cardDescription?.visibility(false)
        holder?.cardRating?.visibility(false)
        holder?.cardRatingNum?.visibility(false)
        holder?.cardFirstNameFirst?.visibility(false)
        holder?.cardLastNameFirst?.visibility(false)
        holder?.cardFirstNameSecond?.visibility(false)
        holder?.cardLastNameSecond?.visibility(false)
        holder?.cardFirstNameThird?.visibility(false)
        holder?.cardLastNameThird?.visibility(false)

        holder?.cardTitle?.setTextColor(Color.WHITE)
        holder?.cardOriginal?.setTextColor(Color.WHITE)
        holder?.cardYear?.setTextColor(Color.WHITE)
        holder?.cardBuy?.apply {
            setTypeface(null, Typeface.BOLD)
        }
        // This call restores the buy label's light blue or orange color, which the focused state
        // overwrote. Its returned text is not assigned, so the label keeps the text from binding.
        setOfferBuy(item, item?.subs, holder)
        holder?.cardPrice?.setTextColor(Color.WHITE)
        holder?.cardMoreTitle?.setTextColor(Color.WHITE)

        if (!item?.more.isNullOrEmpty()) {
            holder?.cardCoverOverlay?.visibility(false)
            holder?.cardMoreImage?.setColorFilter(Color.WHITE)
        } else {
            holder?.cardBottomOverlay?.visibility(false)
        }


        // The corner radius comes from card_image_radius and is passed without isRadiusBottom.
        // This differs from the focused state, which passes isRadiusBottom = false.
        holder?.cardCover?.apply {
            setCornerRadius(
                context.resources.getDimension(R.dimen.card_image_radius)
                    .toInt()
            )
        }
    }

    /**
     * Highlights the focused card. If stripeContext is null, it falls back to black text. The
     * "more" tile shows its cover overlay and tints its icon with the same color, while a regular
     * card shows its bottom overlay instead.
     */
    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        val holder = holder as? ViewHolder
        val item = item as? ListItemEntity
        val textColor = stripeContext?.let { ContextCompat.getColor(it, R.color.text_focused) }
            ?: Color.BLACK
        holder?.cardTitle?.setTextColor(textColor)
        holder?.cardOriginal?.setTextColor(textColor)
        holder?.cardYear?.setTextColor(textColor)
        holder?.cardBuy?.apply {
            setTextColor(textColor)
            setTypeface(null, Typeface.BOLD)
        }
        holder?.cardPrice?.setTextColor(textColor)
        holder?.cardMoreTitle?.setTextColor(textColor)

        if (!item?.more.isNullOrEmpty()) {
            holder?.cardCoverOverlay?.visibility(true)
            holder?.cardMoreImage?.setColorFilter(textColor)
        } else {
            holder?.cardBottomOverlay?.visibility(true)
        }
        holder?.cardCover?.apply {
            setCornerRadius(
                context.resources.getDimension(R.dimen.card_image_radius).toInt(),
                isRadiusBottom = false
            )
        }
    }


    /**
     * A rating below 1, or a null rating, is treated as 0, and then both rating views are hidden.
     */
    private fun setRating(holderItem: ListItemEntity?, viewHolder: ViewHolder?) {
        val rating: Float? = try {
            holderItem?.rating?.takeIf { it >= 1 } ?: 0.0f
        } catch (e: NumberFormatException) {
            0.0f
        }
        if (rating != null && rating > 0) {
            viewHolder?.cardRating?.visibility(true)
            viewHolder?.cardRatingNum?.visibility(true)
            // The decimal point becomes a comma, and every character from index 2 onward is drawn
            // at 75% size. For example, 7.5 becomes "7,5" and only "5" is shrunk. For 10.0, the
            // result is "10,0" and ",0" is shrunk, because the shrinking always starts at a fixed
            // position.
            val numerator = rating.toString().replace(".", ",", true)
            val numeratorText = SpannableString(numerator).apply {
                setSpan(RelativeSizeSpan(0.75f), 2, numerator.length, 0)
            }
            viewHolder?.cardRatingNum?.text = numeratorText
        } else {
            viewHolder?.cardRating?.visibility(false)
            viewHolder?.cardRatingNum?.visibility(false)
        }
    }

    /**
     * Loops over the indices of holderItem.genres but reads titles from the genres argument at
     * each index. So genres must have at least as many entries, or the lookup throws
     * IndexOutOfBoundsException. If holderItem or its genres is null, the result is an empty
     * string.
     */
    private fun setGenreList(holderItem: ListItemEntity?, genres: List<GenreItemEntity>): String {
        val genresString = StringBuilder()
        holderItem?.genres?.also { genreList ->
            genreList.indices.forEach {
                genresString.append(genres[it].title ?: empty())
                // The separator follows only a non-null title that is not the last entry of
                // genres. For example, "Drama" and "Comedy" give "Drama", comma(), blank(),
                // "Comedy". A null title adds empty() and no separator.
                if (genres[it].title != null && it < genres.size - 1) {
                    genresString.append(comma()).append(blank())
                }
            }
        }
        return genresString.toString()
    }

    /**
     * Like setGenreList, this takes its indices from holderItem.persons and its names from the
     * persons argument. Only indices 0 to 2 have slots, so a fourth or later person is ignored.
     * Slots without a person keep whatever text they already had.
     */
    private fun setPersonList(
        holderItem: ListItemEntity?,
        persons: List<PersonItemEntity>,
        viewHolder: ViewHolder?
    ) {
        holderItem?.persons?.also { personList ->
            personList.indices.forEach {
                when (it) {
                    0 -> {
                        viewHolder?.cardFirstNameFirst?.text = persons[it].firstname
                        viewHolder?.cardLastNameFirst?.text = persons[it].lastname
                    }
                    1 -> {
                        viewHolder?.cardFirstNameSecond?.text = persons[it].firstname
                        viewHolder?.cardLastNameSecond?.text = persons[it].lastname
                    }
                    2 -> {
                        viewHolder?.cardFirstNameThird?.text = persons[it].firstname
                        viewHolder?.cardLastNameThird?.text = persons[it].lastname
                    }
                }
            }
        }
    }

    private fun updateMarkerContainer(holder: ViewHolder?, item: ListItemEntity?) {
        // The container is cleared first, because a recycled holder would otherwise keep the
        // previous item's marker views on top of the new ones.
        holder?.cardMarkers?.removeAllViews()
        // The icon marker is hidden before displayMarkers runs, so any visibility it ends up with
        // is decided by displayMarkers for this item.
        holder?.cardIcMarker?.apply {
            visibility(false)
            displayMarkers(item?.markers)
        }
        // Markers whose alias matches the AMEDIA, IVI or MAJOR id are not added as views in the
        // row. Every other marker gets its own inflated MarkerView, added in list order.
        item?.markers?.forEach { marker ->
            if (marker.alias != MarkerView.MarkerType.AMEDIA.id && marker.alias != MarkerView.MarkerType.IVI.id &&
                marker.alias != MarkerView.MarkerType.MAJOR.id
            ) {
                val markerView = createMarker(holder).apply { init(marker) }
                holder?.cardMarkers?.addView(markerView)
            }
        }
    }

    /**
     * Passing the container as the parent gives the inflated view that container's layout params
     * without attaching it. The cast throws ClassCastException if the root of markers_view is not
     * a MarkerView.
     */
    private fun createMarker(holder: ViewHolder?): MarkerView {
        return LayoutInflater.from(stripeContext).inflate(
            R.layout.markers_view,
            holder?.cardMarkers,
            false
        ) as MarkerView
    }

    /**
     * Every item gets the same fixed width. The result is 0 when stripeContext is null.
     */
    override fun getCardWidth(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.card_vertical_width) ?: 0
    }

    /**
     * Every item gets the same fixed height. The result is 0 when stripeContext is null.
     */
    override fun getCardHeight(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.card_vertical_height) ?: 0
    }

    /**
     * The id comes from the item's hashCode, so equal items share an id, and a null item gets 0.
     */
    override fun getStableId(item: ListItemEntity?): Long {
        return item?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Copies the binding's views into nullable fields once, when the holder is created, so binding
     * and state changes can reach them without a new lookup. Two fields have different names from
     * their binding views: cardBottomOverlay holds cardYellowOverlay, and cardMoreImage holds
     * cardMoreBack.
     */
    class ViewHolder(itemBinding: VodVerticalCardBinding) :
        BaseCardPresenter.ViewHolder(itemBinding.root) {

        var cardMarkers: LinearLayout? = null
        var cardGenres: TextView? = null
        var cardDuration: TextView? = null
        var cardDescription: TextView? = null
        var cardRating: TextView? = null
        var cardRatingNum: TextView? = null
        var cardFirstNameFirst: TextView? = null
        var cardLastNameFirst: TextView? = null
        var cardFirstNameSecond: TextView? = null
        var cardLastNameSecond: TextView? = null
        var cardFirstNameThird: TextView? = null
        var cardLastNameThird: TextView? = null
        var cardOriginal: TextView? = null

        var cardBottomOverlay: RoundedImageView? = null
        var cardCover: RoundedImageView? = null
        var cardCoverOverlay: ImageView? = null
        var cardTitle: TextView? = null
        var cardYear: TextView? = null
        var cardMoreTitle: TextView? = null
        var cardMoreImage: ImageView? = null
        var cardBuy: TextView? = null
        var cardPrice: TextView? = null

        var cardIcMarker: ImageView? = null

        var progress: ProgressBar? = null

        init {
            cardMarkers = itemBinding.cardMarks
            cardGenres = itemBinding.cardGenre
            cardDuration = itemBinding.cardDuration
            cardDescription = itemBinding.cardDescription
            cardRating = itemBinding.cardRating
            cardRatingNum = itemBinding.cardRatingNum
            cardFirstNameFirst = itemBinding.firstNameFirst
            cardLastNameFirst = itemBinding.lastNameFirst
            cardFirstNameSecond = itemBinding.firstNameSecond
            cardLastNameSecond = itemBinding.lastNameSecond
            cardFirstNameThird = itemBinding.firstNameThird
            cardLastNameThird = itemBinding.lastNameThird
            cardOriginal = itemBinding.cardOriginal

            cardBottomOverlay = itemBinding.cardYellowOverlay
            cardCover = itemBinding.cardCover
            cardCoverOverlay = itemBinding.cardCoverOverlay
            cardTitle = itemBinding.cardTitle
            cardYear = itemBinding.cardYear
            cardMoreTitle = itemBinding.cardMoreTitle
            cardMoreImage = itemBinding.cardMoreBack
            cardBuy = itemBinding.cardBuy
            cardPrice = itemBinding.cardPrice

            cardIcMarker = itemBinding.cardIcMarker

            progress = itemBinding.progress
        }
    }

}
