/*
 * Inflates a menu item layout into itself, exposes its icon, label and selector views, and
 * forwards each menu item click to a listener the caller assigns.
 */
package com.dorvonor.app.view.menu.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvonor.app.databinding.MenuItemBinding
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.text.FontTextView

class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), AdapterItemClickListener<MenuItemEntity> {

    /**
     * Passing this view as parent with attach set to true adds the inflated views straight into
     * this FrameLayout.
     */
    private val binding: MenuItemBinding = MenuItemBinding.inflate(LayoutInflater.from(context), this, true);

    val icon: ImageView get() = binding.menuIcon
    val label: FontTextView get() = binding.menuLabel
    val selector: ImageView get() = binding.menuLabelSelector


    /**
     * Must be assigned before any click, because onClicked on an unset listener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: AdapterItemClickListener<MenuItemEntity>

    override fun onClicked(item: MenuItemEntity) {
        listener.onClicked(item)
    }


}
