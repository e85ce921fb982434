/*
 * Renders one tariff on the ungrouped card layout. It binds the name, the price or remaining-days
 * line and the selection mark the same way the primary card does, but it has no channel counts and
 * no focus-dependent colors. The status line is green when the tariff has a subscription
 * expiration and white otherwise. An optional block image is loaded through the application's
 * Picasso helper.
 */
package com.veldaza.olltvbox.ui.purchase.view.cards

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.View
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.purchase.TariffEntity
import com.veldaza.olltvbox.util.DateTimeUtils
import com.veldaza.olltvbox.util.TariffsUtil
import kotlinx.android.synthetic.main.tariff_un_grouped_card.view.*
import java.text.SimpleDateFormat
import java.util.Date

class TariffsSecondaryCardView(context: Context) : OllCardView(context) {

    private var whiteTextColor: Int = 0
    private var greenTextColor: Int = 0

    init {
        whiteTextColor = ContextCompat.getColor(context, R.color.main_white)
        greenTextColor = ContextCompat.getColor(context, R.color.main_green)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tariff_un_grouped_card
    }

    override fun updateUi(item: Any?) {

        if (item is TariffEntity) {
            tv_tariff_un_grouped_name.text = item.name

            val expiration = item.subscriptionEntity?.expirationDate
            if (expiration != null) {
                // Days remaining run from now to the parsed expiration, with kk as the 1–24 hour
                // field.
                val diff = DateTimeUtils.getDifferenceDays(Date(), SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(expiration))
                tv_tariff_un_grouped_price.text = String.format(context.getString(R.string.str_active_days), diff)
                tv_tariff_un_grouped_price.setTextColor(greenTextColor)
            } else {
                tv_tariff_un_grouped_price.text = String.format(context.getString(R.string.str_tariffs_plan),
                        item.price, TariffsUtil.getPlanDuration(item.duration ?: 0, context, true))
                tv_tariff_un_grouped_price.setTextColor(whiteTextColor)
            }
            if (item.isSelected) {
                iv_tariff_un_grouped_select.visibility = View.VISIBLE
            } else {
                iv_tariff_un_grouped_select.visibility = View.GONE
            }

            // When blockImage is null, the load is skipped and this method leaves the image view
            // untouched.
            item.blockImage?.let {
                OllTvApplication.PicassoHelper.loadImage(it, iv_tariff_un_grouped_image, context, false)
            }
        }
    }
}
