package com.dorvonor.app.view.menu

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.view.menu.adapter.MenuAdapter
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.MenuItemEntity

/**
 * Forwards adapter clicks to listener. It must be set before the first click, or the lateinit
 * access throws.
 */
class MenuGridView : HorizontalGridView, AdapterItemClickListener<MenuItemEntity> {

    lateinit var listener: AdapterItemClickListener<MenuItemEntity>

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = MenuAdapter(this)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setHasFixedSize(true)

        this.itemAnimator = null

        // When the grid gains focus, focus moves to the chosen item, or the first with none chosen.
        onFocusChangeListener = View.OnFocusChangeListener { _, h ->
            if (h) {
                // The chosen item's view is found by its adapter position through the layout
                // manager; when it is not laid out, the first child is focused.
                chosenOrFirstChild()?.requestFocus()
            }
        }

    }

    /**
     * Focus goes to the chosen child; with none there (position -1, as in the right menu), to the
     * first. It fails while the grid has no items.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return chosenOrFirstChild()?.requestFocus() ?: false
    }

    private fun chosenOrFirstChild(): View? =
        adapter?.currentChosenPosition?.let { layoutManager?.findViewByPosition(it) } ?: getChildAt(0)

    /**
     * Narrowed type exposes currentChosenPosition; it is null when the adapter is not a
     * MenuAdapter.
     */
    override fun getAdapter(): MenuAdapter? {
        return super.getAdapter() as? MenuAdapter
    }

    override fun onClicked(item: MenuItemEntity) {
        listener.onClicked(item)
    }
}
