/*
 * A leanback horizontal grid with item animations turned off. Whenever the grid itself gains
 * focus, it passes focus to its first child and sets that child's left focus target to the child
 * itself.
 */
package com.dorvonor.app.view.season

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

class SeasonGridView : HorizontalGridView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // A null item animator makes adapter changes show up at once, with no add, move or remove
        // animation.
        itemAnimator = null
        // Hand focus to the first child and keep it from leaving to the left
        onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // With no children both calls are skipped and focus stays on the grid itself.
                    getChildAt(0)?.nextFocusLeftId = getChildAt(0)?.id ?: 0
                    getChildAt(0)?.requestFocus()
                }
            }
        }
    }

}
