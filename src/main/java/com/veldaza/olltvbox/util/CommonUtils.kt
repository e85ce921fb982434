package com.veldaza.olltvbox.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.TypedValue
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter

/** The server's Int flags: 1 is true; null and any other value are false. */
fun Int?.toBool(): Boolean = this == 1

fun Boolean?.toBool(): Boolean = this == true

@JvmName("toBoolOf")
fun toBool(value: Int?): Boolean = value.toBool()

fun Boolean.toInt(): Int = if (this) 1 else 0

/** A short toast; nothing without a context or a message. */
fun showToast(context: Context?, message: String?) {
    if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context?.showToast(message: String?) = showToast(this, message)

/** Whether the device has a connected network; false without a context. */
fun isNetworkConnected(context: Context?): Boolean {
    val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}

@JvmName("isNetworkConnectedOn")
fun Context?.isNetworkConnected(): Boolean = isNetworkConnected(this)

/** dp to whole pixels at the context's density. */
fun convertDpToPixel(context: Context?, dp: Int): Int = context?.convertDpToPixel(dp) ?: dp

@JvmName("convertDpToPixelOn")
fun Context.convertDpToPixel(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

fun Activity.hideSoftKeyboard() = KeyboardUtils.hideSoftKeyboard(this)

fun ArrayObjectAdapter.contains(item: Any?): Boolean = indexOf(item) >= 0

/** The activity of an android.app.Fragment; IllegalStateException while it is not attached. */
fun android.app.Fragment.requireActivity(): Activity =
    activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
