/*
 * Builds an on-screen keyboard from rows of key strings supplied by a KeyboardLanguage, lays the
 * keys out as a ConstraintLayout grid, sets up directional focus, and reports input through
 * OnKeyboardEventsListener. The constructor asks the subclass for the starting language.
 * initKeyboard then loads rows, creates one view per key, chains their constraints and marks the
 * edge focus targets, in that order, since each step reads lists filled by the one before.
 * switchLanguage clears those lists and the container and runs the same sequence again. Hardware
 * key events become the same listener calls, filtered by the subclass answers from needSpaceManage
 * and hasSymbols.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvonor.app.R
import com.dorvonor.app.databinding.KeyboardViewBinding
import com.dorvonor.app.view.text.FontTextView

abstract class BaseKeyboardView : ConstraintLayout {
    /**
     * Inflated in a property initializer, so the container exists before the constructor body
     * calls initKeyboard.
     */
    private val binding = KeyboardViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val keyboardContainer = binding.clKeyboardViews
    /**
     * Rows of key strings: "divider", "delete" and "space" are special, any other string longer
     * than one character is the language-switch key, and a single character types itself.
     */
    private var keyboardLayout: ArrayList<ArrayList<String>> = arrayListOf()
    /**
     * Mirrors keyboardLayout row by row with the created views, and constraint and focus setup
     * index into it.
     */
    private val keyboardLayoutViews = arrayListOf<ArrayList<View>>()
    private var keyboardLanguage = KeyboardLanguage.UA
    /**
     * Set by skipOneSetVisible and consumed by the next changeVisibility(VISIBLE).
     */
    private var needSkipOneSetVisible = false
    private var onKeyboardEventsListener: OnKeyboardEventsListener? = null

    fun setOnKeyboardEventsListener(listener: OnKeyboardEventsListener?) {
        onKeyboardEventsListener = listener
    }
    /**
     * Set when the language key is clicked so the rebuilt keyboard gives focus to its new language
     * key.
     */
    internal var requestLangViewFocus = false
    private var langView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // getInitLayout runs during construction, before any subclass property initializers have
        // run.
        keyboardLanguage = getInitLayout()
        initKeyboard()
    }

    private fun initKeyboard() {
        loadKeyboardLayout(keyboardLanguage)
        buildKeyboardKeys()
        createViewConstraints()
        createViewFocus()
    }

    private fun loadKeyboardLayout(keyboardLanguage: KeyboardLanguage) {
        // Appends rows, and switchLanguage clears the list first, so rows from two languages never
        // mix.
        keyboardLanguage.getLayout().forEach { list ->
            keyboardLayout.add(list)
        }
    }

    private fun buildKeyboardKeys() {
        keyboardLayout.forEach { list ->
            val layoutViews = arrayListOf<View>()
            list.forEach { key ->
                val view = when (key) {
                    "divider" -> {
                        ImageView(context).also {
                            it.setImageResource(R.drawable.keyboard_divider)
                            it.layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Together the two padding calls give left padding
                            // keyboard_divider_margin_s, top and bottom
                            // keyboard_divider_margin_tb, and right padding 0.
                            it.setPadding(
                                0,
                                resources.getDimensionPixelSize(R.dimen.keyboard_divider_margin_tb),
                                0,
                                resources.getDimensionPixelSize(R.dimen.keyboard_divider_margin_tb)
                            )
                            it.setPadding(
                                resources.getDimensionPixelSize(R.dimen.keyboard_divider_margin_s), it.paddingTop,
                                0, it.paddingBottom
                            )
                            it.isClickable = false
                            it.isFocusable = false
                            // Dividers get their id here because they skip addViewParams, yet they
                            // still take part in constraints and focus rows.
                            it.id = generateViewId()
                        }
                    }

                    "delete" -> {
                        TintableImageView(context).also {
                            it.setColors(R.color.keyboard_first, R.color.keyboard_second)
                            it.setImageResource(R.drawable.ic_delete)
                            it.setOnClickListener {
                                onKeyboardEventsListener?.onDelete()
                            }
                        }.also {
                            addViewParams(it, R.dimen.keyboard_key_padding, true, 13f)
                        }
                    }

                    "space" -> {
                        TintableImageView(context).also {
                            it.setColors(R.color.keyboard_first, R.color.keyboard_second)
                            it.setImageResource(R.drawable.ic_space)
                            it.setOnClickListener {
                                onKeyboardEventsListener?.onKeyClicked(" ")
                            }
                        }.also {
                            addViewParams(it, R.dimen.keyboard_key_padding, true, 13f)
                        }
                    }

                    else -> {
                        FontTextView(context).also {
                            it.includeFontPadding = false
                            // A multi-character entry shows the language name rather than its own
                            // text.
                            it.text = if (key.length > 1) keyboardLanguage.getLangName() else key
                            it.gravity = Gravity.CENTER
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                it.setTextColor(
                                    resources.getColorStateList(
                                        R.color.ic_button_text,
                                        context.theme
                                    )
                                )
                            } else {
                                it.setTextColor(resources.getColorStateList(R.color.ic_button_text))
                            }
                            it.setOnClickListener {
                                if (key.length > 1) {
                                    requestLangViewFocus = true
                                    switchLanguage()
                                } else {
                                    onKeyboardEventsListener?.onKeyClicked(key)
                                }
                            }
                        }.also {
                            if (key.length > 1) {
                                langView = it
                                addViewParams(it, null, (key.length > 0), 12f)
                            } else {
                                // Here key has at most one character, so an empty string makes a
                                // key that is neither clickable nor focusable.
                                addViewParams(it, null, (key.length > 0), 13f)
                            }
                        }
                    }
                }.also {
                    layoutViews += it
                    keyboardContainer.addView(it)
                }
            }
            keyboardLayoutViews += layoutViews
        }
        // Runs after all views are added so the new language key can take focus, and the flag is
        // reset so later rebuilds leave focus alone.
        if (requestLangViewFocus) {
            langView?.requestFocus()
            requestLangViewFocus = false
        }
    }

    internal fun switchLanguage() {
        keyboardLayout.clear()
        keyboardLayoutViews.clear()
        keyboardContainer.removeAllViews()
        // If getNextLang returns null the language stays the same, but the keyboard is still
        // rebuilt.
        keyboardLanguage.getNextLang()?.let {
            keyboardLanguage = getKeyboardLanguage(it)
        }
        initKeyboard()
    }

    private fun addViewParams(view: View, keyPaddingRes: Int?, isActive: Boolean, textSize: Float) {
        // Every key needs a generated id because ConstraintSet connects views by id.
        view.id = generateViewId()
        val size = resources.getDimensionPixelSize(R.dimen.keyboard_key_size)
        val keyPadding = keyPaddingRes?.let { resources.getDimensionPixelSize(it) } ?: 0
        view.layoutParams = ConstraintLayout.LayoutParams(size, size)
        view.setPadding(keyPadding, keyPadding, keyPadding, keyPadding)
        view.setBackgroundResource(R.drawable.ic_focusable_button_keyboard_background)
        view.isClickable = isActive
        view.isFocusable = isActive
        (view as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    private fun createViewConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the constraints of the views just added, so connect only adds links
        // before applyTo writes them back.
        constraintSet.clone(keyboardContainer)
        var upView: View? = null
        // Each view after the first in a row starts at the end of its left neighbour, and every
        // view in a row sits below the first view of the row above. With rows [q,w] and [a,s,d], s
        // starts after a, d starts after s, and a, s and d all sit under q. The first row gets no
        // top constraint, and no row's first view gets a start constraint.
        keyboardLayoutViews.forEach { list ->
            for (i in 1 until list.size) {
                constraintSet.connect(list[i].id, ConstraintSet.START, list[i - 1].id, ConstraintSet.END, 0)
                if (upView != null) {
                    constraintSet.connect(list[i].id, ConstraintSet.TOP, upView!!.id, ConstraintSet.BOTTOM, 0)
                }
            }
            upView?.let {
                constraintSet.connect(list[0].id, ConstraintSet.TOP, upView!!.id, ConstraintSet.BOTTOM, 0)
            }
            upView = list[0]
        }
        constraintSet.applyTo(keyboardContainer)
    }

    /**
     * Pointing a view's next-focus id at itself marks an edge: the top row for up, the bottom row
     * for down, and each row's first and last views for left and right.
     */
    private fun createViewFocus() {
        // Assumes at least one row and at least one view in each row.
        keyboardLayoutViews[0].forEach {
            it.nextFocusUpId = it.id
        }
        keyboardLayoutViews.last().forEach {
            it.nextFocusDownId = it.id
        }
        keyboardLayoutViews.forEach {
            it[0].nextFocusLeftId = it[0].id
            it.last().nextFocusRightId = it.last().id
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // A null focused view, or a next-focus id other than NO_ID in the requested direction,
        // tells the listener that focus is trying to leave. createViewFocus sets such ids only on
        // edge views. The normal search still runs afterwards.
        if ((direction == FOCUS_LEFT && (focused == null || focused.nextFocusLeftId != NO_ID)) ||
            (direction == FOCUS_RIGHT && (focused == null || focused.nextFocusRightId != NO_ID)) ||
            (direction == FOCUS_UP && (focused == null || focused.nextFocusUpId != NO_ID)) ||
            (direction == FOCUS_DOWN && (focused == null || focused.nextFocusDownId != NO_ID))
        ) {
            onKeyboardEventsListener?.onFocusClose(direction)
        }
        return super.focusSearch(focused, direction)
    }

    fun requestKeyFocus() {
        if (keyboardLayoutViews.isNotEmpty()) {
            // If that view is a divider, which is not focusable, the request does not move focus.
            keyboardLayoutViews[0][0].requestFocus()
        }
    }

    /**
     * Returns false only when a pending skip swallowed a VISIBLE request, and any other state is
     * applied and returns true.
     */
    fun changeVisibility(state: Int): Boolean {
        if (state == VISIBLE && needSkipOneSetVisible) {
            needSkipOneSetVisible = false
            // A single pending request to show the keyboard is ignored
            return false
        } else {
            visibility = state
            return true
        }
    }

    fun skipOneSetVisible() {
        needSkipOneSetVisible = true
    }

    abstract fun getInitLayout(): KeyboardLanguage

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every key event goes through dispatchNumKeyEvent, which falls back to the normal
        // dispatch for keys it does not consume.
        return dispatchNumKeyEvent(event)
    }

    private fun dispatchNumKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        // Enter, numpad Enter and Tab are never intercepted, so they reach the focused child
        // through the normal dispatch.
        if (isFilteredSymbols(keyCode)) {
            return super.dispatchKeyEvent(event)
        }
        // Only key-down is translated, and the matching key-up falls through to the normal
        // dispatch.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                onKeyboardEventsListener?.onDelete()
                return true
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                if (needSpaceManage()) {
                    onKeyboardEventsListener?.onKeyClicked(" ")
                }
                // Space is consumed even when needSpaceManage is false, in which case it does
                // nothing.
                return true
            } else {
                val ch = event.displayLabel.toString()
                // With hasSymbols false, a key labelled 'A' is consumed and dropped, while '7' is
                // sent as "7". Keys with no Unicode character fall through.
                if (event.unicodeChar != 0 && ch.length == 1) {
                    if (!hasSymbols() && !TextUtils.isDigitsOnly(ch)) {
                        return true
                    } else {
                        onKeyboardEventsListener?.onKeyClicked(ch)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun isFilteredSymbols(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_TAB
    }

    abstract fun needSpaceManage(): Boolean
    abstract fun hasSymbols(): Boolean

    interface OnKeyboardEventsListener {
        fun onDelete()
        fun onKeyClicked(keyText: String)
        /**
         * Has an empty default, so implementers override it only to react when focus leaves an
         * edge.
         */
        fun onFocusClose(focusDirection: Int) {}
    }
}
