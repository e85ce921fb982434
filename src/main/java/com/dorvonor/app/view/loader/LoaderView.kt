/*
 * Shows an animated vector drawable that runs only while the view is visible. setVisibility starts
 * or stops the animation and records the last value, and the end callback restarts it only when
 * that recorded value is VISIBLE, so the animation loops. Saving instance state hides the view
 * first, which stops it.
 */
package com.dorvonor.app.view.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.dorvonor.app.R

class LoaderView : AppCompatImageView {
    var anim: AnimatedVectorDrawableCompat? = null

    /**
     * Stays null until the first setVisibility call, so before then a finished animation is not
     * restarted.
     */
    var visible: Int? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,
        attrs,
        defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        // create returns null if the drawable cannot be loaded, which is why every later use goes
        // through anim?.
        anim = AnimatedVectorDrawableCompat.create(context, R.drawable.loader_animation)
        setImageDrawable(anim)
        anim?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                // Loop the animation while the view stays visible
                visible?.let {
                    if (it == View.VISIBLE){
                        anim?.start()
                    }
                }

            }
        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE){
            anim?.start()
        }else{
            anim?.stop()
        }

        visible = visibility
    }

    override fun onSaveInstanceState(): Parcelable? {
        // This goes through the override above, so the animation stops and visible becomes GONE
        // before the state is saved.
        visibility = GONE
        return super.onSaveInstanceState()
    }
}
