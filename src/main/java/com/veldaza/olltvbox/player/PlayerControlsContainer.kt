/*
 * A LinearLayout that turns PlayerControlEntity descriptions into styled PlayerControlItem
 * buttons. Button size, padding and spacing come from XML attributes, falling back to dimension
 * resources, and are read once at construction. addItem styles each button, wires its click,
 * copies those sizes into the entity and then calls setData.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.veldaza.olltvbox.R

class PlayerControlsContainer(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs) {
    private var buttonSize: Int = 0
    private var buttonPadding: Int = 0
    private var buttonSpacing: Int = 0

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.PlayerControlsContainer)
            buttonSize = styledAttrs.getDimensionPixelSize(R.styleable.PlayerControlsContainer_buttonSize,
                    context.resources.getDimensionPixelSize(R.dimen.default_player_control_size))
            buttonPadding = styledAttrs.getDimensionPixelSize(R.styleable.PlayerControlsContainer_buttonPadding,
                    context.resources.getDimensionPixelSize(R.dimen.default_player_control_padding))
            buttonSpacing = styledAttrs.getDimensionPixelSize(R.styleable.PlayerControlsContainer_buttonSpacing,
                    context.resources.getDimensionPixelSize(R.dimen.default_player_control_spacing))
        // Recycled after all three values are read; the TypedArray must not be used afterward.
        styledAttrs.recycle()
    }

    fun addItem(item: PlayerControlEntity): PlayerControlItem {
        val playerControlItem = PlayerControlItem(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Only a right margin is set, so the spacing also follows the last button.
        params.rightMargin = buttonSpacing
        playerControlItem.layoutParams = params
        playerControlItem.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
        playerControlItem.setBackgroundResource(R.drawable.player_button_background_selector)
        playerControlItem.orientation = LinearLayout.HORIZONTAL
        playerControlItem.isFocusable = true
        playerControlItem.isFocusableInTouchMode = true
        playerControlItem.isClickable = true
        playerControlItem.state = item.isSelectedOnInit
        playerControlItem.itemId = item.id
        playerControlItem.parentId = item.parentButtonId

        // A click runs the entity's action, if any, then closes the button's tooltip or cancels
        // its pending one.
        playerControlItem.setOnClickListener {
            item.runAction?.run()
            playerControlItem.dismissPopup()
        }

        // These writes change the caller's entity and must come before setData, which sizes the
        // icon from size and padding.
        item.size = buttonSize
        item.padding = buttonPadding
        item.spacing = buttonSpacing
        playerControlItem.setData(item)

        addView(playerControlItem)
        return playerControlItem
    }
}
