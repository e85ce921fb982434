package com.dorvonor.app.player.vod.upsale.tariff

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.databinding.VodTariffSettingsBinding
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener

import timber.log.Timber

/**
 * Презентер фрагмента выбора тарифа.
 *
 * **Архитектура MVP:**
 * - Слой: Presentation (MVP паттерн)
 * - Зависимости: VodTariffContract.View
 *
 * **Функциональность:**
 * - Заполнение списка доступных тарифов
 * - Обработка выбора тарифа пользователем
 */
class VodTariffPresenter(
    errorHandler: IErrorHandler
) : BasePresenter<VodTariffContract.View>(errorHandler),
    VodTariffContract.Presenter {

    /**
     * Main-thread handler, created lazily on the first onStart.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")

    }

    /**
     * Инициализирует обработчик выбора тарифов и заполняет список.
     * Когда пользователь выбирает тариф, уведомляет View.
     */
    override fun onViewCreated(binding: VodTariffSettingsBinding, tariffList: List<TrafficItemItemEntity>?) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        // Clicks are ignored once view is cleared in onDestroy.
        binding.tariffList.setListener(object : AdapterItemClickListener<TrafficItemItemEntity> {
            override fun onClicked(item: TrafficItemItemEntity) {
                view?.applyTariff(item)
            }
        })
        // The monthly price, as TariffPresenter gives it, comes before the items so that the rows
        // bind with it: "99.00" gives 99, and with no monthly entry "0" is parsed instead.
        binding.tariffList.adapter?.perMonth =
            tariffList?.firstOrNull { it.duration == PaymentFragment.PaymentDays.MONTH.duration }?.price
                .defIfNull("0").replace(".00", "", true).toDouble().toInt()
        // Nothing is set when the list has no adapter; a null list becomes empty.
        binding.tariffList.adapter?.items = tariffList ?: arrayListOf()
    }

    override fun onStart(binding: VodTariffSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Posted so focus is requested after the current main-thread message, not during onStart
        // itself.
        handler.post { binding.tariffList.requestFocus() }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: VodTariffSettingsBinding) {
        Timber.d("onPause: ${System.currentTimeMillis()}")
    }

    override fun onStop() {
        Timber.d("onStop: ${System.currentTimeMillis()}")
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView: ${System.currentTimeMillis()}")
    }

    override fun onDestroy() {
        Timber.d("onDestroy: ${System.currentTimeMillis()}")
        // Cleared so late callbacks such as list clicks no longer reach the fragment.
        view = null
    }

}
