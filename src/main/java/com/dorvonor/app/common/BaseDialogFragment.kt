/*
 * Sizes the dialog window to fractions of the display on each resume, with a transparent
 * background, and sends back presses to onBackPressedAction first, then to the activity if
 * unhandled.
 */
package com.dorvonor.app.common

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.dorvonor.app.R
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * These are ids of float resources that give fractions of the display, not pixel sizes.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            val width = (context.getDisplayWidth().toFloat() * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (context.getDisplayHeight().toFloat() * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()
            this.dialog?.window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
            )
            this.dialog?.window?.setLayout(width, height)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no context, super's dialog is used and the back-press hook is skipped.
        return context?.let { context ->
            object : Dialog(context, theme) {
                override fun onBackPressed() {
                    if (!onBackPressedAction()) {
                        activity?.onBackPressed()
                    }
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Subclasses return true to consume the back press.
     */
    open fun onBackPressedAction(): Boolean {
        return false
    }
}
