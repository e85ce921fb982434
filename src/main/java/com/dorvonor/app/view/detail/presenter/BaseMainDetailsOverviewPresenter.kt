/*
 * Fills a leanback detail overlay card for one item: the cover or poster art, the title as text or
 * image, metadata text, cast slots, rating, price and buy labels, markers, and the play, trailer
 * and favourite buttons. onCreateViewHolder inflates the layout into a ViewHolder, and
 * onBindHolder fills that holder in one pass through the private helpers. The helpers either
 * return a string or write straight into the holder. Each holder is reused between items, so every
 * section resets its views, either by hiding them first or by setting both branches of a
 * condition. The most recently bound holder is kept in a public field.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.comma
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.displayMarkers
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.loadFromUrlWithBlur
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.BaseMainDetailsOverlayBinding
import com.dorvonor.app.detail.DetailFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.marker.MarkerView
import com.dorvonor.app.view.card.marker.MarkerView.MarkerType
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.CountryItemEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.app.view.menu.model.TagsItemItemEntity
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import com.dorvonor.player.view.control.buttons.view.HintView
import timber.log.Timber
import java.util.Objects
import kotlin.text.replace

/**
 * Abstract base whose two type parameters are only reached by casting inside onBindHolder. The
 * super constructor gets the context and a null second argument. Views are created with the
 * inherited stripeContext.
 */
