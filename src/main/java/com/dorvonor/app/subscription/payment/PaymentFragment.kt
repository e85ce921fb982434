/*
 * Runs the subscription payment dialog: a presenter taken from Koin receives every lifecycle event
 * and calls back through the view methods to hand over tariffs, cards and balance. Tariffs from
 * the presenter select the first entry and open TariffFragment, while card and balance data are
 * wrapped into initializers stored on TariffFragment rather than bound here at once. Choices made
 * in the tariff and card dialogs come back through applyTariff and applyCard, which redraw the
 * offer, price and card views from the shared fields currentTariff, currentCard and their lists.
 * Paying calls listener before dismissing, and a dismissal before applyPayment has run calls
 * dismissListener instead.
 */
package com.dorvonor.app.subscription.payment

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.PaymentSettingsBinding
import com.dorvonor.app.subscription.payment.paycard.PayCardFragment
import com.dorvonor.app.subscription.payment.tariff.TariffFragment
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinFragment
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * As a Kotlin object there is one instance for the whole process, so every field here survives
 * from one showing of the dialog to the next unless some caller resets it. That includes the
 * selected tariff and card, the callbacks and isSuccessful.
 */
object PaymentFragment : DialogFragment(), PaymentContract.View {

    /**
     * Called by applyPayment; being lateinit, it must be assigned before applyPayment runs or the
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit
    /**
     * These hold resource ids, not sizes; onResume reads each as a float and uses it as a fraction
     * of the display.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height
    /**
     * Card chosen in PayCardFragment; cardInit draws it, and showPayCardDialog passes it back in
     * so the picker opens on it.
     */
    var currentCard: Card? = null
    internal var cardList: List<Card>? = null
    /**
     * initTariff sets this to the first tariff of the list and applyTariff replaces it; tariffInit
     * picks its layout from this value's duration.
     */
    var currentTariff: TrafficItemItemEntity? = null
    internal var tariffList: List<TrafficItemItemEntity>? = null
    /**
     * Passed to the presenter in onViewCreated, so a caller must set it before the view is created
     * for it to have any effect.
     */
    var trafficId: Int? = null
    /**
     * Shown as the offer title by tariffInit and handed to TariffFragment as its tariffTitle.
     */
    var trafficTitle: String? = null
    /**
     * These three are plain fields on this object; initTariff, initCards and initBalance assign
     * properties of the same names on TariffFragment, not these.
     */
    var cardInitializer = false
    var balanceInitializer = false
    var mainInitializer = false
    /**
     * Set only by applyPayment; while it is false, onDismiss treats the close as a cancellation
     * and runs dismissListener.
     */
    private var isSuccessful = false
    /**
     * Read by getAccess; while it is false and purchase protection is on, the parental PIN dialog
     * is opened.
     */
    internal var accessGranted = false
    /**
     * Resolved from Koin's root scope on first use, which is onAttach. Because the delegate
     * belongs to this single object, the lookup happens once per process and later attachments
     * reuse that presenter.
     */
    private val presenter: PaymentContract.Presenter by lazy {
        getKoin().scopeRegistry.rootScope.get<PaymentContract.Presenter>()
    }

