package com.dorvonor.player.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

fun View.show() = run { visibility = View.VISIBLE }
/**
 * GONE frees the layout space. visibility(false) uses it too.
 */
fun View.hide() = run { visibility = View.GONE }
fun View.visibility(isVisible: Boolean) = run { if (isVisible) show() else hide() }

/**
 * A null or empty url, or a failed load, shows the placeholder.
 */
fun ImageView.loadFromUrl(url: String?, placeholderId: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholderId).error(placeholderId).into(this)
}

/*Context*/
fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
@JvmName("displayWidthOf")
fun Context.getDisplayWidth(): Int = getDisplayWidth(this)
@JvmName("displayHeightOf")
fun Context.getDisplayHeight(): Int = getDisplayHeight(this)

/**
 * Only null is replaced; an empty string is returned as is.
 */
fun String?.defIfNull(def: String = "") = this ?: def
@JvmName("defIfNullOf")
fun defIfNull(value: String?, def: String = "") = value.defIfNull(def)

fun empty() = ""
fun String.Companion.empty() = ""
fun emptyInt() = -1

/**
 * Seconds to milliseconds.
 */
fun Long.toMillis() = this * 1000