abstract class BaseMainDetailsOverviewPresenter<THolder : BaseMainDetailsOverviewPresenter.ViewHolder, TItem : DetailItemEntity>(
    context: Context?,
    private val activity: MainActivity?,
    private val ivi: Boolean
) : BaseStripePresenter<THolder?, TItem?>(context, null) {

    /**
     * Overwritten on every bind, so it holds the holder of the last item bound, not one per item.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Inflates without attaching to the parent so leanback can add the root itself. The return is
     * always the nested ViewHolder, and onBindHolder relies on that when it casts.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = BaseMainDetailsOverlayBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Casting with as? turns any other holder or item type into null, and every later step is
     * null-guarded, so a mismatched pair binds nothing and does not throw. The sections run in a
     * fixed order: artwork, title, metadata, people, rating, offers, markers, buttons.
     */
    override fun onBindHolder(holderArg: THolder?, itemArg: TItem?) {
        val holder = holderArg as? ViewHolder
        val item = itemArg as? DetailItemEntity
        viewHolder = holder
        val poster = item?.poster
        // Two art layouts: with a poster, the poster fills cardCover and cardCoverImage is hidden.
        // Without one, cardCover shows the cover blurred behind a sharp copy of the cover in
        // cardCoverImage, which is then shown.
        if (!poster.isNullOrEmpty()) {
            holder?.cardCover?.let { imageView ->
                if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
                    imageView.loadFromUrl(
                        item?.poster.defIfNull(),
                        Point(imageView.width, imageView.height),
                        R.drawable.vod_no_item
                    )
                } else {
                    imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself before loading, so the image loads once
                            // and not again on every later relayout of the same view.
                            view?.removeOnLayoutChangeListener(this)
                            imageView.loadFromUrl(
                                item?.poster.defIfNull(),
                                Point(imageView.width, imageView.height),
                                R.drawable.vod_no_item
                            )
                        }
                    })
                }
            }
            holder?.cardCoverImage?.visibility(false)
        } else {
            holder?.cardCover?.loadFromUrlWithBlur(
                item?.cover.defIfNull(),
                R.drawable.vod_no_item
            )
            // The same wait-for-layout pattern as the poster branch, applied to the sharp cover
            // view.
            holder?.cardCoverImage?.let { imageView ->
                if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
                    imageView.loadFromUrl(
                        item?.cover.defIfNull(),
                        Point(imageView.width, imageView.height),
                        R.drawable.vod_no_item
                    )
                } else {
                    imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view?.removeOnLayoutChangeListener(this)
                            imageView.loadFromUrl(
                                item?.cover.defIfNull(),
                                Point(imageView.width, imageView.height),
                                R.drawable.vod_no_item
                            )
                        }
                    })
                }
            }
            holder?.cardCoverImage?.visibility(true)
        }

        // A non-empty posterTitle switches the title from text to an image. The two branches
        // always set both views' visibility, so a reused holder cannot show both.
        if (item?.posterTitle.isNullOrEmpty()) {
            holder?.cardTitle?.text = if (item?.title != null) item.title.defIfNull() else null
            holder?.cardTitle?.visibility(true)
            holder?.cardTitleImage?.visibility(false)
        } else {
            // Collapses the title image's bounds to zero before the new load; the next layout pass
            // gives it real bounds again.
            holder?.cardTitleImage?.layout(0, 0, 0, 0)
            holder?.cardTitleImage?.loadFromUrl(item?.posterTitle.defIfNull())
            holder?.cardTitle?.visibility(false)
            holder?.cardTitleImage?.visibility(true)

        }

        // An empty original title hides its view rather than leaving a blank line.
        val originalTitle = item?.originalTitle.defIfNull()
        holder?.cardOriginal?.text = originalTitle
        if (originalTitle.isEmpty()) holder?.cardOriginal?.visibility(false)
        else holder?.cardOriginal?.visibility(true)

        holder?.cardYear?.text = item?.year.defIfNull()


        // A missing country list becomes an empty list here. The helper still checks
        // item.countries for null itself.
        val countries = item?.countries ?: arrayListOf()
        val builder = setCountryList(item, countries)

        holder?.cardCountry?.text = builder

        holder?.cardDuration?.text = item?.duration
        val age = item?.age
        // An age entry with id 0 counts as "no rating": an age of 16 with a non-zero id shows
        // "16+", while id 0 or a null age shows empty().
        holder?.cardAge?.text = if (age != null && age.id != 0) "${age.age}+" else empty()


        val genres = item?.genres ?: arrayListOf()
        val builderGenreList = setGenreList(item, genres)

        holder?.cardGenres?.text = builderGenreList


        // The tag line always starts with the tags label. Visibility is decided from item.tags, so
        // a null or empty list hides the whole line, label included.
        val tags = item?.tags ?: arrayListOf()
        val builderTagList = setTagList(item, tags)
        holder?.cardTags?.text = builderTagList
        if (item?.tags.isNullOrEmpty()) holder?.cardTags?.visibility(false)
        else holder?.cardTags?.visibility(true)

        // Cast slots and rating set both text and container visibility inside their helpers.
        setPersonList(item, holder)

        setRating(item, holder)

        holder?.cardDescription?.text = item?.synopsis


        // setOfferBuy returns the label text and, as a side effect, recolours cardBuy in the same
        // holder.
        holder?.cardBuy?.text = setOfferBuy(item, item?.subs, holder)


        setOfferPrice(item, holder, item?.subs)

        updateMarkerContainer(holder, item)

        // The player is opened with the item id in both id arguments and the item's own type.
        // Season and series numbers come from episodeResult, with -1 when it is absent.
        holder?.cardPlayButton?.setOnClickListener {
            Timber.d("cardPlayButton clicked : ${item?.id.defIfNull()}")
            it.findNavController().navigate(
                DetailFragmentDirections.actionDetailFragmentToNewVodPlayerFragment(
                    item?.id.defIfNull(),
                    item?.id.defIfNull(),
                    item?.type.defIfNull(),
                    item?.episodeResult?.seasonId ?: -1,
                    item?.episodeResult?.seriesNum ?: -1,
                    item?.title.defIfNull()
                )
            )
        }

        // The button is hidden only when the trailer list exists and is empty. A null list also
        // goes to the else branch, which shows the button.
        if (item?.trailers?.isEmpty() == true) holder?.cardTrailerButton?.visibility(false)
        else {
            holder?.cardTrailerButton?.visibility(true)
            // Opens the same player destination as play, but with the first trailer as content id,
            // the item id as parent, the TRAILER card type, and -1 for season and series.
            holder?.cardTrailerButton?.setOnClickListener {
                it.findNavController().navigate(
                    DetailFragmentDirections.actionDetailFragmentToNewVodPlayerFragment(
                        item?.trailers?.get(0).defIfNull(),
                        item?.id.defIfNull(),
                        CardAllType.TRAILER.id,
                        -1,
                        -1,
                        item?.title.defIfNull()
                    )
                )
                Timber.d("cardTrailerButton clicked : ${item?.trailers?.get(0).defIfNull()}")
            }
        }


        // The favourite button is shown only when the activity reports a logged-in user; a null
        // activity hides it.
        if (activity?.isUserLogin() == true) {
            holder?.cardFavoriteButton?.visibility(true)
        } else holder?.cardFavoriteButton?.visibility(false)

    }

    /**
     * Joins genre titles with comma() then blank(). A separator follows a title only if that title
     * is non-null and is not the last entry. A null title adds empty() and no separator. Example:
     * "Drama", null, "Comedy" gives "Drama", comma, blank, "Comedy".
     */
    private fun setGenreList(holderItem: DetailItemEntity?, genres: List<GenreItemEntity>): String {

        val builder = StringBuilder()
        if (holderItem != null) {
            if (holderItem.genres != null) {
                // The loop walks item.genres, but the titles are read from the genres argument.
                // The call site passes the same list when the item is non-null.
                for (i in holderItem.genres!!.indices) {
                    builder.append(genres[i].title ?: empty())
                    if (genres[i].title != null) {
                        if (i < genres.size - 1) {
                            builder.append(comma())
                            builder.append(blank())
                        }
                    }
                }
            }
        }

        return builder.toString()
    }

    /**
     * Same joining rule as setGenreList, applied to country titles.
     */
    private fun setCountryList(holderItem: DetailItemEntity?, countries: List<CountryItemEntity>): String {
        val builder = StringBuilder()
        if (holderItem != null) {
            if (holderItem.countries != null) {
                for (i in holderItem.countries!!.indices) {
                    builder.append(countries[i].title ?: empty())
                    if (countries[i].title != null) {
                        if (i < countries.size - 1) {
                            builder.append(comma())
                            builder.append(blank())
                        }
                    }
                }
            }
        }

        return builder.toString()
    }

    /**
     * Only the first director is shown, in the fifth slot. Actors 0 to 3 fill slots one to four,
     * and further actors are ignored. All containers are hidden first, then switched on for the
     * entries present.
     */
    private fun setPersonList(holderItem: DetailItemEntity?, viewHolder: ViewHolder?) {
        viewHolder?.cardLastNameFirstContainer?.visibility(false)
        viewHolder?.cardLastNameSecondContainer?.visibility(false)
        viewHolder?.cardLastNameThirdContainer?.visibility(false)
        viewHolder?.cardLastNameFourthContainer?.visibility(false)
        viewHolder?.cardLastNameFifthContainer?.visibility(false)
        if (holderItem != null) {
            if (holderItem.directors != null) {
                // The loop covers every director, but only index 0 writes. Its first and last
                // names are joined with blank(), and a null part becomes an empty string.
                for (i in holderItem.directors!!.indices) {
                    if (i == 0) {
                        viewHolder?.cardLastNameFifthContainer?.visibility(true)
                        viewHolder?.cardLastNameFifth?.text =
                            holderItem.directors!![i].firstname.orEmpty() + blank() + holderItem.directors!![i].lastname.orEmpty()
                    }
                }
            }
        }
        if (holderItem != null) {
            if (holderItem.actors != null) {
                // Each actor's first and last names go to separate views in the slot picked by the
                // index; indexes past 3 match no branch.
                for (i in holderItem.actors!!.indices) {
                    when (i) {
                        0 -> {
                            viewHolder?.cardLastNameFirstContainer?.visibility(true)
                            viewHolder?.cardFirstNameFirst?.text = holderItem.actors!![i].firstname
                            viewHolder?.cardLastNameFirst?.text = holderItem.actors!![i].lastname
                        }

                        1 -> {
                            viewHolder?.cardLastNameSecondContainer?.visibility(true)
                            viewHolder?.cardFirstNameSecond?.text = holderItem.actors!![i].firstname
                            viewHolder?.cardLastNameSecond?.text = holderItem.actors!![i].lastname
                        }

                        2 -> {
                            viewHolder?.cardLastNameThirdContainer?.visibility(true)
                            viewHolder?.cardFirstNameThird?.text = holderItem.actors!![i].firstname
                            viewHolder?.cardLastNameThird?.text = holderItem.actors!![i].lastname
                        }

                        3 -> {
                            viewHolder?.cardLastNameFourthContainer?.visibility(true)
                            viewHolder?.cardFirstNameFourth?.text = holderItem.actors!![i].firstname
                            viewHolder?.cardLastNameFourth?.text = holderItem.actors!![i].lastname
                        }
                    }
                }
            }
        }
    }

    private fun setOfferPrice(
        holderItem: DetailItemEntity?,
        viewHolder: ViewHolder?,
        subs: SubsItemItemEntity?
    ) {
        // Removes a ".00" suffix-like substring, ignoring case, so "299.00" shows as "299" and
        // "299.50" is unchanged. The try yields either a String or the Int 0, which is why the
        // checks below go through toString().
        val subsPrice = try {
            holderItem?.subs?.price?.defIfNull()?.replace(".00", "", true)
        } catch (e: NumberFormatException) {
            0
        }
        val subsOfferPrice = try {
            holderItem?.subs?.offer?.price?.defIfNull()?.replace(".00", "", true)
        } catch (e: NumberFormatException) {
            0
        }


        val builder = StringBuilder()

        if (holderItem?.subs != null) {
            // The offer price takes priority over the base price. Either one is shown only when it
            // is non-null and does not parse to 0.0. A string that does not parse gives null,
            // which is not 0.0, so it is still shown. Example: offer "199.00" gives text_5, blank,
            // "199", blank, text_4.
            if (subs?.offer != null && subsOfferPrice != null && subsOfferPrice.toString().toDoubleOrNull() != 0.0) {
                builder.append(stripeContext?.resources?.getString(R.string.subscription_button_text_5))
                builder.append(blank())
                    .append(subsOfferPrice)
                    .append(blank())
                builder.append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
            } else if (subsPrice != null && subsPrice.toString().toDoubleOrNull() != 0.0) {
                builder.append(stripeContext?.resources?.getString(R.string.subscription_button_text_5))
                builder.append(blank())
                    .append(subsPrice)
                    .append(blank())
                builder.append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))

            }
        }

        // Always written, so when there is no usable price the previous item's text is replaced
        // with an empty string.
        viewHolder?.cardPrice?.text = builder.toString()

    }

    /**
     * Produces the buy label only when the subscription has an id; otherwise it returns an empty
     * string and leaves the colour unchanged.
     */
    private fun setOfferBuy(
        holderItem: DetailItemEntity?,
        subs: SubsItemItemEntity?,
        viewHolder: ViewHolder?
    ): String {
        val builder = StringBuilder()

        if (holderItem?.subs?.id != null) {
            // In both the offer and no-offer branches, type 2 gives orange with card_buy_1 and any
            // other type gives light blue with card_buy_2. The branches differ only in what they
            // log.
            if (subs?.offer != null) {
                if (subs.type != 2) {
                    stripeContext?.let {
                        viewHolder?.let { holder ->
                            holder.cardBuy?.setTextColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.light_blue
                                )
                            )

                        }

                    }
                    builder.append(stripeContext?.resources?.getString(R.string.card_buy_2))


                } else {
                    stripeContext?.let {
                        viewHolder?.let { holder ->
                            holder.cardBuy?.setTextColor(ContextCompat.getColor(it, R.color.orange))

                        }
                    }
                    builder.append(stripeContext?.resources?.getString(R.string.card_buy_1))
                }

                Timber.d("${subs.type}")
            } else {
                // In this branch subs may be null, and subs?.type != 2 is then true, so the
                // light-blue card_buy_2 path is taken.
                if (subs?.type != 2) {
                    stripeContext?.let {
                        viewHolder?.let { holder ->
                            holder.cardBuy?.setTextColor(ContextCompat.getColor(it, R.color.light_blue))
                        }

                    }
                    builder.append(stripeContext?.resources?.getString(R.string.card_buy_2))


                } else {
                    stripeContext?.let {
                        viewHolder?.let { holder ->
                            holder.cardBuy?.setTextColor(ContextCompat.getColor(it, R.color.orange))
                        }

                    }
                    builder.append(stripeContext?.resources?.getString(R.string.card_buy_1))
                }
                Timber.d("${subs?.type}")
            }
        }

        return builder.toString()
    }

    /**
     * Ratings below 1, or a null rating, become 0f and hide the container.
     */
    private fun setRating(holderItem: DetailItemEntity?, viewHolder: ViewHolder?) {
        val ratingResult = try {
            val convertRating = holderItem?.rating
            if (convertRating != null && convertRating >= 1)
                convertRating.toFloat()
            else 0f
        } catch (e: NumberFormatException) {
            0f
        }

        if (ratingResult > 0) {
            viewHolder?.cardRatingContainer?.visibility(true)
            // Swaps the decimal point for a comma: 7.5 becomes "7,5", and a whole 8 becomes "8,0"
            // because Float.toString keeps one decimal.
            val ratingResultString = ratingResult.toString().replace(".", ",", true)
            viewHolder?.cardRatingNum?.text = ratingResultString

        } else
            viewHolder?.cardRatingContainer?.visibility(false)

    }


    /**
     * Clears the marker views from the last item bound to this reused holder before adding new
     * ones. cardIcMarker is hidden, then given every marker through displayMarkers.
     */
    private fun updateMarkerContainer(holder: ViewHolder?, item: DetailItemEntity?) {
        holder?.cardMarkers?.removeAllViews()

        holder?.cardIcMarker?.visibility(false)
        holder?.cardIcMarker?.displayMarkers(item?.markers)

        // Markers whose alias is AMEDIA, IVI or MAJOR get no MarkerView in the row; every other
        // marker gets one, in list order.
        item?.markers?.forEach { marker ->
            if (marker.alias != MarkerType.AMEDIA.id &&
                marker.alias != MarkerType.IVI.id &&
                marker.alias != MarkerType.MAJOR.id
            ) {
                val view = createMarker(holder)
                view.init(marker)
                holder?.cardMarkers?.addView(view)
            }
        }
    }

    /**
     * Inflates against cardMarkers so layout params come from that parent, without attaching it;
     * the caller adds it. The cast requires the markers_view root to be a MarkerView.
     */
    private fun createMarker(holder: ViewHolder?): MarkerView {
        return LayoutInflater.from(stripeContext)
            .inflate(R.layout.markers_view, holder?.cardMarkers, false) as MarkerView
    }

    /**
     * Prefixes the card_tags label and blank() once, then joins titles with the same separator
     * rule as setGenreList. An empty but non-null list returns just the label.
     */
    private fun setTagList(holderItem: DetailItemEntity?, tags: List<TagsItemItemEntity>): String {
        val builder = StringBuilder()

        if (holderItem != null) {
            if (holderItem.tags != null) {

                builder.append(stripeContext?.resources?.getString(R.string.card_tags))
                    .append(blank())
                for (i in holderItem.tags!!.indices) {
                    builder.append(tags[i].title ?: empty())
                    if (tags[i].title != null) {
                        if (i < tags.size - 1) {
                            builder.append(comma())
                            builder.append(blank())
                        }
                    }

                }
            }
        }
        return builder.toString()
    }

    /**
     * The id is required: a null item throws at the !! assertion. Equal ids always give the same
     * stable id, because the value is the hash of the id alone.
     */
    override fun getStableId(item: TItem?): Long {
        return Objects.hash(item!!.id).toLong()
    }

    override fun onUnbindHolder(holder: THolder?) {
        super.onUnbindHolder(holder)
    }

    /**
     * Wraps the generated binding and exposes its views as nullable vars, which every helper reads
     * with ?. calls.
     */
    class ViewHolder(itemBinding: BaseMainDetailsOverlayBinding) :
        Presenter.ViewHolder(itemBinding.root) {

        /**
         * One array is shared by both lazy positions; each lazy reads its coordinate right after
         * filling it, so sharing the array does not mix the values.
         */
        private val location = intArrayOf(0, 0)
        /**
         * Computed on first access, which is the first focus of the favourite button, and cached
         * after that. A later move of the card in the window does not update it.
         */
        private val topPoint: Int by lazy {
            itemBinding.root.getLocationInWindow(location)
            location[1]
        }
        private val leftPoint: Int by lazy {
            itemBinding.root.getLocationInWindow(location)
            location[0]
        }


        var cardMarkers: LinearLayout? = itemBinding.cardMarks
        var cardCover: ImageView? = itemBinding.cardCover
        var cardCoverImage: ImageView? = itemBinding.cardCoverImage
        var cardTitle: TextView? = itemBinding.cardTitle
        var cardTitleImage: ImageView? = itemBinding.cardTitleImage
        var cardOriginal: TextView? = itemBinding.cardOriginal
        var cardYear: TextView? = itemBinding.cardYear
        var cardCountry: TextView? = itemBinding.cardCountry
        var cardDuration: TextView? = itemBinding.cardDuration
        var cardAge: TextView? = itemBinding.cardAge
        var cardGenres: TextView? = itemBinding.cardGenre
        var cardTags: TextView? = itemBinding.cardTags
        var cardFirstNameFirst: TextView? = itemBinding.firstNameFirst
        var cardLastNameFirst: TextView? = itemBinding.lastNameFirst
        var cardFirstNameSecond: TextView? = itemBinding.firstNameSecond
        var cardLastNameSecond: TextView? = itemBinding.lastNameSecond
        var cardFirstNameThird: TextView? = itemBinding.firstNameThird
        var cardLastNameThird: TextView? = itemBinding.lastNameThird
        var cardFirstNameFourth: TextView? = itemBinding.firstNameFourth
        var cardLastNameFourth: TextView? = itemBinding.lastNameFourth
        var cardLastNameFifth: TextView? = itemBinding.lastNameFifth
        var cardLastNameFirstContainer: ConstraintLayout? = itemBinding.firstLastNameFirst
        var cardLastNameSecondContainer: ConstraintLayout? = itemBinding.firstLastNameSecond
        var cardLastNameThirdContainer: ConstraintLayout? = itemBinding.firstLastNameThird
        var cardLastNameFourthContainer: ConstraintLayout? = itemBinding.firstLastNameFourth
        var cardLastNameFifthContainer: ConstraintLayout? = itemBinding.firstLastNameFifth
        var cardRatingContainer: ConstraintLayout? = itemBinding.cardRatingContainer
        var cardRating: TextView? = itemBinding.cardRating
        var cardRatingNum: TextView? = itemBinding.cardRatingNum
        var cardDescription: TextView? = itemBinding.cardDescription
        var cardPlayButton: ViewGroup? = itemBinding.cardPlayButton
        var cardTrailerButton: ViewGroup? = itemBinding.cardTrailerButton
        var cardFavoriteButton: Button? = itemBinding.cardFavorite
        var cardHint: HintView? = itemBinding.cardHint
        var cardBuy: TextView? = itemBinding.cardBuy
        var cardPrice: TextView? = itemBinding.cardPrice
        var cardIcMarker: ImageView? = itemBinding.cardIcMarker


        /**
         * Runs once per holder, so the focus listener is set up when the holder is created, not on
         * each bind.
         */
        init {
            setupAnchorToTargetView(cardFavoriteButton)


        }

        // Shows the hint next to the button while it has focus
        private fun setupAnchorToTargetView(button: Button?) {
            button?.let {
                // setOnFocusChangeListener replaces any earlier listener on the button. Gaining
                // focus shows cardHint anchored to the button at the root's cached window
                // position, and losing focus hides it.
                it.setOnFocusChangeListener { _, hasFocus ->
                    it.let {
                        if (hasFocus) {
                            cardHint?.let {
                                it.show(button, leftPoint, topPoint)
                            }
                        } else {
                            cardHint?.hide()
                        }
                    }
                }
            }


        }

    }

}
