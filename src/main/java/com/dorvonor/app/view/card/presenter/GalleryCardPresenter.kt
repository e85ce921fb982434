/*
 * Binds a large gallery card for a leanback row from a ListItemEntity, which may be a catalogue
 * item, a TV programme (epgItem plus channel) or both. onCreateViewHolder inflates the card
 * binding into a ViewHolder that caches every child view. onBindHolder then fills that holder: it
 * loads the cover at its measured size, picks a text or image title, fills the metadata lines,
 * builds the play-button price label through setOfferPrice, rebuilds the marker strip and wires
 * both buttons to navigation. The card's size comes from dimension resources, and its stable id
 * from the entity's hash.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.comma
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.displayMarkers
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.VodGalleryCardBinding
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.view.card.marker.MarkerView
import com.dorvonor.app.view.menu.model.CountryItemEntity
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MarkersItemItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import timber.log.Timber

/**
 * Card width and height are fixed by resources, so every item in the row shares one size
 * regardless of content.
 */
class GalleryCardPresenter(context: Context?) :
    BaseModularCardPresenter<GalleryCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Holds only the most recently bound holder; each call to onBindHolder overwrites it, so it
     * does not track any particular card.
     */
    var viewHolder: ViewHolder? = null

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder? {
        Timber.d("VodCardPresenter: Gallery")
        // The binding is inflated against the parent for layout params but not attached, because
        // the row adds the view itself; inflation uses stripeContext rather than the parent's
        // context.
        val view = VodGalleryCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(view)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val cardHolder = holder as? ViewHolder
        val entity = item as? ListItemEntity
        val epgItem: TvEpg? = entity?.epgItem
        val channel: TvChannel? = entity?.channel

        viewHolder = cardHolder

        // Image choice falls through three sources in order: entity.image, then item.poster, then
        // item.cover; vod_no_item is passed as the fallback drawable.
        cardHolder?.cardCover?.also { cover ->
            if (!ViewCompat.isLaidOut(cover) || cover.isLayoutRequested) {
                cover.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        // The listener removes itself first so later re-layouts of a recycled card
                        // do not trigger repeated loads.
                        view.removeOnLayoutChangeListener(this)
                        cover.loadFromUrl(
                            if (!entity?.image.isNullOrEmpty()) {
                                entity?.image.defIfNull()
                            } else {
                                if (!entity?.item?.poster.isNullOrEmpty()) {
                                    entity?.item?.poster.defIfNull()
                                } else {
                                    entity?.item?.cover.defIfNull()
                                }
                            },
                            Point(cover.width, cover.height),
                            R.drawable.vod_no_item
                        )
                    }
                })
            } else {
                // Already laid out, so cover.width and cover.height are final and the image can be
                // requested at that size right away.
                cover.loadFromUrl(
                    if (!entity?.image.isNullOrEmpty()) {
                        entity?.image.defIfNull()
                    } else {
                        if (!entity?.item?.poster.isNullOrEmpty()) {
                            entity?.item?.poster.defIfNull()
                        } else {
                            entity?.item?.cover.defIfNull()
                        }
                    },
                    Point(cover.width, cover.height),
                    R.drawable.vod_no_item
                )
            }
        }

        // A TV programme always shows both its text title and its channel logo. Catalogue items
        // show either the text title or the poster title image, never both.
        if (epgItem != null) {
            cardHolder?.cardTitle?.text = epgItem.title.defIfNull()
            cardHolder?.cardTitle?.visibility(true)
            cardHolder?.cardTitleImage?.loadFromUrl(channel?.logo?.image.defIfNull())
            cardHolder?.cardTitleImage?.visibility(true)
        } else {
            if (entity?.item?.posterTitle.isNullOrEmpty()) {
                cardHolder?.cardTitle?.text = entity?.item?.title.defIfNull()
                cardHolder?.cardTitle?.visibility(true)
                cardHolder?.cardTitleImage?.visibility(false)
            } else {
                // Giving the title image a provisional width of gallery_title_max_width and zero
                // height lets it report a usable width to the image loader before its real layout
                // pass.
                cardHolder?.cardTitleImage?.apply {
                    val width = resources.getDimensionPixelSize(R.dimen.gallery_title_max_width)
                    layout(
                        0,
                        0,
                        width,
                        0
                    )
                }
                cardHolder?.cardTitleImage?.loadFromUrl(entity?.item?.posterTitle.defIfNull())
                cardHolder?.cardTitle?.visibility(false)
                cardHolder?.cardTitleImage?.visibility(true)
            }
        }

        // A channel title takes priority over the item's original title. When both are empty the
        // line is hidden by the next check.
        val defaultOriginal =
            if (channel?.title.isNullOrEmpty()) entity?.item?.originalTitle.defIfNull()
            else channel?.title.defIfNull()

        cardHolder?.cardOriginal?.text = defaultOriginal
        cardHolder?.cardOriginal?.visibility(defaultOriginal.isNotEmpty())
        cardHolder?.cardYear?.text = entity?.item?.year.defIfNull()

        // Countries and genres fall back to an empty list, so the formatters return an empty
        // string instead of failing.
        val country = entity?.item?.countries ?: arrayListOf()
        var countryList = setCountryList(entity, country)
        cardHolder?.cardCountry?.text = countryList

        cardHolder?.cardDuration?.text = entity?.item?.duration

        // Age badge is hidden only when there is no age or its id is 0
        val age = entity?.item?.age
        if (age != null && age.id != 0) {
            cardHolder?.cardAge?.text = "${age.age}+"
            cardHolder?.cardAge?.setVisibleOrGone(true)
        } else {
            cardHolder?.cardAge?.setVisibleOrGone(false)
        }

        val genre = entity?.item?.genres ?: arrayListOf()
        var genreList = setGenreList(entity, genre)

        cardHolder?.cardGenres?.text = genreList
        cardHolder?.cardGenres?.setVisibleOrGone(!genreList.isNullOrBlank())

        // Programme description wins over the catalogue synopsis. When the entity has no epgItem,
        // the synopsis is used, and it may be null.
        cardHolder?.cardDescription?.text =
            epgItem?.description ?: entity?.item?.synopsis
        // Fills the play-button label. It must run on every bind, because a recycled holder would
        // otherwise keep the previous card's price text.
        setOfferPrice(entity, cardHolder, entity?.subs)

        updateMarkerContainer(holder = cardHolder, item = entity)

        // Label choice looks only at entity.epgItem. The click handlers below also accept
        // item.epgItem, so a card can read film_info yet open the player.
        @StringRes val buttonName = if (entity?.epgItem != null) (R.string.epg_info) else (R.string.film_info)

        cardHolder?.cardInfoButtonText?.setText(buttonName)
        cardHolder?.cardInfoButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the detail screen unless there is programme data. That means item.epgItem
                // is set, or entity.epgItem and channel are both set. For example, epgItem present
                // with channel null still goes to detail.
                if (!(entity?.item?.epgItem != null ||
                            (entity?.epgItem != null && entity.channel != null))
                ) {
                    holder?.view?.apply {
                        findNavController()
                            .navigate(
                                HomeFragmentDirections.actionHomeFragmentToDetailFragment(
                                    id = entity?.item?.id.defIfNull(),
                                    ivi = entity?.markers?.any { marker -> marker.alias == "ivi" }
                                        ?: false
                                )
                            )
                    }
                } else {
                    // item.epgItem is preferred over entity.epgItem. The channel id for the player
                    // is read from that programme, not from entity.channel.
                    val epg = entity?.item?.epgItem ?: entity?.epgItem
                    holder?.view?.also { view ->
                        view.findNavController().navigate(
                            HomeFragmentDirections.actionHomeFragmentToTvPlayerFragment(
                                id = epg?.channel.defIfNull(),
                                epgItem = epg
                            )
                        )
                    }
                }
            }
        })

        // Play follows exactly the same routing as the info button, so the two buttons lead to the
        // same screen for a given card.
        cardHolder?.cardPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!(entity?.item?.epgItem != null ||
                            (entity?.epgItem != null && entity.channel != null))
                ) {
                    holder?.view?.apply {
                        findNavController()
                            .navigate(
                                HomeFragmentDirections.actionHomeFragmentToDetailFragment(
                                    id = entity?.item?.id.defIfNull(),
                                    ivi = entity?.markers?.any { marker -> marker.alias == "ivi" }
                                        ?: false
                                )
                            )
                    }
                } else {
                    val epg = entity?.item?.epgItem ?: entity?.epgItem
                    holder?.view?.also { view ->
                        view.findNavController().navigate(
                            HomeFragmentDirections.actionHomeFragmentToTvPlayerFragment(
                                id = epg?.channel.defIfNull(),
                                epgItem = epg
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Unbind, default-state and focus-state handling add nothing here and rely entirely on the
     * base presenter.
     */
    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)

        (item as? ListItemEntity)?.also {

        }
    }

    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
    }

    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
    }

    /**
     * Views are looked up once from the binding and kept in nullable fields, so binding code can
     * reach them with safe calls.
     */
    class ViewHolder(itemBinding: VodGalleryCardBinding) : BaseCardPresenter.ViewHolder(
        itemBinding.root
    ) {
        var cardMarkers: LinearLayout? = itemBinding.cardMarks
        var cardCover: ImageView? = itemBinding.cardCover
        var cardTitle: TextView? = itemBinding.cardTitle
        var cardTitleImage: ImageView? = itemBinding.cardTitleImage
        var cardOriginal: TextView? = itemBinding.cardOriginal
        var cardYear: TextView? = itemBinding.cardYear
        var cardCountry: TextView? = itemBinding.cardCountry
        var cardDuration: TextView? = itemBinding.cardDuration
        var cardAge: TextView? = itemBinding.cardAge
        var cardGenres: TextView? = itemBinding.cardGenre
        var cardDescription: TextView? = itemBinding.cardDescription
        var cardInfoButton: LinearLayout? = itemBinding.galleryButton
        var cardInfoButtonText: TextView? = itemBinding.galleryNameButton
        var cardPlayButton: LinearLayout? = itemBinding.cardPlayButton
        /**
         * Written only by setOfferPrice; nothing in onBindHolder sets it directly.
         */
        var cardPlayButtonText: TextView? = itemBinding.cardPlayNameButton
        var cardIcMarker: ImageView? = itemBinding.cardIcMarker
    }

    /**
     * Titles are joined with three blank() separators and none after the last one. For example,
     * Drama and Comedy give "Drama", three blanks, "Comedy". A null title adds empty() and no
     * separator after it.
     */
    private fun setGenreList(holderItem: ListItemEntity?, genres: List<GenreItemEntity>): String {
        val genreList = StringBuilder()
        // Iterates item.genres but reads titles from the genres argument by the same index.
        // onBindHolder passes that same list, so the indices line up.
        holderItem?.item?.genres?.withIndex()?.forEach { genre: IndexedValue<GenreItemEntity> ->
            genreList.append(genres[genre.index].title ?: empty())
            if (genres[genre.index].title != null && genre.index < genres.size - 1) {
                genreList.append(blank())
                genreList.append(blank())
                genreList.append(blank())
            }
        }
        return genreList.toString()
    }

    /**
     * Same joining scheme as setGenreList, but with comma() plus one blank() between countries.
     * For example, two countries give "A, B" when blank() is a space.
     */
    private fun setCountryList(
        holderItem: ListItemEntity?,
        countries: List<CountryItemEntity>
    ): String {
        val genreList = StringBuilder()
        holderItem?.item?.countries?.withIndex()
            ?.forEach { genre: IndexedValue<CountryItemEntity> ->
                genreList.append(countries[genre.index].title ?: empty())
                if (countries[genre.index].title != null && genre.index < countries.size - 1) {
                    genreList.append(comma())
                    genreList.append(blank())
                }
            }
        return genreList.toString()
    }
    private fun setOfferPrice(holderItem: ListItemEntity?, viewHolder: ViewHolder?, subs: SubsItemItemEntity?) {
        // Removes every ".00" from the price string, so "199.00" becomes "199". The result type
        // mixes String and Int, which is why it is compared below through toString().
        val priceSubs = try {
            holderItem?.subs?.price?.defIfNull()?.replace(".00", "", ignoreCase = true)
        } catch (ex: NumberFormatException) {
            0
        }
        val priceOffer = try {
            holderItem?.subs?.offer?.price?.defIfNull()?.replace(".00", "", ignoreCase = true)
        } catch (ex: NumberFormatException) {
            0
        }
        viewHolder?.cardPlayButtonText?.also {
            val name = StringBuilder()
            // With no subscription data, the label stays an empty string. The button text is still
            // set, which clears any earlier value.
            if (holderItem?.subs != null) {
                // The offer is used only when its price parses to something other than 0.0. For
                // example, offer "0.00" becomes "0", parses to 0.0 and falls through to the plain
                // subscription price. A price that does not parse gives null, which is not 0.0, so
                // the offer branch is taken.
                if (subs != null && subs.offer != null
                    && priceOffer != null && priceOffer.toString().toDoubleOrNull() != 0.0) {/** is offer */
                    // Type 3 selects a different leading string (payment_chose_7 for offers,
                    // payment_chose_10 for plain subscriptions); every other type uses
                    // payment_chose_8.
                    if (holderItem.subs?.type == 3) {
                        name.apply {
                            append(stripeContext?.resources?.getString(R.string.payment_chose_7))
                            append(blank())
                            append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
                            append(blank())
                            // Each label follows the same pattern: a leading string, then text_3,
                            // the stripped price and text_4, with blank() between parts. With a
                            // null stripeContext, each getString call yields null.
                            append(priceOffer)
                            append(blank())
                            append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                        }
                    } else {
                        name.apply {
                            append(stripeContext?.resources?.getString(R.string.payment_chose_8))
                            append(blank())
                            append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
                            append(blank())
                            append(priceOffer)
                            append(blank())
                            append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                        }
                    }
                } else {
                    if (priceSubs != null && priceSubs.toString().toDoubleOrNull() != 0.0) { /** is subs */
                        if (holderItem.subs?.type == 3) {
                            name.apply {
                                append(stripeContext?.resources?.getString(R.string.payment_chose_10))
                                append(blank())
                                append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
                                append(blank())
                                append(priceSubs)
                                append(blank())
                                append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                            }
                        } else {
                            name.apply {
                                append(stripeContext?.resources?.getString(R.string.payment_chose_8))
                                append(blank())
                                append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
                                append(blank())
                                append(priceSubs)
                                append(blank())
                                append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))
                            }
                        }
                    } else {
                        // With no non-zero price, the label is only the payment_chose_8 string,
                        // with no amount.
                        name.append(stripeContext?.resources?.getString(R.string.payment_chose_8))
                    }
                }
            }
            it.text = name.toString()
        }
    }
    private fun updateMarkerContainer(holder: ViewHolder?, item: ListItemEntity?) {
        // The holder is recycled, so markers from the previous item are cleared before the new
        // ones are added.
        holder?.cardMarkers?.removeAllViews()
        val defaultMarkerText = holder?.cardIcMarker
        // The single icon marker is hidden first, then handed the full marker list, so it only
        // reappears if displayMarkers chooses to show it.
        defaultMarkerText?.apply {
            visibility(false)
            displayMarkers(item?.markers)
        }
        // Markers whose alias matches the AMEDIA, IVI or MAJOR ids are left to the icon marker.
        // Every other marker gets its own MarkerView in the strip, in list order.
        item?.markers?.forEach { marker: MarkersItemItemEntity ->
            if (marker.alias != MarkerView.MarkerType.AMEDIA.id
                && marker.alias != MarkerView.MarkerType.IVI.id
                && marker.alias != MarkerView.MarkerType.MAJOR.id
            ) {
                createMarker(holder).apply {
                    init(marker)
                }.also { view: MarkerView ->
                    holder?.cardMarkers?.addView(view)
                }
            }
        }
    }
    /**
     * The parent is passed so the marker gets LinearLayout params, and it is not attached here
     * because the caller adds it. The cast requires the root of markers_view to be a MarkerView.
     */
    private fun createMarker(holder: ViewHolder?): MarkerView {
        return LayoutInflater.from(stripeContext)
            .inflate(R.layout.markers_view, holder?.cardMarkers, false) as MarkerView
    }
    /**
     * Without a context, both dimensions fall back to 0.
     */
    override fun getCardWidth(item: ListItemEntity?): Int = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_width) ?: 0

    override fun getCardHeight(item: ListItemEntity?): Int = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_height) ?: 0

    /**
     * The entity's hashCode is used as the id, so equal entities share an id and a null item gets
     * 0.
     */
    override fun getStableId(item: ListItemEntity?): Long = item.hashCode().toLong()
}
