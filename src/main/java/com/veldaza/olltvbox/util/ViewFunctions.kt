/*
 * Extensions switch a view between visible and hidden; on a null receiver the nullable setters do
 * nothing.
 */
package com.veldaza.olltvbox.util

import android.view.View

fun <T : View?> T.setVisibleOrGone(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE still takes its layout space, unlike GONE.
 */
fun <T : View?> T.setVisibleOrInvisible(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}
