package com.dorvonor.player.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.view.button.adapter.ButtonAdapter
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

/**
 * Serves as its own adapter's click listener and forwards each click to listener.
 */
class ButtonGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<SettingOption> {

    /**
     * Must be assigned before the first click, or onClicked throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: AdapterItemClickListener<SettingOption>
    /**
     * Null if the adapter was replaced with one that is not a ButtonAdapter.
     */
    override fun getAdapter(): ButtonAdapter? = super.getAdapter() as? ButtonAdapter
    init {
        this.setAdapter(ButtonAdapter(this))
        this.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        this.setHasFixedSize(true)
        this.itemAnimator = null
        // Pass focus on to the first button when the grid itself gains focus
        this.setOnFocusChangeListener { _, hasFocus ->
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