    private var bind: PaymentSettingsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    internal val binding get() = bind!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Gives the presenter this view before onCreate, so from here on it can call initTariff,
        // initCards, initBalance and the other view methods.
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so size and background are reapplied each time the dialog comes
        // back; with a null context neither is set.
        context?.let {
            // For example, a display 1920 pixels wide and a fraction of 0.8 give a width of 1536
            // pixels; toInt drops any part of a pixel.
            val width = (getDisplayWidth(context = it) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (getDisplayHeight(context = it) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.ground)))
            dialog?.window?.setLayout(width, height)
        }
        // The presenter hears of the resume only after the window has been sized.
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forwards the saved-state bundle, which is null on a fresh creation.
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container and stores the binding in bind, which makes
        // binding usable. The root then becomes the fragment's view.
        return PaymentSettingsBinding.inflate(inflater, container, false).also { bind = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter gets the binding and the trafficId as they stand now, before any click
        // handler is set on the views.
        presenter.onViewCreated(binding, trafficId)

        // A card chosen in the picker that opens from here returns through applyCard.
        binding.paymentCardAddContainer.setOnClickListener { showPayCardDialog() }
        binding.paymentCard.listener = CardClickListener()
        binding.paymentBuyContainer.setOnClickListener(PayClickListener)
        // Shows the loader as soon as the view exists.
        visibility(binding.loader, true)
        // проверяем логин пользователя
        activity?.root()?.checkUserLogin()
    }

    internal fun showPayCardDialog() {
        // A new PayCardFragment gets the current card, the card list and the callback before it
        // is shown, so it always opens on the latest selection.
        PayCardFragment.getInstance().apply {
            currentCard = this@PaymentFragment.currentCard
            cardList = this@PaymentFragment.cardList
            // The bound reference makes a choice in the picker update this object's currentCard
            // and card view.
            listener = this@PaymentFragment::applyCard
        }.show(childFragmentManager, "TAG_CARD_DIALOG")
    }

    override fun onStart() {
        super.onStart()
        // onStart and onPause both fall between onCreateView and onDestroyView, so binding is
        // non-null when it is passed here.
        presenter.onStart(binding)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause(binding)
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Dropped after the presenter has been told, so binding throws from here until the next
        // onCreateView.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun initTariff(dataSource: List<TrafficItemItemEntity>) {
        // An empty list only hides the offer view; currentTariff, tariffList and the tariff dialog
        // are left untouched.
        if (dataSource.isEmpty()) {
            visibility(binding.paymentOffer, false)
        } else {
            tariffList = dataSource
            // The first tariff becomes the preselected choice and is drawn into the offer view at
            // once.
            currentTariff = dataSource[0]
            binding.paymentOffer.currentTariff = currentTariff
            binding.paymentOffer.listener = TariffClickListener()

            // Inside apply the innermost receiver is TariffFragment, so listener and
            // mainInitializer below set TariffFragment's properties, not this object's fields of
            // the same names. The trailing takeUnless returns null when that fragment is already
            // added, so a repeated initTariff refreshes its fields without showing it a second
            // time.
            TariffFragment.apply {
                this@apply.tariffTitle = this@PaymentFragment.trafficTitle
                this@apply.currentTariff = this@PaymentFragment.currentTariff
                this@apply.tariffList = this@PaymentFragment.tariffList
                listener = this@PaymentFragment::applyTariff
                mainInitializer = TariffInit
            }.takeUnless { it.isAdded }?.show(childFragmentManager, "TAG_TARIFF_DIALOG")
        }
        // Logged after either branch, so an empty list is logged as well.
        Timber.d("initPayment: $dataSource")
    }

    /**
     * Nothing happens when there is no activity or root() gives null. This method never changes
     * accessGranted; the dismiss listener attached to the PIN dialog is the only hook shown here
     * for its result.
     */
    internal fun getAccess() {
        activity?.root()?.apply {
            // если еще не проверялся запрос и включен родительский контроль, делаем проверку на получение доступа
            if (!accessGranted)
                if (getPrefs().protectPurchases)
                    openDialogFragment(
                        ProfileParentalPinFragment.newInstance(true).also {
                            it.setOnDismissListener(AccessDismissListener())
                        },
                        ProfileParentalPinFragment.TAG
                    )
        }
    }

    override fun initCards(dataSource: ArrayList<Card>) {
        // Card setup is deferred into InitCards, which TariffFragment invokes; nothing on screen
        // changes until then. The captured dataSource is what will be shown.
        TariffFragment.cardInitializer = InitCards(dataSource)
        // The log runs at once, even though the cards reach the screen only when the stored
        // initializer is run.
        Timber.d("initCards: $dataSource")
    }

    override fun initBalance(dataSource: String?) {
        // InitBalance binds the balance once TariffFragment runs it.
        TariffFragment.balanceInitializer = InitBalance(dataSource)
        Timber.d("initBalance: $dataSource")
    }

    override fun errorData(item: ErrorModel) {
        // Only logs the message; nothing is shown to the user and no state changes.
        Timber.d("errorData: ${item.message}")
    }

    override fun closePayment() {
        // Dismissal goes through onDismiss, so unless applyPayment has run, dismissListener fires
        // just as for any cancel.
        dismiss()
    }

    /**
     * Passed to TariffFragment as its listener in initTariff. It stores the choice, redraws the
     * offer through tariffInit and binds the price view with the chosen tariff and the 30-day
     * tariff's fakePrice, with every ".00" removed.
     */
    internal fun applyTariff(item: TrafficItemItemEntity) {
        currentTariff = item
        binding.paymentOffer.currentTariff = currentTariff

        tariffInit()
        // The extra argument comes from the tariff whose duration is 30, not from the chosen one:
        // a fakePrice of "199.00" becomes "199", while "199.50" passes through unchanged.
        binding.paymentPrice.bind(currentTariff,
            defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true)
        )

    }

    /**
     * Passed to PayCardFragment in showPayCardDialog. After cardInit redraws the card, focus moves
     * to the card view and the buy area is made visible.
     */
    private fun applyCard(item: Card) {
        currentCard = item
        cardInit()
        binding.paymentCard.requestFocus()
        visibility(binding.paymentBuyContainer, true)
    }

    /**
     * isSuccessful is set before dismiss so that onDismiss skips dismissListener; listener runs
     * first, while the dialog is still showing.
     */
    internal fun applyPayment() {
        isSuccessful = true
        listener()
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dismissListener runs only for dismissals that happen before applyPayment has set
        // isSuccessful.
        if (!isSuccessful) dismissListener()
    }

    /**
     * Defaults to a no-op, so a dismissal without a caller-supplied listener does nothing extra.
     */
    var dismissListener: () -> Unit = {}

    // region Init data properties
    internal fun tariffInit() {
        // Redraws the offer, price, buy button and description for currentTariff, chosen by its
        // duration; the title is set in every case, before the branches.
        binding.paymentOffer.title.text = trafficTitle

        // Durations are compared with PaymentDays.duration. A null tariff, or a duration that
        // matches no branch such as 0 for FOREVER, leaves everything but the title as it was. The
        // 1-, 7- and 14-day plans hide the per-month labels, use subscription_button_text_1 and
        // show a description built from the 30-day tariff's prices.
        when (currentTariff?.duration) {
            PaymentDays.DAY.duration    -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, false)
                visibility(binding.paymentOffer.paymentPriceMonth, false)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_5)
                binding.paymentOffer.price.text = try {
                    defIfNull(currentTariff?.price).replace(".00", "", true)
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_1)
                visibility(binding.paymentDesc, true)
                // The text joins payment_card_desc_1, blank(), the 30-day tariff's price,
                // payment_card_desc_2, its fakePrice, blank() and payment_card_desc_3. Each ".00"
                // is removed from the prices, so "149.00" and "199.00" appear as "149" and "199".
                binding.paymentDesc.text =
                    StringBuilder()
                        .append(context?.resources?.getString(R.string.payment_card_desc_1))
                        .append(blank())
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                        .append(context?.resources?.getString(R.string.payment_card_desc_2))
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                        .append(blank())
                        .append(context?.resources?.getString(R.string.payment_card_desc_3))
                        .toString()
            }
            // Same layout as the one-day case; only the time label differs, using payment_chose_0.
            PaymentDays.DAY_7.duration  -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, false)
                visibility(binding.paymentOffer.paymentPriceMonth, false)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_0)
                binding.paymentOffer.price.text = try {
                    defIfNull(currentTariff?.price).replace(".00", "", true)
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_1)
                visibility(binding.paymentDesc, true)
                binding.paymentDesc.text =
                    StringBuilder()
                        .append(context?.resources?.getString(R.string.payment_card_desc_1))
                        .append(blank())
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                        .append(context?.resources?.getString(R.string.payment_card_desc_2))
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                        .append(blank())
                        .append(context?.resources?.getString(R.string.payment_card_desc_3))
                        .toString()
            }
            // Same layout again, with payment_chose_11 as the time label.
            PaymentDays.DAY_14.duration -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, false)
                visibility(binding.paymentOffer.paymentPriceMonth, false)
                binding.paymentOffer.time.text =
                    context?.resources?.getString(R.string.payment_chose_11)
                binding.paymentOffer.price.text = try {
                    defIfNull(currentTariff?.price).replace(".00", "", true)
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_1)
                visibility(binding.paymentDesc, true)
                binding.paymentDesc.text =
                    StringBuilder()
                        .append(context?.resources?.getString(R.string.payment_card_desc_1))
                        .append(blank())
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                        .append(context?.resources?.getString(R.string.payment_card_desc_2))
                        .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                        .append(blank())
                        .append(context?.resources?.getString(R.string.payment_card_desc_3))
                        .toString()
            }
            // When the 30-day tariff has an offer, the short-plan layout is drawn from the offer's
            // duration and price instead of the tariff's own. Without an offer it uses the monthly
            // layout, with the per-month labels shown and no description.
            PaymentDays.MONTH.duration  ->
                if (currentTariff?.offer != null) {

                    // The offer's duration picks only the time label: 1 day gives payment_chose_5
                    // and 7 days payment_chose_0. Any other duration, including 14 and null, gives
                    // payment_chose_11.
                    when (currentTariff?.offer?.duration) {
                        PaymentDays.DAY.duration    -> {
                            visibility(binding.paymentOffer.paymentPriceUaDev, false)
                            visibility(binding.paymentOffer.paymentPriceMonth, false)
                            binding.paymentOffer.time.text =
                                context?.resources?.getString(R.string.payment_chose_5)
                            binding.paymentOffer.price.text = try {
                                defIfNull(currentTariff?.offer?.price).replace(".00", "", true)
                            } catch (e: NumberFormatException) {
                                "0"
                            }
                            binding.paymentBuyNameButton.text =
                                context?.resources?.getString(R.string.subscription_button_text_1)
                            visibility(binding.paymentDesc, true)
                            binding.paymentDesc.text =
                                StringBuilder()
                                    .append(context?.resources?.getString(R.string.payment_card_desc_1))
                                    .append(blank())
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                                    .append(context?.resources?.getString(R.string.payment_card_desc_2))
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                                    .append(blank())
                                    .append(context?.resources?.getString(R.string.payment_card_desc_3))
                                    .toString()
                        }
                        PaymentDays.DAY_7.duration  -> {
                            visibility(binding.paymentOffer.paymentPriceUaDev, false)
                            visibility(binding.paymentOffer.paymentPriceMonth, false)
                            binding.paymentOffer.time.text =
                                context?.resources?.getString(R.string.payment_chose_0)
                            binding.paymentOffer.price.text = try {
                                defIfNull(currentTariff?.offer?.price).replace(".00", "", true)
                            } catch (e: NumberFormatException) {
                                "0"
                            }
                            binding.paymentBuyNameButton.text =
                                context?.resources?.getString(R.string.subscription_button_text_1)
                            visibility(binding.paymentDesc, true)
                            binding.paymentDesc.text =
                                StringBuilder()
                                    .append(context?.resources?.getString(R.string.payment_card_desc_1))
                                    .append(blank())
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                                    .append(context?.resources?.getString(R.string.payment_card_desc_2))
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                                    .append(blank())
                                    .append(context?.resources?.getString(R.string.payment_card_desc_3))
                                    .toString()
                        }
                        PaymentDays.DAY_14.duration -> {
                            visibility(binding.paymentOffer.paymentPriceUaDev, false)
                            visibility(binding.paymentOffer.paymentPriceMonth, false)
                            binding.paymentOffer.time.text =
                                context?.resources?.getString(R.string.payment_chose_11)
                            binding.paymentOffer.price.text = try {
                                defIfNull(currentTariff?.offer?.price).replace(".00", "", true)
                            } catch (e: NumberFormatException) {
                                "0"
                            }
                            binding.paymentBuyNameButton.text =
                                context?.resources?.getString(R.string.subscription_button_text_1)
                            visibility(binding.paymentDesc, true)
                            binding.paymentDesc.text =
                                StringBuilder()
                                    .append(context?.resources?.getString(R.string.payment_card_desc_1))
                                    .append(blank())
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                                    .append(context?.resources?.getString(R.string.payment_card_desc_2))
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                                    .append(blank())
                                    .append(context?.resources?.getString(R.string.payment_card_desc_3))
                                    .toString()
                        }
                        else                        -> {
                            // Identical to the 14-day offer branch.
                            visibility(binding.paymentOffer.paymentPriceUaDev, false)
                            visibility(binding.paymentOffer.paymentPriceMonth, false)
                            binding.paymentOffer.time.text =
                                context?.resources?.getString(R.string.payment_chose_11)
                            binding.paymentOffer.price.text = try {
                                defIfNull(currentTariff?.offer?.price).replace(".00", "", true)
                            } catch (e: NumberFormatException) {
                                "0"
                            }
                            binding.paymentBuyNameButton.text =
                                context?.resources?.getString(R.string.subscription_button_text_1)
                            visibility(binding.paymentDesc, true)
                            binding.paymentDesc.text =
                                StringBuilder()
                                    .append(context?.resources?.getString(R.string.payment_card_desc_1))
                                    .append(blank())
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.price).replace(".00", "", true))
                                    .append(context?.resources?.getString(R.string.payment_card_desc_2))
                                    .append(defIfNull(tariffList?.firstOrNull { it.duration == PaymentDays.MONTH.duration }?.fakePrice).replace(".00", "", true))
                                    .append(blank())
                                    .append(context?.resources?.getString(R.string.payment_card_desc_3))
                                    .toString()
                        }
                    }

                } else {
                    // Without an offer the 30-day price is shown whole, the button uses
                    // subscription_button_text_0 and the description is hidden and emptied.
                    visibility(binding.paymentOffer.paymentPriceUaDev, true)
                    visibility(binding.paymentOffer.paymentPriceMonth, true)
                    binding.paymentOffer.time.text =
                        context?.resources?.getString(R.string.payment_chose_1)
                    binding.paymentOffer.price.text = try {
                        defIfNull(currentTariff?.price).replace(".00", "", true)
                    } catch (e: NumberFormatException) {
                        "0"
                    }
                    binding.paymentBuyNameButton.text =
                        context?.resources?.getString(R.string.subscription_button_text_0)
                    visibility(binding.paymentDesc, false)
                    binding.paymentDesc.text = empty()
                }
            PaymentDays.MONTH_3.duration -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, true)
                visibility(binding.paymentOffer.paymentPriceMonth, true)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_2)
                // Longer plans show a price per month: the price with ".00" removed is parsed as
                // Int and divided by the plan's month count using integer division. "300.00" gives
                // 300 / 3 = "100" and "500" gives "166"; a price that does not parse, such as
                // "299.50", shows "0".
                binding.paymentOffer.price.text = try {
                    (defIfNull(currentTariff?.price, "0").replace(".00", "", true).toInt() / PaymentDays.MONTH_3.month).toString()
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_0)
                visibility(binding.paymentDesc, false)
                binding.paymentDesc.text = empty()
            }
            PaymentDays.MONTH_6.duration  -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, true)
                visibility(binding.paymentOffer.paymentPriceMonth, true)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_3)
                // The same per-month rule with 6 months: "1200.00" shows "200".
                binding.paymentOffer.price.text = try {
                    (defIfNull(currentTariff?.price, "0").replace(".00", "", true).toInt() / PaymentDays.MONTH_6.month).toString()
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_0)
                visibility(binding.paymentDesc, false)
                binding.paymentDesc.text = empty()
            }
            PaymentDays.MONTH_12.duration -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, true)
                visibility(binding.paymentOffer.paymentPriceMonth, true)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_4)
                // 365-day plans divide by 12: "1200" shows "100".
                binding.paymentOffer.price.text = try {
                    (defIfNull(currentTariff?.price, "0").replace(".00", "", true).toInt() / PaymentDays.MONTH_12.month).toString()
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_0)
                visibility(binding.paymentDesc, false)
                binding.paymentDesc.text = empty()
            }
            PaymentDays.MONTH_24.duration -> {
                visibility(binding.paymentOffer.paymentPriceUaDev, true)
                visibility(binding.paymentOffer.paymentPriceMonth, true)
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_12)
                // 730-day plans divide by 24: "2400.00" shows "100".
                binding.paymentOffer.price.text = try {
                    (defIfNull(currentTariff?.price, "0").replace(".00", "", true).toInt() / PaymentDays.MONTH_24.month).toString()
                } catch (e: NumberFormatException) {
                    "0"
                }
                binding.paymentBuyNameButton.text =
                    context?.resources?.getString(R.string.subscription_button_text_0)
                visibility(binding.paymentDesc, false)
                binding.paymentDesc.text = empty()
            }
        }
    }

    internal fun cardInit() {
        // Swaps the add-card prompt for the card view and hands currentCard to it; the view is
        // shown even when currentCard is null.
        visibility(binding.paymentCardAddContainer, false)
        visibility(binding.paymentCard, true)

        binding.paymentCard.currentCard = currentCard

        // Only the type "visa" gets the Visa image; any other value, including null, gets the
        // Mastercard image.
        binding.paymentCard.cardImage.setImageResource(
            when (currentCard?.type) {
                "visa" -> R.drawable.ic_card_visa
                else   -> R.drawable.ic_card_mastercard
            }
        )

        // Every "*" in the mask becomes "** **** **** ", so "5168*1234" is shown as "5168** ****
        // **** 1234"; a mask without "*" is shown as it is.
        binding.paymentCard.cardNumber.text =
            defIfNull(currentCard?.mask).replace("*", "** **** **** ", true)
    }
    // endregion

    enum class PaymentDays(val duration: Long, val month: Int) {
        /**
         * duration is in days and is matched against tariff and offer durations in tariffInit.
         * month is non-zero only from MONTH on, and only MONTH_3 to MONTH_24 are used as divisors,
         * so no division by zero occurs. FOREVER matches no branch in tariffInit.
         */
        FOREVER(0, 0),
        DAY(1, 0),
        DAY_7(7, 0),
        DAY_14(14, 0),
        MONTH(30, 1),
        MONTH_3(90, 3),
        MONTH_6(180, 6),
        MONTH_12(365, 12),
        MONTH_24(730, 24)
    }

    /**
     * Both error hooks are empty, so messages passed here are dropped and retryAction is never
     * called.
     */
    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {}
    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {}
}
