/*
 * Base Leanback card that inflates a subclass layout and loads three backgrounds and two text
 * colors once, then swaps them as selection changes. setSelected drives each update in a fixed
 * order: background, then subclass text-color and parental hooks, then the superclass. Show-all,
 * retry and loading overlays are inflated into viewRoot. Each show call first runs showMainView,
 * which detaches any attached overlay, so the base code keeps only one attached at a time. A
 * separate shader view tints the content while isRemovedFromParental is true.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.BaseCardView
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldaza.olltvbox.R

abstract class OllCardView : BaseCardView {
    /**
     * Tri-state flag: null leaves the shader and icon untouched, true adds the shader and the
     * retry icon, and false removes the shader and sets the remove icon.
     */
    protected var isRemovedFromParental: Boolean? = null
    private var shaderView: View? = null
    private var showAllItem: View? = null
    private var showRetryItem: View? = null
    private var showLoadingItem: View? = null
    /**
     * Marks a chosen card; when setSelected(false) runs it gets the selected background instead of
     * the default one.
     */
    var isItemSelected: Boolean = false
    var isUnderParentalProtect: Boolean = false
    lateinit var viewRoot: View
    private var focusedBackground: Drawable? = null
    private var selectedBackground: Drawable? = null
    private var defaultBackground: Drawable? = null
    /**
     * Resolved once in the constructor from getTitleTextColor_2 and getSubTitleTextColor; the base
     * class only stores them for subclasses.
     */
    var titleTextColor: Int? = null
    var subtitleTextColor: Int? = null
    /**
     * Replaced in the constructor; checkParentalShader applies it to the shader each time it runs.
     */
    var shaderColor: Int = 0

    /**
     * The resource getters run inside this constructor, before subclass fields are initialised, so
     * overrides must not depend on those fields. The card has no parent yet, so rootView is the
     * card itself and viewRoot becomes the top view of the inflated layout; overlays and the
     * shader are added to it, so it has to be a ViewGroup for the later casts to work.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(getLayoutResId(), this)
        viewRoot = (rootView as ViewGroup).getChildAt(0)

        defaultBackground = ContextCompat.getDrawable(context, getDefaultBackgroundResId())
        focusedBackground = ContextCompat.getDrawable(context, getFocusedBackgroundResId())
        selectedBackground = ContextCompat.getDrawable(context, getSelectedBackgroundResId())
        titleTextColor = ContextCompat.getColor(context, getTitleTextColor_2())
        subtitleTextColor = ContextCompat.getColor(context, getSubTitleTextColor())

        shaderColor = ContextCompat.getColor(context, R.color.transparent_black_60)
        isFocusable = true
        view.background = defaultBackground

        // Clips children to the background's outline, so overlays and the shader are cut to the
        // background's shape.
        view.clipToOutline = true;
    }

    constructor(context: Context) : this(context, null, R.style.TvChannelCardStyle)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, R.style.TvChannelCardStyle)

    /**
     * Call after changing isRemovedFromParental. The shader is reused and added only when it has
     * no parent, so repeated true calls don't stack shaders; false detaches it and drops the
     * reference, so the next true creates a fresh view.
     */
    protected fun checkParentalShader() {
        if (isRemovedFromParental != null) {
            if (isRemovedFromParental!!) {

                if(shaderView == null) {
                    shaderView = View(context)
                }
                shaderView?.let {
                    it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                    it.setBackgroundColor(shaderColor)
                }
                if (shaderView?.parent == null) {
                    (viewRoot as ViewGroup).addView(shaderView)
                }
            } else {
                shaderView?.let {
                    (viewRoot as ViewGroup).removeView(shaderView)
                    shaderView = null
                }
            }
        }
    }

    protected fun updateParentalIcon(imageView: ImageView?) {
        if (isRemovedFromParental != null) {
            if (isRemovedFromParental!!) {
                imageView?.setImageResource(R.drawable.ic_retry)
            } else {
                imageView?.setImageResource(R.drawable.ic_remove)
            }
        }
    }

    /**
     * Hook for subclasses to hide their own content before an overlay is added; does nothing here.
     */
    open fun hideMainView() {

    }

    /**
     * The base version only detaches and forgets the three overlays, which is why every show call
     * runs it first as a reset.
     */
    protected open fun showMainView() {
        showAllItem?.let {
            (viewRoot as ViewGroup).removeView(showAllItem)
            showAllItem = null
        }
        showRetryItem?.let {
            (viewRoot as ViewGroup).removeView(showRetryItem)
            showRetryItem = null
        }
        showLoadingItem?.let {
            (viewRoot as ViewGroup).removeView(showLoadingItem)
            showLoadingItem = null
        }
    }

    protected fun showAllView() {
        showMainView()
        hideMainView()
        val inflater = LayoutInflater.from(viewRoot.context)
        // attachToRoot is false so the overlay gets layout params from viewRoot but is added just
        // once, by the explicit addView below.
        showAllItem = inflater.inflate(R.layout.card_item_show_all, viewRoot as ViewGroup?, false)

        (viewRoot as ViewGroup).addView(showAllItem)
    }

    protected fun showRetryView() {
        showMainView()
        hideMainView()
        val inflater = LayoutInflater.from(viewRoot.context)
        showRetryItem = inflater.inflate(R.layout.card_item_retry, viewRoot as ViewGroup?, false)

        (viewRoot as ViewGroup).addView(showRetryItem)
    }

    protected fun showLoadingView(@LayoutRes layoutResId: Int) {
        showMainView()
        hideMainView()
        val inflater = LayoutInflater.from(viewRoot.context)
        showLoadingItem = inflater.inflate(layoutResId, viewRoot as ViewGroup?, false)

        (viewRoot as ViewGroup).addView(showLoadingItem)
    }

    /**
     * All three updates use the argument directly, so they run before super.setSelected without
     * depending on the view's stored selected state.
     */
    override fun setSelected(isSelected: Boolean) {
        updateCardBackgroundColor(this, isSelected)
        updateCardTextColors(isSelected)
        updateParentalView(isSelected)

        super.setSelected(isSelected)
    }

    open fun updateParentalView(selected: Boolean) {

    }

    open fun updateCardTextColors(selected: Boolean) {

    }

    abstract fun getLayoutResId(): Int

    private fun updateCardBackgroundColor(view: BaseCardView, selected: Boolean) {
        // The argument wins over isItemSelected: setSelected(true) always gives the focused
        // background, while setSelected(false) gives the selected one if isItemSelected is true,
        // otherwise the default.
        val background = if (selected) focusedBackground else if (isItemSelected) selectedBackground else defaultBackground

        view.background = background

        updateTextColorIfNeeded(selected)
    }

    open fun getFocusedBackgroundResId(): Int = R.drawable.rounded_background_focused_6

    open fun getSelectedBackgroundResId(): Int = R.drawable.rounded_background_selected_6

    open fun getDefaultBackgroundResId(): Int = R.drawable.rounded_background_default_6

    open fun getTitleTextColor_2(): Int = R.color.transparent_white_87

    open fun getSubTitleTextColor(): Int = R.color.transparent_white_50

    abstract fun updateUi(item: Any?)


    /**
     * Subclasses opt in through textColorUpdateNeeded; with its default of false, updateColors is
     * never reached from here.
     */
    private fun updateTextColorIfNeeded(selected: Boolean) {
        if (textColorUpdateNeeded()) {
            updateColors(selected)
        }
    }

    open fun textColorUpdateNeeded(): Boolean {
        return false
    }

    open fun updateColors(selected: Boolean) {

    }

}
