/*
 * Runs the tariff selection screen for a presenter lifecycle. onViewCreated wires the grid's click
 * and focus callbacks, then fills its adapter with a monthly reference price and the tariff items.
 * Clicking an item hands it to the view. Focusing an item shows or hides the action label for that
 * item's offer. onStart moves focus into the grid. onViewCreated must run before that focus
 * request, because the grid reports focus through a selector that is only assigned there.
 */
package com.dorvonor.app.subscription.payment.tariff

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.visibility
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.TariffSettingsBinding
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener
import com.dorvonor.player.view.listener.AdapterItemSelectListener
import timber.log.Timber

class TariffPresenter(errorHandler: IErrorHandler) : BasePresenter<TariffContract.View>(errorHandler),
                                                     TariffContract.Presenter
{
  
  // Bound to the main looper and created lazily, so it is first built on the first onStart.
  private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
  
  override fun onCreate(savedInstanceState: Bundle?)
  {
    Timber.d("onCreate: ${System.currentTimeMillis()}")
  }
  
  override fun onViewCreated(
    binding: TariffSettingsBinding,
    context: Context?,
    tariffTitle: String?,
    tariffList: List<TrafficItemItemEntity>?
  ) {
    Timber.d("onViewCreated: ${System.currentTimeMillis()}")
    binding.tariffList.listener = object : AdapterItemClickListener<TrafficItemItemEntity>
    {
      override fun onClicked(item: TrafficItemItemEntity)
      {
        // After onDestroy clears view, clicks reach no one.
        view?.applyTariff(item)
      }
    }
    
    binding.tariffList.selector = object : AdapterItemSelectListener
    {
      override fun onSelect(position: Int)
      {
        // The position comes from the grid's focused child, looked up again in the adapter each
        // time focus moves.
        val offer = binding.tariffList.getAdapter()
          ?.getItem(position)
          ?.offer
        if (offer != null)
        {
          binding.tariffAction.visibility(true)
          // Joins four string resources with the offer duration, the price and tariffTitle,
          // separated by blank(). ".00" is dropped from the price, so "299.00" shows as "299"
          // while "299.50" stays unchanged.
          binding.tariffAction.text = "${context?.resources
                                            ?.getString(R.string.traffic_choose_1)}${blank()}${offer.duration}${blank()}${context?.resources
            ?.getString(R.string.traffic_choose_2)}${blank()}${offer.price.defIfNull()
            .replace(".00", "", true)}${blank()}${context?.resources?.getString(R.string.traffic_choose_3)}${blank()}${tariffTitle}${blank()}${context?.resources?.getString(
            R.string.traffic_choose_4
          )}"
        }
        else
        {
          // A focused item without an offer hides the action instead of keeping the previous
          // item's text.
          binding.tariffAction.visibility(false)
        }
      }
    }
    
    // Monthly price with ".00" stripped, parsed as a number and truncated to an int: "299.00" gives
    // 299. With no monthly entry, "0" is parsed instead; an unparsable price gives 0.
    binding.tariffList.getAdapter()?.perMonth = tariffList?.firstOrNull { it.duration == PaymentFragment.PaymentDays.MONTH.duration }?.price.defIfNull("0")
                                                               .replace(".00", "", true).toDoubleOrNull()?.toInt() ?: 0
    
    // A null tariffList gives the adapter an empty list.
    binding.tariffList.getAdapter()?.items = tariffList ?: arrayListOf()
  }
  
  override fun onStart(binding: TariffSettingsBinding)
  {
    Timber.d("onStart: ${System.currentTimeMillis()}")
    
    
    // The focus request is posted as a later main-thread message, so it runs after onStart returns
    // rather than inside it.
    handler.post {
      
      binding.tariffList.requestFocus()
    }
    
  }
  
  override fun onResume()
  {
    Timber.d("onResume: ${System.currentTimeMillis()}")
    
  }
  
  override fun onPause(binding: TariffSettingsBinding)
  {
    Timber.d("onPause: ${System.currentTimeMillis()}")
    
  }
  
  override fun onStop()
  {
    Timber.d("onStop: ${System.currentTimeMillis()}")
    
  }
  
  override fun onDestroyView()
  {
    Timber.d("onDestroyView: ${System.currentTimeMillis()}")
    
  }
  
  override fun onDestroy()
  {
    Timber.d("onDestroy: ${System.currentTimeMillis()}")
    // Clearing the view makes the click callback a no-op from here on.
    view = null
  }
  
  
}
