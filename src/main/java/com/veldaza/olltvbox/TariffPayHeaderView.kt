/*
 * A FrameLayout for the tariff payment header. Every constructor inflates layout_tariff_pay_header
 * into it and makes the view focusable and clickable. The setters fill in the summary text, the
 * pay button's price label and the button's visibility, and they route the button's clicks. Each
 * setter looks up its child by id on every call.
 */
package com.veldaza.olltvbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

class TariffPayHeaderView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Passing attachToRoot true adds the layout's views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_tariff_pay_header, this, true)
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
    }

    /**
     * Chooses the text by case: a count of 3 formats str_purchase_select_count with 3. A count of
     * 0 with an authorized authHolder shows str_purchase_select_title. Any other case shows a
     * single space.
     */
    fun setCount(count: Int) {
        (findViewById<View>(R.id.tv_tariff_pay) as TextView).text = if (count > 0) String.format(context.getString(R.string.str_purchase_select_count), count) else if (OllTvApplication.authHolder != null && OllTvApplication.authHolder!!.isAuthorized) context.getString(R.string.str_purchase_select_title) else " "
    }

    /**
     * The price goes to String.format unchanged, so the resource string needs a float format
     * specifier.
     */
    fun setPrice(price: Float) {
        (findViewById<View>(R.id.btn_tariff_pay) as Button).text = String.format(context.getString(R.string.str_purchase_btn), price)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no layout space.
     */
    fun setBarNeeded(barNeeded: Boolean) {
        (findViewById<View>(R.id.btn_tariff_pay) as Button).visibility = if (barNeeded) VISIBLE else GONE
    }

    fun setOnButtonClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.btn_tariff_pay).setOnClickListener(listener)
    }
}
