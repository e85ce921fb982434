/*
 * View, TextView, Context and String helpers, plus short string constants for quality levels,
 * language codes and an off option.
 */
package com.dorvonor.playerIvi.common

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

const val LOW = "low"
const val MEDIUM = "med"
const val HIGH = "high"
const val AUTO = "auto"
const val RUS = "RU"
const val ENG = "EN"
const val UKR = "UK"
const val OFF = "OFF"

fun View.show() = run { visibility = View.VISIBLE }
/**
 * GONE removes the view from layout, whereas invisible keeps its space.
 */
fun View.hide() = run { visibility = View.GONE }
fun View.invisible() = run { visibility = View.INVISIBLE }
/**
 * A false argument hides with GONE, not INVISIBLE.
 */
fun View.visibility(isVisible: Boolean) = run { if (isVisible) show() else hide() }
fun View.background(id: Int) {
    // Loads the drawable through the application context rather than the view's own context.
    background = ContextCompat.getDrawable(context.applicationContext, id)
}
/**
 * Each side defaults to the current padding, so callers change only the sides they name.
 */
fun View.padding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPadding(left, top, right, bottom)

/**
 * Each argument is a drawable resource id, and 0 leaves that side without a drawable.
 */
fun TextView.drawable(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) = setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)


/*Context*/
fun Context.getDisplayWidth() = this.resources.displayMetrics.widthPixels.toInt()
fun Context.getDisplayHeight() = this.resources.displayMetrics.heightPixels.toInt()

/**
 * Returns def, empty by default, when the string is null.
 */
fun String?.defIfNull(def: String = "") = this ?: def
fun empty() = ""
