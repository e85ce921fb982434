/*
 * A focusable player control button that shows an icon, an optional text label and a delayed
 * tooltip popup. setData builds the child views, stores both drawables and applies the initial
 * state, and switchState later swaps icon and tint. Gaining focus schedules popupRunnable on
 * popupHandler, which shows the tip above the button after the delay. Losing focus, a click wired
 * by the container and onHideControlsOverlay all go through dismissPopup, which cancels a pending
 * show and closes any open popup.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import androidx.core.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.veldaza.olltvbox.R

class PlayerControlItem(context: Context) : LinearLayout(context, null) {

    /**
     * Dismisses any earlier popup first so a button has at most one tooltip open, and reads tip
     * when it runs, so the latest value is used.
     */
    private val popupRunnable = Runnable {
        dismissPopup()
        displayPopupWindow(this@PlayerControlItem, tip)
    }
    private val popupHandler = Handler()
    private var imageActivatedResId: Int? = null
    private var imageResId: Int? = null

    private var imageView: ImageView? = null
    private var textView: TextView? = null
    var state: Boolean? = null

    private val childItems = ArrayList<PlayerControlItem>()

    var tip: String? = null

    var popup: PopupWindow? = null

    var itemId: Int? = null
    var parentId: Int? = null

    companion object {
        const val SHOW_POPUP_DELAY: Long = 2000
    }

    fun setData(playerControlEntity: PlayerControlEntity) {
        // Clearing children first lets setData run again without stacking duplicate image and text
        // views.
        removeAllViews()
        state = playerControlEntity.isSelectedOnInit
        tip = playerControlEntity.titleText
        imageView = ImageView(context)
        // The icon is a square of size minus padding in pixels; size 60 and padding 10 give a 50
        // by 50 icon.
        val layoutParams = LinearLayout.LayoutParams(playerControlEntity.size - playerControlEntity.padding, playerControlEntity.size - playerControlEntity.padding)
        imageView?.layoutParams = layoutParams
        setDrawables(playerControlEntity.imageResId, playerControlEntity.imageActivatedResId)
        // A null isSelectedOnInit means the button has no on/off state, so the plain icon is shown
        // with no tint applied.
        if (state != null) {
            switchState(state!!)
        } else {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context, playerControlEntity.imageResId))
        }

        this.onFocusChangeListener = object: OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Removing pending callbacks restarts the delay, so moving focus away and back
                    // quickly shows only one popup, two seconds after the last gain.
                    popupHandler.removeCallbacksAndMessages(null)
                    popupHandler.postDelayed(popupRunnable, SHOW_POPUP_DELAY)
                } else {
                    dismissPopup()
                }
            }
        }
        addView(imageView)
        if (playerControlEntity.hasTextField) {
            textView = TextView(context)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            textView?.gravity = Gravity.CENTER
            addView(textView)
        }
    }

    private fun setDrawables(imageResId: Int, imageActivatedResId: Int?) {
        this.imageResId = imageResId
        this.imageActivatedResId = imageActivatedResId
    }

    fun setItemText(text: String?) {
        textView?.text = text
    }

    /**
     * False gives the normal icon tinted main_white; true gives the activated icon tinted
     * main_white if one exists, else the normal icon tinted player_control.
     */
    fun switchState(playing: Boolean) {
        if (!playing) {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context, imageResId ?: 0))
            imageView?.setColorFilter(ContextCompat.getColor(context, R.color.main_white), PorterDuff.Mode.SRC_IN)
        } else if (imageActivatedResId != null) {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context, imageActivatedResId ?: 0))
            imageView?.setColorFilter(ContextCompat.getColor(context, R.color.main_white), PorterDuff.Mode.SRC_IN)
        } else {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context, imageResId ?: 0))
            imageView?.setColorFilter(ContextCompat.getColor(context, R.color.player_control), PorterDuff.Mode.SRC_IN)
        }
    }

    private fun displayPopupWindow(anchorView: View, text: String?) {
        // Buttons without title text never get a popup.
        if (text == null) return

        popup = PopupWindow(context)
        val p = IntArray(2)
        // p holds the anchor's top-left screen position, used for the first placement and again
        // after measuring.
        anchorView.getLocationOnScreen(p)

        val layout = LayoutInflater.from(context).inflate(R.layout.player_controls_popup_content, null)
        val popupTextView = layout.findViewById<TextView>(R.id.player_controls_popup_text)
        popupTextView.text = text

        popup?.contentView = layout

        popup?.setBackgroundDrawable(null)
        popup?.height = WindowManager.LayoutParams.WRAP_CONTENT
        popup?.width = WindowManager.LayoutParams.WRAP_CONTENT
        popup?.showAtLocation(anchorView, Gravity.NO_GRAVITY, p[0], p[1])
        popup?.showAsDropDown(anchorView)

        val viewTreeObserver = popupTextView.viewTreeObserver ?: return
        // The text's size is unknown until layout, so the first show lets it be measured before
        // the final placement.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val anchorWidth = anchorView.width
                val popupWidth = popupTextView.width
                val popupHeight = popupTextView.height
                val triangleHeight = context.resources.getDimensionPixelSize(R.dimen.player_triangle_size)

                // Once the text is measured, re-show the popup centered above the anchor
                popupTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                popup?.dismiss()
                // Centers over the anchor and leaves room for the triangle: anchor x 100, width 80
                // and popup width 120 give x 80; anchor y 500, popup height 40 and triangle 10
                // give y 450.
                popup?.showAtLocation(anchorView, Gravity.NO_GRAVITY, p[0] + anchorWidth / 2 - popupWidth/2, p[1] - popupHeight - triangleHeight)
                popup?.showAsDropDown(anchorView)
            }
        })
    }

    fun onHideControlsOverlay() {
        dismissPopup()
    }

    fun dismissPopup() {
        // Cancelling the handler first keeps a scheduled popupRunnable from reopening the popup
        // after dismissal.
        popupHandler.removeCallbacksAndMessages(null)
        popup?.dismiss()
        popup = null
    }
}
