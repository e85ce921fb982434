package com.dorvonor.playerIvi.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.view.button.adapter.ButtonAdapter
import com.dorvonor.playerIvi.view.listener.AdapterItemClickListener
import timber.log.Timber

class ButtonGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<SettingOption> {

    /**
     * Must be set before the first click: onClicked reads it, and reading an unset lateinit
     * throws.
     */
    lateinit var listener: AdapterItemClickListener<SettingOption>

    override fun getAdapter(): ButtonAdapter? = super.getAdapter() as? ButtonAdapter

    init {
        // The grid is the adapter's click listener, so every button click is forwarded through
        // onClicked to listener.
        setAdapter(ButtonAdapter(this))
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setHasFixedSize(true)
        itemAnimator = null
        // Pass focus on to the first button when the grid itself gets focused
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // With no buttons yet laid out, onChildAttachedToWindow passes it on.
                getChildAt(0)?.requestFocus()
            }
            Timber.d("${getChildAt(0)}")
        }
    }

    // Focus that reached the grid before its buttons were laid out goes on to the first button.
    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        if (isFocused) child.requestFocus()
    }

    override fun onClicked(item: SettingOption) {
        listener.onClicked(item)
    }
}
