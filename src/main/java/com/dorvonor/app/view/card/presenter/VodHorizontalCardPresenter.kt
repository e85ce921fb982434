/*
 * Builds and updates horizontal Vod cards for a Leanback row, using a ViewHolder that keeps
 * references to the views of a VodHorizontalCardBinding. An item whose more value is null or empty
 * becomes a regular card showing cover, title, year and original title. Any other item becomes a
 * "more" card with its own title and image. onDefaultState hides the overlay and the detail views,
 * and onFocusedState shows them again and fills genres, duration, description, rating and up to
 * three persons. The cover is loaded only once the cover view has a real size, so loadFromUrl
 * always gets the view's current pixel dimensions.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.comma
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.VodHorizontalCardBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.PersonItemEntity
import timber.log.Timber

/**
 * The context goes to the base presenter, and stripeContext from that base is used here for
 * inflation and dimension lookups; the class is open so subclasses can override these hooks.
 */
open class VodHorizontalCardPresenter(context: Context?, activity: MainActivity?) :
    BaseModularCardPresenter<VodHorizontalCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Fields are grouped by when their views appear: the rating, person, genre, duration and
     * description views only in the focused state, the title and year on regular cards, and the
     * more title and image only on more cards.
     */
    class ViewHolder(itemBinding : VodHorizontalCardBinding): BaseCardPresenter.ViewHolder(itemBinding.root)
    {
        var cardGenres = itemBinding.cardGenre
        var cardDuration = itemBinding.cardDuration
        var cardDescription = itemBinding.cardDescription

        //Rating section
        var cardRating = itemBinding.cardRating
        var cardRatingNum = itemBinding.cardRatingNum

        // Person section
        var cardFirstNameFirst = itemBinding.firstNameFirst
        /**
         * Three first and last name pairs form fixed slots, which setPersonList fills for person
         * indices 0, 1 and 2.
         */
        var cardLastNameFirst = itemBinding.lastNameFirst
        var cardFirstNameSecond = itemBinding.firstNameSecond
        var cardLastNameSecond = itemBinding.lastNameSecond
        var cardFirstNameThird = itemBinding.firstNameThird
        var cardLastNameThird = itemBinding.lastNameThird

        var cardOriginal = itemBinding.cardOriginal

        var cardCover = itemBinding.cardCover
        /**
         * The overlay is shown by onFocusedState for both card kinds and hidden again by
         * onDefaultState.
         */
        var cardCoverOverlay = itemBinding.cardCoverOverlay

        //Show on blur card
        var cardTitle = itemBinding.cardTitle
        var cardYear = itemBinding.cardYear

        //Show More Card
        var cardMoreTitle = itemBinding.cardMoreTitle
        var cardMoreImage = itemBinding.cardMoreBack
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder? {

        Timber.d("VodCardPresenter: Horizontal")
        // attachToParent is false because the row adds the view itself; the parent is still passed
        // so the root's layout params are resolved against it.
        val vodCardBinding = VodHorizontalCardBinding.inflate(
            LayoutInflater.from(stripeContext),
            parent,
            false
        )
        return ViewHolder(vodCardBinding)
    }

    /**
     * Both casts use as?, so a holder or item of another type turns each following ?. call into a
     * no-op instead of throwing.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
     val cardHolder = holder as? VodHorizontalCardPresenter.ViewHolder
     val holderItem = item as? ListItemEntity
     // Null and empty more values both select the regular layout; only a non-empty value selects
     // the more-card layout.
     if (holderItem?.more.isNullOrEmpty()) {
         cardHolder?.cardTitle?.visibility(true)
         cardHolder?.cardYear?.visibility(true)
         cardHolder?.cardOriginal?.visibility(true)
         cardHolder?.cardMoreTitle?.visibility(false)
         cardHolder?.cardMoreImage?.visibility(false)
         // The cover is loaded once the view knows its size
         cardHolder?.cardCover?.let {
             // Width and height are only valid after a completed layout; a freshly inflated or
             // recycled card with a pending layout can report 0 by 0 or an old size, which would
             // request a wrongly sized image.
             if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                 it.loadFromUrl(
                     holderItem?.cover.defIfNull(),
                     Point(it.width, it.height),
                     R.drawable.vod_no_item
                 )
             } else {
                 // Defers the load to the first layout pass of the cover view.
                 it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                         // The listener removes itself first so the load runs once; otherwise
                         // every later relayout would reload the cover, and listeners would pile
                         // up on a recycled view.
                         view.removeOnLayoutChangeListener(this)
                         it.loadFromUrl(
                             holderItem?.cover.defIfNull(),
                             Point(it.width, it.height),
                             R.drawable.vod_no_item
                         )
                     }
                 })
             }
         }
         // Visibility is set above for all three text views, so a holder that was last used as a
         // more card is reset before its text is filled.
         cardHolder?.cardTitle?.text = holderItem?.title.defIfNull()
         val originalName = holderItem?.originalTitle.defIfNull()
         cardHolder?.cardOriginal?.text = originalName
         // Hides the original-title view that was just made visible whenever the resolved original
         // title is empty.
         if (originalName?.isEmpty() == true) {
             cardHolder?.cardOriginal?.visibility(false)
         }
         cardHolder?.cardYear?.text = holderItem?.year.defIfNull().toString()
     } else {
         // A more card hides the regular text views but loads the cover with the same layout-aware
         // logic, so it still gets a background image.
         cardHolder?.cardTitle?.visibility(false)
         cardHolder?.cardYear?.visibility(false)
         cardHolder?.cardOriginal?.visibility(false)
         cardHolder?.cardMoreTitle?.visibility(true)
         cardHolder?.cardMoreImage?.visibility(true)
         cardHolder?.cardCover?.let {
             if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                 it.loadFromUrl(
                     holderItem?.cover.defIfNull(),
                     Point(it.width, it.height),
                     R.drawable.vod_no_item
                 )
             } else {
                 it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                         it.loadFromUrl(
                             holderItem?.cover.defIfNull(),
                             Point(it.width, it.height),
                             R.drawable.vod_no_item
                         )
                     }
                 })
             }
         }
         // The item's title is shown in the more-title view, not in cardTitle.
         cardHolder?.cardMoreTitle?.text = holderItem?.title.defIfNull()
     }

    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Only visibility is reset here; the texts stay in place until the next focus overwrites them.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?,item: Any?) {
        super.onDefaultState(module, holder, item)
        val cardHolder = holder as? VodHorizontalCardPresenter.ViewHolder
        cardHolder?.cardCoverOverlay?.visibility(false)
        cardHolder?.cardGenres?.visibility(false)
        cardHolder?.cardDuration?.visibility(false)
        cardHolder?.cardDescription?.visibility(false)
        cardHolder?.cardRating?.visibility(false)
        cardHolder?.cardRatingNum?.visibility(false)
        cardHolder?.cardFirstNameFirst?.visibility(false)
        cardHolder?.cardLastNameFirst?.visibility(false)
        cardHolder?.cardFirstNameSecond?.visibility(false)
        cardHolder?.cardLastNameSecond?.visibility(false)
        cardHolder?.cardFirstNameThird?.visibility(false)
        cardHolder?.cardLastNameThird?.visibility(false)
    }


    /**
     * The overlay appears for every focused card, but detail views are only shown and filled for
     * regular cards, so a focused more card shows just the overlay.
     */
    override fun onFocusedState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onFocusedState(module, holder, item)
        val cardHolder = holder as? VodHorizontalCardPresenter.ViewHolder
        val holderItem = item as? ListItemEntity

        cardHolder?.cardCoverOverlay?.visibility(true)

        if (holderItem?.more.isNullOrEmpty()) {
            cardHolder?.cardGenres?.visibility(true)
            cardHolder?.cardDuration?.visibility(true)
            cardHolder?.cardDescription?.visibility(true)
            cardHolder?.cardRating?.visibility(true)
            cardHolder?.cardRatingNum?.visibility(true)
            cardHolder?.cardFirstNameFirst?.visibility(true)
            cardHolder?.cardLastNameFirst?.visibility(true)
            cardHolder?.cardFirstNameSecond?.visibility(true)
            cardHolder?.cardLastNameSecond?.visibility(true)
            cardHolder?.cardFirstNameThird?.visibility(true)
            cardHolder?.cardLastNameThird?.visibility(true)
            // A null genre list becomes an empty list, which yields an empty genre string.
            var genreList = holderItem?.genres ?: ArrayList()
            var genreText = setGenreList(holderItem, genreList)
            cardHolder?.cardGenres?.text = genreText
            cardHolder?.cardDuration?.text = holderItem?.duration
            cardHolder?.cardDescription?.text = holderItem?.description
            cardHolder?.cardRatingNum?.text = holderItem?.rating.toString()
            var personList = holderItem?.persons ?: ArrayList()
            // All six name views are cleared before filling, so an item with fewer than three
            // persons does not keep names from the item previously bound to this recycled holder.
            cardHolder?.cardFirstNameFirst?.text = empty()
            cardHolder?.cardLastNameFirst?.text = empty()
            cardHolder?.cardFirstNameSecond?.text = empty()
            cardHolder?.cardLastNameSecond?.text = empty()
            cardHolder?.cardFirstNameThird?.text = empty()
            cardHolder?.cardLastNameThird?.text = empty()
            setPersonList(holderItem, personList, cardHolder)
        }
    }

    /**
     * Loops over the indices of holderItem.genres but reads from genreList; from onFocusedState
     * both are the same list. Example: titles Drama, null, Comedy give Drama, separator, nothing,
     * then Comedy. A null title adds no separator, and the last entry never adds one.
     */
    private fun setGenreList(holderItem : ListItemEntity?, genreList: List<GenreItemEntity>): String{
       var builder = StringBuilder()

        holderItem?.genres?.let {
            for (i in it.indices) {
                builder.append(genreList[i].title ?: empty())
               if (genreList[i].title != null && i < genreList.size - 1) {
                builder.append(comma())
                builder.append(blank())
            }
        }
        }

        return builder.toString()
    }

    /**
     * Only indices 0 to 2 match a branch of the when, so any person after the third is ignored;
     * with fewer than three, the remaining slots keep the empty text set by onFocusedState.
     */
    private fun setPersonList(holderItem : ListItemEntity?, personList: List<PersonItemEntity>, viewHolder: VodHorizontalCardPresenter.ViewHolder?){
       holderItem?.persons?.let {
           for(i in it.indices){
               when(i) {
                   0 -> {
                       viewHolder?.cardFirstNameFirst?.text = personList[i].firstname
                       viewHolder?.cardLastNameFirst?.text = personList[i].lastname
                   }
                   1 ->{
                       viewHolder?.cardFirstNameSecond?.text = personList[i].firstname
                       viewHolder?.cardLastNameSecond?.text = personList[i].lastname
                   }
                   2 ->{
                       viewHolder?.cardFirstNameThird?.text = personList[i].firstname
                       viewHolder?.cardLastNameThird?.text = personList[i].lastname
                   }
               }
       }
       }
    }



    /**
     * The size comes from a dimension resource, ignores the item, and is 0 when stripeContext or
     * its resources are null.
     */
    override fun getCardWidth(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.card_horizontal_width) ?: 0
    }

    override fun getCardHeight(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.card_horizontal_height) ?: 0
    }

    /**
     * The id is the item's hashCode widened to Long, and 0 for a null item, so items with equal
     * hash codes share an id.
     */
    override fun getStableId(item: ListItemEntity?): Long
    {
        return item?.hashCode()?.toLong() ?: 0
    }
}
