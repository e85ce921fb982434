package com.veldaza.olltvbox.util.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.veldaza.olltvbox.R

/**
 * Backgrounds made from posters: a copy shaded from the given colour at the left edge to clear at
 * the right, or a blurred copy. The bitmap passed in is left as it is.
 */
object BitmapUtils {

    fun drawShaderOnBitmap(bitmap: Bitmap, context: Context?, @ColorRes colorResId: Int = R.color.transparent_black_65): Bitmap {
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val color = if (context != null) ContextCompat.getColor(context, colorResId) else Color.TRANSPARENT
        val width = result.width.toFloat()
        val paint = Paint().apply { shader = LinearGradient(0f, 0f, width, 0f, color, Color.TRANSPARENT, Shader.TileMode.CLAMP) }
        Canvas(result).drawRect(0f, 0f, width, result.height.toFloat(), paint)
        return result
    }

    /** Blurs by scaling down by BLUR_SCALE with filtering and back up to the bitmap's size. */
    fun blur2(bitmap: Bitmap, context: Context?): Bitmap {
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / BLUR_SCALE), maxOf(1, bitmap.height / BLUR_SCALE), true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    private const val BLUR_SCALE = 8
}
