/*
 * Presents a search result that carries persons as a card with a portrait and a two-line name,
 * built from VodPersonCardBinding. Binding takes the first person of the item's persons list,
 * loads its image once the cover has been laid out, and writes first and last name into the title.
 * A click opens the person destination with that person and its id as arguments. Focus callbacks
 * only run the base behaviour, and the card size comes from the detail actor dimensions.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.newLine
import com.dorvonor.app.databinding.VodPersonCardBinding
import com.dorvonor.app.persone.PersonFragmentArgs
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.PersonItemEntity

class SearchPersonCardPresenter(context: Context?) :
    BaseModularCardPresenter<SearchPersonCardPresenter.ViewHolder, ListItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val binding = VodPersonCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val listItemEntity = item as? ListItemEntity
        // Null when the item is not a ListItemEntity or its persons list is null or empty. Binding
        // still continues, filling in defIfNull defaults instead of returning early.
        val actorDtoModel = listItemEntity?.persons?.takeIf(List<PersonItemEntity>::isNotEmpty)?.first()
        viewHolder?.cardCover?.apply {
            // The load waits for layout so width and height are the cover's measured size, which
            // loadFromUrl receives as the target size together with the person_no_item drawable.
            // If the view is already laid out, the block runs at once.
            doOnLayout {
                loadFromUrl(
                    actorDtoModel?.image.defIfNull(),
                    Point(width, height),
                    R.drawable.person_no_item)
            }
        }
        // First and last name are joined by newLine(), so the title shows them on two lines.
        viewHolder?.cardTitle?.text = actorDtoModel?.firstname.defIfNull() + newLine() + actorDtoModel?.lastname.defIfNull()
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Opens the page of the card's person.
     */
    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        // Returns without navigating for an item without persons; otherwise the first person is
        // opened.
        val person = (item as? ListItemEntity)?.persons?.firstOrNull() ?: return
        // The person's id is converted with toLong and replaced by the defIfNull default when
        // absent. The arguments are bundled through PersonFragmentArgs and passed with the
        // destination id rather than through a generated direction.
        holder?.view?.findNavController()
            ?.navigate(R.id.personeFragment, PersonFragmentArgs(person.id?.toLong().defIfNull(), person).toBundle())
    }

    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
    }

    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
    }

    /**
     * Fixed size from the detail actor dimensions for every item, or 0 when stripeContext is null.
     */
    override fun getCardWidth(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_actor_width) ?: 0

    override fun getCardHeight(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_actor_height) ?: 0

    /**
     * Item hashCode as the id; a null item maps to 0.
     */
    override fun getStableId(item: ListItemEntity?): Long = (item?.hashCode() ?: 0).toLong()

    class ViewHolder(itemBinding: VodPersonCardBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var cardCover: ImageView? = itemBinding.cardCover
        var cardTitle: TextView? = itemBinding.cardTitle
    }
}
