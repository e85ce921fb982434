/*
 * Builds a search card with a text field, an on-screen symbol keyboard and three category buttons,
 * and reports user actions to OnSearchListener. Clicking the text field toggles the keyboard, and
 * focusing the text field opens it. Opening the keyboard attaches a listener. After each key press
 * or delete, that listener sends the field's whole text to doSearch. Moving left or down out of
 * the keyboard returns focus to the field and closes the keyboard. The field's isInputActive flag
 * changes only when changeVisibility on the keyboard returns true, so it follows the keyboard's
 * state.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.databinding.SearchCardBinding
import com.dorvonor.app.ui.search.OnSearchListener
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.SimpleKeyboardTextView
import com.dorvonor.app.view.keyboard.SymbolKeyboardView
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class SearchCardPresenter(
    context: Context?,
    val onSearchListener: OnSearchListener?,
) : BaseModularCardPresenter<SearchCardPresenter.ViewHolder, ListItemEntity>(
        context,
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup?,
        defaultPool: RecyclerView.RecycledViewPool?,
    ): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(this.stripeContext)
        val binding = SearchCardBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onBindHolder(module, holder, item)

        (holder as? ViewHolder)?.let { viewHolder ->
            viewHolder.tvSearchVod?.apply {
                // Each bind sets new click listeners that capture the current onSearchListener. A
                // recycled holder therefore drops the listeners from its earlier bind.
                setOnClickListener {
                    onSearchListener?.onVodSearchClicked()
                }
            }
            viewHolder.tvSearchEpg?.apply {
                setOnClickListener {
                    onSearchListener?.onEpgSearchClicked()
                }
            }
            viewHolder.tvSearchPersons?.apply {
                setOnClickListener {
                    onSearchListener?.onPersonsSearchClicked()
                }
            }
            viewHolder.tvSearch?.apply {
                setOnClickListener {
                    // The tvSearch and searchKeyboard fields are read when the click happens, not
                    // when it is bound.
                    switchInputState(viewHolder.tvSearch, viewHolder.searchKeyboard)
                }
                // Gaining focus only opens the keyboard. Losing focus does nothing here, so
                // closing happens through a click or the keyboard's onFocusClose.
                onFocusChangeListener =
                    View.OnFocusChangeListener { _, focus ->
                        if (focus) {
                            showKeyboard(viewHolder.tvSearch, viewHolder.searchKeyboard)
                        }
                    }
            }
        }
    }

    private fun switchInputState(
        textView: SimpleKeyboardTextView?,
        keyboard: SymbolKeyboardView?,
    ) = when {
        // Only VISIBLE counts as shown. INVISIBLE, GONE or a null keyboard lead to showKeyboard,
        // which does nothing when the keyboard is null.
        isKeyboardVisible(keyboard) -> hideKeyboard(textView, keyboard)
        else -> showKeyboard(textView, keyboard)
    }

    private fun hideKeyboard(
        textView: SimpleKeyboardTextView?,
        keyboard: SymbolKeyboardView?,
    ) {
        if (keyboard?.changeVisibility(View.GONE) == true) {
            textView?.isInputActive = false
        }
    }

    private fun showKeyboard(
        textView: SimpleKeyboardTextView?,
        keyboard: SymbolKeyboardView?,
    ) {
        if (keyboard?.changeVisibility(View.VISIBLE) == true) {
            textView?.isInputActive = true
            // The listener is set again each time the keyboard opens, and it captures the textView
            // passed to this call.
            keyboard.setOnKeyboardEventsListener(
                object : BaseKeyboardView.OnKeyboardEventsListener {
                    override fun onKeyClicked(keyLabel: String) {
                        textView?.addSymbol(keyLabel)
                        // The whole current text is sent after every key, not just the new symbol.
                        // This gives one doSearch call per key press.
                        onSearchListener?.doSearch(textView?.text.toString())
                    }

                    override fun onDelete() {
                        textView?.deleteSymbol()
                        onSearchListener?.doSearch(textView?.text.toString())
                    }

                    override fun onFocusClose(direction: Int) {
                        // Directions other than left and down leave the keyboard open and do not
                        // move focus.
                        when (direction) {
                            View.FOCUS_LEFT, View.FOCUS_DOWN -> {
                                // The call order is skipOneSetVisible, then requestFocus, then
                                // hideKeyboard. requestFocus fires the text field's focus
                                // listener, which calls showKeyboard, before hideKeyboard runs.
                                keyboard.skipOneSetVisible()
                                textView?.requestFocus()
                                hideKeyboard(textView, keyboard)
                            }
                        }
                    }
                },
            )
            // After the keyboard opens, focus moves into its keys, which is why leaving it is
            // reported through onFocusClose.
            keyboard.requestKeyFocus()
        }
    }

    private fun isKeyboardVisible(keyboard: SymbolKeyboardView?) = keyboard != null && keyboard.visibility == View.VISIBLE

    override fun onUnbindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
    ) {
        super.onUnbindHolder(module, holder)
    }

    override fun onClicked(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onClicked(module, holder, item)
    }

    /**
     * Both dimensions fall back to 0 when stripeContext is null.
     */
    override fun getCardWidth(data: ListItemEntity?): Int =
        this.stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_card_w) ?: 0

    override fun getCardHeight(data: ListItemEntity?): Int =
        this.stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_card_h) ?: 0

    /**
     * Equal items share an id, and null gives 0.
     */
    override fun getStableId(data: ListItemEntity?): Long = data?.hashCode()?.toLong() ?: 0

    class ViewHolder(
        itemBinding: SearchCardBinding,
    ) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        /**
         * These fields are nullable vars bound once from SearchCardBinding. The bind code uses
         * safe calls on them, so a null view is skipped.
         */
        var searchKeyboard: SymbolKeyboardView? = itemBinding.searchKeyboard
        var tvSearch: SimpleKeyboardTextView? = itemBinding.tvSearch
        var tvSearchVod: TextView? = itemBinding.tvSearchVod
        var tvSearchEpg: TextView? = itemBinding.tvSearchEpg
        var tvSearchPersons: TextView? = itemBinding.tvSearchPersons
    }
}
