/*
 * Inflates a switch and a title label into this FrameLayout, so the switch's checked state is
 * driven only through the isChecked property. When the view is built from XML, the title comes
 * from the SwitchView_title styled attribute; otherwise it can be set at any time through
 * setTitle.
 */
package com.dorvonor.app.ui.profile.parental

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.R
import com.dorvonor.app.databinding.SwitchViewBinding

class SwitchView : FrameLayout {

    /**
     * The binding is inflated in a property initializer. It runs before every constructor body, so
     * the listeners registered there can already reach binding.switchItem.
     */
    private val binding = SwitchViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Holds only the value read from XML attributes; setTitle updates the label but not this
     * field.
     */
    private var title = ""

    // The switch only reflects isChecked; user toggles are reverted.
    constructor(context: Context) : super(context) {
        binding.switchItem.setOnCheckedChangeListener { switch, _ -> switch.isChecked = isChecked }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding.switchItem.setOnCheckedChangeListener { switch, _ -> switch.isChecked = isChecked }
        readAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding.switchItem.setOnCheckedChangeListener { switch, _ -> switch.isChecked = isChecked }
        readAttrs(context, attrs)
    }

    /**
     * The field is assigned before the switch is updated because setting the switch fires its
     * listener, which reads isChecked. If the order were reversed, the listener would push the old
     * value back onto the switch.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.switchItem.isChecked = value
        }

    private fun readAttrs(context: Context, attrs: AttributeSet) {
        // Both the default style attribute and the default style resource are passed as 0, so the
        // defStyle given to the three-argument constructor plays no part in this lookup. A missing
        // title becomes an empty string.
        context.obtainStyledAttributes(attrs, R.styleable.SwitchView, 0, 0).apply {
            title = getString(R.styleable.SwitchView_title) ?: ""
            recycle()
        }
        setTitle(title)
    }

    fun setTitle(title: String) {
        binding.switchTitle.text = title
    }
}
