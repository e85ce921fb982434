/*
 * Renders one tariff as a card. updateUi fills in the name, the selection mark, the channel counts
 * and a status line. The status line shows the days remaining in green when the tariff has a
 * subscription expiration, and the price and duration otherwise. For two specific subscription
 * ids, the channel count is drawn through a tiled bitmap gradient shader, and updateUi clears
 * colorUpdateNeeded so that updateCardTextColors leaves that count's color alone. Every other
 * tariff drops the shader and takes white or blue from the focus state, so the color switch
 * follows whichever item was bound last.
 */
package com.veldaza.olltvbox.ui.purchase.view.cards

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.core.content.ContextCompat
import android.view.View
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.purchase.TariffEntity
import com.veldaza.olltvbox.util.DateTimeUtils
import com.veldaza.olltvbox.util.TariffsUtil
import kotlinx.android.synthetic.main.tariff_primary_card.view.*
import java.text.SimpleDateFormat
import java.util.Date

class TariffsPrimaryCardView(context: Context) : OllCardView(context) {

    private var focusedTextColor: Int = 0
    private var greenTextColor: Int = 0
    private var normalTextColor: Int = 0
    /**
     * Starts true so that focus coloring works before any item is bound. updateUi rewrites it on
     * every bind, so a reused card that last showed a gradient tariff returns to focus colors.
     */
    private var colorUpdateNeeded = true
    private val premiumShader: BitmapShader
    private val optimumShader: BitmapShader

    init {
        focusedTextColor = ContextCompat.getColor(context, R.color.main_white)
        greenTextColor = ContextCompat.getColor(context, R.color.main_green)
        normalTextColor = ContextCompat.getColor(context, R.color.main_blue)

        // Each gradient is decoded once per card and kept as a REPEAT-tiled shader, so a rebind
        // only swaps the paint's shader and decodes nothing.
        val gradientBitmap = BitmapFactory.decodeResource(resources, R.drawable.tariffs_gradient)
        premiumShader = BitmapShader(gradientBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        val optimumGradientBitmap = BitmapFactory.decodeResource(resources, R.drawable.tariffs_gradient_simple)
        optimumShader = BitmapShader(optimumGradientBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tariff_primary_card
    }

    override fun updateUi(item: Any?) {
        if (item is TariffEntity) {
            tv_tariff_name.text = item.name
            val expiration = item.subscriptionEntity?.expirationDate
            if (expiration != null) {
                // Counts the days from now to the parsed expiration, where the pattern's kk is the
                // 1–24 hour field. The count fills the active-days string.
                val diff = DateTimeUtils.getDifferenceDays(Date(), SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(expiration))
                tv_tariff_price.text = String.format(context.getString(R.string.str_active_days), diff)
                tv_tariff_price.setTextColor(greenTextColor)
            } else {
                // A null duration is passed to getPlanDuration as 0.
                tv_tariff_price.text = String.format(context.getString(R.string.str_tariffs_plan),
                        item.price, TariffsUtil.getPlanDuration(item.duration ?: 0, context, true))
                tv_tariff_price.setTextColor(focusedTextColor)
            }

            if (item.isSelected) {
                iv_tariff_select.visibility = View.VISIBLE
            } else {
                iv_tariff_select.visibility = View.GONE
            }

            // A null channel list is shown as "0".
            tv_tariff_channels_count.text = (item.channels?.size ?: 0).toString()
            tv_tariff_channels_hd.text = String.format(context.getString(R.string.str_tariffs_hd_quality),
                    item.hdChannelsCount)

            // Premium and optimum tariffs paint the channel count with a gradient instead of a focus color
            when {
                item.subsId == 15214 -> {
                    colorUpdateNeeded = false
                    tv_tariff_channels_count.paint.shader = premiumShader
                }
                item.subsId == 15212 -> {
                    colorUpdateNeeded = false
                    tv_tariff_channels_count.paint.shader = optimumShader
                }
                else -> {
                    colorUpdateNeeded = true
                    // Clearing the shader matters because the card can be rebound to another item.
                    // Without it, the previous tariff's gradient would stay on the text.
                    tv_tariff_channels_count.paint.shader = null
                }
            }
        }
    }

    override fun updateCardTextColors(focused: Boolean) {
        // A gradient-painted count keeps its shader colors whatever the focus state is.
        if (!colorUpdateNeeded)
            return

        if (focused) {
            tv_tariff_channels_count.setTextColor(focusedTextColor)
        } else {
            tv_tariff_channels_count.setTextColor(normalTextColor)
        }
    }


}
