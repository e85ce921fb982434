/*
 * A leanback horizontal grid that holds a TariffAdapter and acts as that adapter's click listener.
 * Adapter clicks are forwarded to `listener`. Each time focus settles on a child, `selector` gets
 * that child's adapter position. Both lateinit fields must be assigned before the first click or
 * child focus, or an uninitialized-property exception is thrown.
 */
package com.dorvonor.app.subscription.payment.tariff.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import com.dorvonor.app.subscription.payment.tariff.view.adapter.TariffAdapter
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener
import com.dorvonor.player.view.listener.AdapterItemSelectListener
import timber.log.Timber

class TariffGridView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalGridView(context, attrs, defStyleAttr),
    AdapterItemClickListener<TrafficItemItemEntity>
{
  
  lateinit var selector: AdapterItemSelectListener
  
  lateinit var listener: AdapterItemClickListener<TrafficItemItemEntity>
  
  init
  {
    // The grid passes itself, so every item click goes through onClicked below.
    setAdapter(TariffAdapter(this))
    
    setHasFixedSize(true)
    itemAnimator = null
    
    // When the grid itself gains focus, focus goes to child 0, the first attached view. That view
    // is not necessarily adapter position 0.
    onFocusChangeListener = object : OnFocusChangeListener
    {
      override fun onFocusChange(v: View?, hasFocus: Boolean)
      {
        if (hasFocus)
        {
          getChildAt(0)?.requestFocus()
        }
        
        Timber.d(getChildAt(0)?.toString())
      }
    }
  }
  
  /**
   * Returns null if no adapter is set or if it is not a TariffAdapter.
   */
  override fun getAdapter(): TariffAdapter? = super.getAdapter() as? TariffAdapter
  
  override fun onClicked(item: TrafficItemItemEntity)
  {
    listener.onClicked(item)
  }
  
  override fun requestChildFocus(child: View?, focused: View?)
  {
    super.requestChildFocus(child, focused)
    child?.let {
      // RecyclerView gives -1 (NO_POSITION) for a child it cannot map to an adapter position, and
      // that value is passed on as is.
      selector.onSelect(getChildAdapterPosition(it))
    }
  }
  
  fun setPromoData(discount: Double?, fixed: Boolean?)
  {
    // Does nothing when getAdapter() returns null.
    getAdapter()?.setPromoData(discount, fixed)
  }
}
