/*
 * A FrameLayout that inflates a payment price card and fills it from one of two tariff entity
 * types. Each bind overload first writes the tariff's price into the main label. It then branches
 * on the tariff duration to decide whether the comparison price (fakePrice with fakePriceDev) and
 * the promo label (promo over promoBackground) are shown. For month-based tiers with a non-empty
 * fakePriceNum, it derives the comparison amount and an integer percentage from the two prices;
 * otherwise it hides those four views. All state lives in the inflated views, so each bind
 * overwrites what the previous call set, except when the duration matches no branch.
 */
package com.dorvonor.app.subscription.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.toPositive
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.PaymentPriceItemBinding
import com.dorvonor.app.subscription.payment.PaymentFragment.PaymentDays
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.app.view.text.FontTextView

class PaymentPrice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's root is added as a child of this
     * FrameLayout at construction time, before any bind call.
     */
    private val binding = PaymentPriceItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These accessors are getters that read the binding on each access; they hold no state of
     * their own.
     */
    private val price: FontTextView get() = binding.paymentFullPrice
    private val fakePrice: FontTextView get() = binding.paymentFakePrice
    private val fakePriceDev: ImageView get() = binding.paymentFakePriceDev
    private val promo: FontTextView get() = binding.paymentPromo
    private val promoBackground: ImageView get() = binding.paymentPromoBackground

    /**
     * Binds a subscription tariff. fakePriceNum is a plain integer string or empty; for a
     * non-empty value it must parse with toInt and must not be "0", because it is used as a
     * divisor below.
     */
    fun bind(tariff: SubsItemItemEntity?, fakePriceNum: String) {
        StringBuilder().apply {
            // The case-insensitive replace strips ".00", so "199.00" is shown as "199"; a price
            // with other decimals keeps them in the label.
            append(tariff?.price.defIfNull().replace(".00", "", true)).append(blank())
            append(price.context?.resources?.getString(R.string.traffic_price_card_2))
            // The main price is set before the duration branch, so it is always updated, even when
            // the duration matches no case.
            price.text = this.toString()
            // The first three cases never show the comparison price or the promo; only the
            // month-based tiers can show them.
            when (tariff?.duration) {
                PaymentDays.FOREVER.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                PaymentDays.DAY.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                PaymentDays.DAY_7.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                // For MONTH, fakePriceNum is used as it stands, with no multiplier, unlike the
                // longer tiers below.
                PaymentDays.MONTH.duration -> {
                    // An empty fakePriceNum is the only signal that there is no comparison price;
                    // every other value is parsed as an Int.
                    if (fakePriceNum.isNotEmpty()) {
                        StringBuilder().apply {
                            append(fakePriceNum).append(blank())
                            append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                            // Inside this apply, this is the new inner builder, so fakePrice gets
                            // only the comparison amount and its suffix, not the main price text.
                            fakePrice.text = this.toString()

                            visibility(fakePrice, true)
                            visibility(fakePriceDev, true)

                            // The tariff price has to be a whole number once ".00" is removed; a
                            // value such as "12.50" reaches toInt unchanged and throws
                            // NumberFormatException.
                            val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                            // From here the name fakePrice refers to this Int and shadows the view
                            // property; the view's text was already set above, so that assignment
                            // has to come first.
                            val fakePrice = fakePriceNum.toInt()
                            val percent = oldPrice - fakePrice
                            // Integer arithmetic truncates toward zero. For example, with price
                            // "80.00" and fakePriceNum "100": percent = 80 - 100 = -20, and -20 *
                            // 100 / 100 = -20, so the promo text starts with "-20". A price above
                            // fakePriceNum gives a positive figure.
                            StringBuilder().append(percent * 100 / fakePrice).also {
                                promo.text =
                                    "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                            }
                            visibility(promo, true)
                            visibility(promoBackground, true)
                        }
                    } else {
                        // Hiding all four views here matters when the view is rebound, because an
                        // earlier bind may have made them visible.
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                // The longer tiers scale the per-month comparison figure by the tier's month
                // property before comparing it with the full tier price.
                PaymentDays.MONTH_3.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        // Worked example: with fakePriceNum "100" and a month value of 3, calc is
                        // 300. With a tier price of "240.00", the percentage is (240 - 300) * 100
                        // / 300 = -20.
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_3.month
                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        // calc serves both as the displayed comparison amount and as the divisor,
                        // so the label and the percentage always use the same number.
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        // There is no toPositive here, so the sign of the percentage follows the
                        // price difference directly.
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                // Same steps as MONTH_3, with MONTH_6.month as the multiplier.
                PaymentDays.MONTH_6.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_6.month
                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                // Same steps as MONTH_3, with MONTH_12.month as the multiplier.
                PaymentDays.MONTH_12.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        // toInt() times month is an Int multiplication, so the result stays an Int
                        // and goes into both the label and the division.
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_12.month
                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                else -> empty()
            }
        }
    }

    /**
     * Binds a traffic tariff. It follows the same pattern as the subscription overload, but it
     * adds DAY_14 and an optional offer that can replace the displayed price.
     */
    fun bind(tariff: TrafficItemItemEntity?, fakePriceNum: String) {
        StringBuilder().apply {
            // When an offer is present, its price replaces the tariff's own price in the main
            // label. The smart cast lets tariff be used without ?. on the next line.
            if (tariff?.offer != null) {
                append(tariff.offer?.price.defIfNull().replace(".00", "", true))
            } else {
                // Reached both when tariff is null and when it has no offer; defIfNull supplies
                // the fallback for a null price.
                append(tariff?.price.defIfNull().replace(".00", "", true))
            }
            append(blank())
            append(price.context?.resources?.getString(R.string.traffic_price_card_2))
            price.text = this.toString()
            // This set of cases differs from the subscription overload: there is no FOREVER case,
            // and DAY_14 is handled. A duration matching no branch leaves the four extra views as
            // they were.
            when (tariff?.duration) {
                PaymentDays.DAY.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                PaymentDays.DAY_7.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                PaymentDays.DAY_14.duration -> {
                    visibility(fakePrice, false)
                    visibility(fakePriceDev, false)
                    visibility(promo, false)
                    visibility(promoBackground, false)
                }
                // Only the MONTH tier looks at the offer. In the longer tiers the offer affects
                // the main label alone.
                PaymentDays.MONTH.duration -> {
                    if (tariff.offer != null) {
                        // Offers with a duration of DAY, DAY_7 or DAY_14 hide the comparison and
                        // promo views; any other offer duration, including null, falls to the else
                        // branch.
                        when (tariff.offer?.duration) {
                            PaymentDays.DAY.duration -> {
                                visibility(fakePrice, false)
                                visibility(fakePriceDev, false)
                                visibility(promo, false)
                                visibility(promoBackground, false)
                            }
                            PaymentDays.DAY_7.duration -> {
                                visibility(fakePrice, false)
                                visibility(fakePriceDev, false)
                                visibility(promo, false)
                                visibility(promoBackground, false)
                            }
                            PaymentDays.DAY_14.duration -> {
                                visibility(fakePrice, false)
                                visibility(fakePriceDev, false)
                                visibility(promo, false)
                                visibility(promoBackground, false)
                            }
                            else -> {
                                // In this branch the displayed main price is the offer price, but
                                // the percentage below is computed from tariff.price.
                                if (fakePriceNum.isNotEmpty()) {
                                    StringBuilder().append(fakePriceNum).append(blank())
                                        .also {
                                            it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                            fakePrice.text = it.toString()
                                        }
                                    visibility(fakePrice, true)
                                    visibility(fakePriceDev, true)

                                    // tariff is already known to be non-null in this branch, so
                                    // the ?. here has no effect on the result.
                                    val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                                    val fakePrice  = fakePriceNum.toInt()
                                    val percent = oldPrice - fakePrice
                                    // This is the only place where the percentage passes through
                                    // toPositive before it is shown; every other branch in both
                                    // overloads uses the raw quotient.
                                    StringBuilder().append((percent * 100 / fakePrice).toPositive()).also {
                                        promo.text = "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                                    }
                                    visibility(promo, true)
                                    visibility(promoBackground, true)
                                } else {
                                    visibility(fakePrice, false)
                                    visibility(fakePriceDev, false)
                                    visibility(promo, false)
                                    visibility(promoBackground, false)
                                }
                            }
                        }
                    } else {
                        // With no offer, MONTH behaves like the MONTH case of the subscription
                        // overload: fakePriceNum is used unscaled as both the label and the
                        // divisor.
                        if (fakePriceNum.isNotEmpty()) {
                            StringBuilder().append(fakePriceNum).append(blank())
                                .also {
                                    it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                    fakePrice.text = it.toString()
                                }
                            visibility(fakePrice, true)
                            visibility(fakePriceDev, true)

                            // Uses the tariff's own price, which is also what the main label shows
                            // when there is no offer.
                            val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                            val fakePrice  = fakePriceNum.toInt()
                            val percent = oldPrice - fakePrice
                            // Example: price "150" and fakePriceNum "120" give (150 - 120) * 100 /
                            // 120 = 3000 / 120 = 25.
                            StringBuilder().append(percent * 100 / fakePrice).also {
                                promo.text = "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                            }
                            visibility(promo, true)
                            visibility(promoBackground, true)
                        } else {
                            visibility(fakePrice, false)
                            visibility(fakePriceDev, false)
                            visibility(promo, false)
                            visibility(promoBackground, false)
                        }
                    }
                }
                // Same computation as the subscription MONTH_3 case; an offer, if present, changed
                // only the main label above.
                PaymentDays.MONTH_3.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        // As in the MONTH case, a non-empty fakePriceNum that is not an integer
                        // makes toInt throw before any view is touched in this branch.
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_3.month
                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        // Compared against calc, the scaled comparison amount, not against the raw
                        // fakePriceNum.
                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                // Same steps as MONTH_3, with MONTH_6.month as the multiplier.
                PaymentDays.MONTH_6.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        // Example: fakePriceNum "50" with a month value of 6 gives calc 300, which
                        // is shown as the comparison amount.
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_6.month

                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        // The percentage divides by calc, so calc must be nonzero; a fakePriceNum
                        // of "0" gives a zero divisor here.
                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                // Same steps as MONTH_3, with MONTH_12.month as the multiplier.
                PaymentDays.MONTH_12.duration -> {
                    if (fakePriceNum.isNotEmpty()) {
                        // The product is an Int, so a large fakePriceNum times the multiplier is
                        // limited to the Int range.
                        val calc = fakePriceNum.toInt() * PaymentDays.MONTH_12.month

                        StringBuilder().append(calc).append(blank())
                            .also {
                                it.append(price.context?.resources?.getString(R.string.traffic_price_card_2))
                                fakePrice.text = it.toString()
                            }
                        visibility(fakePrice, true)
                        visibility(fakePriceDev, true)

                        // Uses the tariff price and not the offer price, even when an offer set
                        // the main label.
                        val oldPrice = tariff?.price.defIfNull("0").replace(".00", "", true).toInt()
                        val fakePrice = calc
                        val percent = oldPrice - fakePrice
                        StringBuilder().append(percent * 100 / fakePrice).also {
                            promo.text =
                                "$it" + promo.context?.resources?.getString(R.string.traffic_price_card_4)
                        }
                        visibility(promo, true)
                        visibility(promoBackground, true)
                    } else {
                        visibility(fakePrice, false)
                        visibility(fakePriceDev, false)
                        visibility(promo, false)
                        visibility(promoBackground, false)
                    }
                }
                else -> {
                   // No visibility call is made here, so the four extra views keep whatever state
                   // the previous bind left.
                   empty()
                }
            }
        }
    }
}
