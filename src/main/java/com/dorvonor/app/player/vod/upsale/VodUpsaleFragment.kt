/*
 * Runs a purchase dialog for one video item. The presenter pushes tariffs, saved cards and balance
 * in through initTariff, initCards and initBalance. initTariff opens VodTariffFragment and hands
 * it callbacks, so the main, card and balance setup runs only when that fragment invokes them, and
 * a flag makes each run once. Picks made in child dialogs come back through applyTariff and
 * applyCard, which replace currentTariff or currentCard and redraw. Paying sends an encrypted card
 * token and timestamp to PayingFragment, and on success applyPayment marks the purchase so
 * onDismiss skips dismissListener.
 */
package com.dorvonor.app.player.vod.upsale

import android.app.Dialog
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
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.VodUpsaleSettingsBinding
import com.dorvonor.app.player.vod.upsale.tariff.VodTariffFragment
import com.dorvonor.app.subscription.payment.paycard.PayCardFragment
import com.dorvonor.app.subscription.payment.paying.PayingFragment
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinFragment
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import com.dorvonor.player.common.loadFromUrl
import org.json.JSONObject
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.ArrayList

/**
 * As a Kotlin object there is a single instance, so trafficId, the current tariff and card, and
 * all flags keep their values from one showing to the next unless a caller sets them again.
 */
object VodUpsaleFragment : DialogFragment(), VodUpsaleContract.View {

    private var bind: VodUpsaleSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws
     * NullPointerException, and this includes the stored callbacks that touch the binding.
     */
    private val binding get() = bind!!

    private val presenter: VodUpsaleContract.Presenter by inject()
    /**
     * These are resource ids, not sizes; onResume reads them as floats and multiplies the display
     * size by them.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height

    private var trafficId: Long? = null
    private var trafficTitle: String? = null
    private var trafficImage: String? = null
    private var currentTariff: TrafficItemItemEntity? = null
    private var currentCard: Card? = null

    private var tariffList: List<TrafficItemItemEntity>? = null
    private var cardList: List<Card>? = null

    /**
     * Set by the parental PIN dialog; once true, getAccess no longer prompts for the PIN.
     */
    private var accessGranted = false
    /**
     * Only applyPayment sets this, and onDismiss reads it to decide whether to fire
     * dismissListener.
     */
    private var isSuccessful = false

    /**
     * Each flag turns true after its one-time setup runs, and later invocations of the same
     * callback then do nothing; only the public setters reset them.
     */
    private var mainInitializer = false
    private var cardInitializer = false
    private var balanceInitializer = false

    /**
     * Called by applyPayment after a successful payment; it must be assigned before then or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit

    /**
     * Defaults to a no-op; onDismiss calls it only when the dialog closes without a successful
     * payment.
     */
    private var dismissListener: () -> Unit = {}

    /**
     * tariffInit matches a tariff's duration against duration, counted in days; month is not read
     * in this file.
     */
    enum class PaymentDays(val duration: Long, val month: Int) {
        FOREVER(0, 0),
        DAY(1, 0),
        DAY_7(7, 0),
        MONTH(30, 1),
        MONTH_3(90, 3),
        MONTH_6(180, 6),
        MONTH_12(365, 12),
        MONTH_24(730, 24),
    }

    fun setDismissListener(dismiss: () -> Unit) {
        this.dismissListener = dismiss
    }

    fun getDismissListener(): () -> Unit {
        return this.dismissListener
    }

    fun setMainInitializer(value: Boolean) {
        this.mainInitializer = value
    }

    fun getMainInitializer(): Boolean {
        return this.mainInitializer
    }

    fun setCardInitializer(value: Boolean) {
        this.cardInitializer = value
    }

    fun getCardInitializer(): Boolean {
        return this.cardInitializer
    }

    fun setBalanceInitializer(value: Boolean) {
        this.balanceInitializer = value
    }

    fun getBalanceInitializer(): Boolean {
        return this.balanceInitializer
    }

    fun setTrafficId(id: Long?) {
        trafficId = id
    }

    fun getTrafficId(): Long? {
        return trafficId
    }

    fun setTrafficTitle(title: String?) {
        trafficTitle = title
    }

    fun getTrafficTitle(): String? {
        return trafficTitle
    }

    fun setTrafficImage(image: String?) {
        trafficImage = image
    }

    fun getTrafficImage(): String? {
        return trafficImage
    }

    fun setCurrentTariff(currentTariff: TrafficItemItemEntity?) {
        this.currentTariff = currentTariff
    }

    fun getCurrentTariff(): TrafficItemItemEntity? {
        return currentTariff
    }

    fun setCurrentCard(currentCard: Card?) {
        this.currentCard = currentCard
    }

    fun getCurrentCard(): Card? {
        return this.currentCard
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers this fragment as the presenter's view before any of the presenter's other
        // lifecycle calls.
        presenter.onAttach(this@VodUpsaleFragment)
    }

    override fun onResume() {
        super.onResume()

        context?.apply {
            // Size is display size times a fractional resource, truncated by toInt; with a 1920 px
            // wide display and a factor of 0.6, for example, the width is 1152 px.
            val width = (getDisplayWidth(this) * ResourcesCompat.getFloat(this@VodUpsaleFragment.resources, dialogWidth)).toInt()
            val height = (getDisplayHeight(this) * ResourcesCompat.getFloat(this@VodUpsaleFragment.resources, dialogHeight)).toInt()
            // Background and layout are applied on each resume, when the dialog's window exists.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.ground)))
            dialog?.window?.setLayout(width, height)
        }

        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = VodUpsaleSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // trafficId is passed as it stands, so setTrafficId has to be called before the dialog is
        // shown.
        presenter.onViewCreated(binding, trafficId)

        // The add button and a click on the shown card open the same card picker.
        binding.paymentCardAddContainer.setOnClickListener {
            showPayCardDialog()
        }

        binding.paymentCard.listener = object : AdapterItemClickListener<Card> {
            override fun onClicked(item: Card) {
                showPayCardDialog()
            }

        }

        binding.paymentBuyContainer.setOnClickListener {
            // The payload holds the card hash as token, with defIfNull covering a missing card,
            // and the current time in milliseconds; AESUtil encrypts it before it goes to
            // PayingFragment.
            val data = JSONObject()
            data.put("token", defIfNull(currentCard?.hash))
            data.put("t", System.currentTimeMillis())

            PayingFragment.getInstance().apply {
                // The offer's id is preferred, and the tariff's own id is used when the tariff has
                // no offer or the offer id is null.
                currentOfferId = getCurrentTariff()?.offer?.id ?: getCurrentTariff()?.id
                acquirer = currentCard?.acquirer
                currentTitle = getTrafficTitle()
                currentData = AESUtil.encrypt(data.toString())
                // applyPayment runs only when PayingFragment invokes this listener.
                listener = {
                    applyPayment()
                }
            }.show(childFragmentManager, "TAG_PAYING_DIALOG")
        }

        // The loader stays up until initTariff hides it, through the main-initializer callback
        // when tariffs exist.
        binding.loader.visibility(true)
        activity?.root()?.checkUserLogin()
    }

    private fun showPayCardDialog() {
        PayCardFragment.getInstance().apply {
            // The picker gets the current card and list; both stay null until initCards' callback
            // has run with a non-empty list.
            currentCard = this@VodUpsaleFragment.currentCard
            cardList = this@VodUpsaleFragment.cardList
            listener = {
                this@VodUpsaleFragment.applyCard(it)
            }
        }.show(childFragmentManager, "TAG_CARD_DIALOG")
    }

    override fun onStart() {
        super.onStart()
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
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom Dialog, so that a back press first lets the root activity request focus and
        // handle back, and then closes this dialog as usual.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                activity?.root()?.requestFocusWithDelayMenu()
                activity?.root()?.onBackPressed()
                super.onBackPressed()
            }
        }
    }

    /**
     * An empty list hides the offer and the loader and opens no tariff dialog, which means the
     * main initializer, and with it the price and PIN check, never runs.
     */
    override fun initTariff(dataSource: List<TrafficItemItemEntity>) {
        // With tariffs, the loader is hidden by the main initializer. Without them, it is hidden
        // here.
        if (dataSource.isEmpty()) {
            binding.paymentOffer.visibility(false)
            binding.loader.visibility(false)
        } else {
            tariffList = dataSource

            // The first tariff becomes the default selection.
            currentTariff = dataSource[0]

            binding.paymentOffer.setCurrentTariff(currentTariff)
            binding.paymentOffer.setListener(object : AdapterItemClickListener<TrafficItemItemEntity> {
                override fun onClicked(item: TrafficItemItemEntity) {
                    // A click on the offer reopens the shared VodTariffFragment with the clicked
                    // item as current; a pick then flows back through applyTariff.
                    VodTariffFragment.apply {
                        currentTariff = item
                        tariffList = this@VodUpsaleFragment.tariffList
                        listener = {
                            this@VodUpsaleFragment.applyTariff(it)
                        }
                    }.show(childFragmentManager, "TAG_VOD_UPSALE_TARIFF_DIALOG")
                }

            })

            // The same shared fragment is configured again, here with the one-time main
            // initializer; takeUnless yields null when it is already added, so show is skipped
            // rather than called twice.
            VodTariffFragment.apply {
                currentTariff = this@VodUpsaleFragment.currentTariff
                tariffList = this@VodUpsaleFragment.tariffList
                listener = {
                    this@VodUpsaleFragment.applyTariff(it)
                }
                // This fills the offer labels and price, swaps the loader for the offer views,
                // focuses the offer, and only then checks parental access.
                mainInitializer = {
                    if (!this@VodUpsaleFragment.mainInitializer) {
                        tariffInit()

                        binding.paymentPrice.bind(currentTariff, empty())

                        binding.loader.visibility(false)
                        binding.paymentOffer.visibility(true)
                        binding.paymentPrice.visibility(true)
                        binding.paymentOffer.requestFocus()

                        this@VodUpsaleFragment.mainInitializer = true

                        getAccess()
                    }
                }
            }.takeUnless { it.isAdded }?.show(childFragmentManager, "TAG_VOD_UPSALE_TARIFF_DIALOG")
        }
        Timber.d("initPayment: $dataSource")
    }

    override fun showErrorMessage(title: String?, onClickListener: () -> Unit) {

    }

    override fun showErrorMessage(errorTextId: Int, onClickListener: () -> Unit) {

    }

    /**
     * The PIN prompt appears only when access was not yet granted and the root's preferences
     * protect purchases; the dismiss callback sends a back press to the root activity.
     */
    private fun getAccess() {
        activity?.root()?.also {
            if (!accessGranted && it.getPrefs().protectPurchases) {
                ProfileParentalPinFragment.newInstance(true).apply {
                    setOnDismissListener(object : ProfileParentalPinFragment.OnDismissListener {
                        override fun onDismiss() {
                            it.onBackPressed()
                        }

                        override fun accessGranted() {
                            accessGranted = true
                        }

                    })
                    it.openDialogFragment(this, ProfileParentalPinFragment.TAG)
                }
            }
        }
    }

    /**
     * The card setup is not run here but stored on VodTariffFragment, so the card views change
     * only when that fragment invokes cardInitializer.
     */
    override fun initCards(dataSource: ArrayList<Card>) {
        VodTariffFragment.cardInitializer = {
            if (!cardInitializer) {
                // With no cards, only the add button shows and buying is hidden until applyCard
                // restores the buy button.
                if (dataSource.isEmpty()) {
                    binding.paymentCardAddContainer.visibility(true)
                    binding.paymentCard.visibility(false)
                    binding.paymentBuyContainer.visibility(false)
                } else {
                    binding.paymentCardTitle.visibility(true)
                    binding.paymentBuyContainer.visibility(true)

                    cardList = dataSource

                    // cardList was assigned on the line above, so the !! does not fail here; the
                    // first card becomes the default.
                    currentCard = cardList!![0]

                    cardInit()
                }
                cardInitializer = true
            }
        }

        Timber.d("initCards: $dataSource")
    }

    /**
     * Like cards, balance setup is stored as a callback, and a null or empty balance hides the
     * balance view.
     */
    override fun initBalance(dataSource: String?) {
        VodTariffFragment.balanceInitializer = {
            if (!balanceInitializer) {
                if (dataSource.isNullOrEmpty()) {
                    binding.paymentBalance.visibility(false)
                } else {
                    binding.paymentBalance.visibility(true)
                    binding.paymentBalance.bind(dataSource)
                }
                balanceInitializer = true
            }
        }

        Timber.d("initBalance: $dataSource")
    }

    override fun errorData(item: ErrorModel) {
        // Errors are only logged; the view does not change.
        Timber.d("errorData: ${item.message}")
    }

    /**
     * Runs the same root-activity focus and back sequence as a dialog back press, then dismisses;
     * isSuccessful is left as it is, so onDismiss still fires dismissListener unless a payment
     * already succeeded.
     */
    override fun closePayment() {
        activity?.root()?.requestFocusWithDelayMenu()
        activity?.root()?.onBackPressed()
        dismiss()
    }

    /**
     * Called back from VodTariffFragment; it redraws the offer view, the period labels and the
     * price for the new tariff.
     */
    private fun applyTariff(newTariff: TrafficItemItemEntity) {
        currentTariff = newTariff

        binding.paymentOffer.setCurrentTariff(currentTariff)

        tariffInit()

        binding.paymentPrice.bind(currentTariff, empty())
    }

    /**
     * Shows the buy button as well, because it stays hidden while the card list is empty until a
     * card is chosen.
     */
    private fun applyCard(newCard: Card) {
        currentCard = newCard

        cardInit()

        binding.paymentCard.requestFocus()
        binding.paymentBuyContainer.visibility(true)
    }

    private fun applyPayment() {
        // The flag is set before dismiss, because dismiss leads to onDismiss, which must see it to
        // skip dismissListener.
        isSuccessful = true
        listener()
        dismiss()
    }

    /**
     * Any close without a successful payment, including back press and closePayment, notifies
     * dismissListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isSuccessful) {
            dismissListener()
        }
    }

    /**
     * Public, but it reads the binding, so it can be called only while the view exists.
     */
    fun tariffInit() {
        binding.paymentOffer.titleLabel.text = context?.resources?.getString(R.string.vod_upsale_title)
        binding.paymentOffer.title.text = trafficTitle
        binding.paymentOffer.image.loadFromUrl(defIfNull(trafficImage), R.drawable.vod_no_item)

        // The match is on the tariff's duration in days. A null duration, or one not in
        // PaymentDays (for example 14), clears the period label.
        when (currentTariff?.duration) {
            // Each branch sets the same button text and hides and clears the description; only the
            // period label differs.
            PaymentDays.FOREVER.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_9)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.DAY.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_5)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.DAY_7.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_0)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.MONTH.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_1)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.MONTH_3.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_2)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.MONTH_6.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_3)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.MONTH_12.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_4)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            PaymentDays.MONTH_24.duration -> {
                binding.paymentOffer.time.text = context?.resources?.getString(R.string.payment_chose_12)

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }

            else -> {
                // For example, a 14-day tariff reaches this branch and shows no period label.
                binding.paymentOffer.time.text = empty()

                binding.paymentBuyNameButton.text = context?.resources?.getString(R.string.subscription_button_text_0)

                binding.paymentDesc.visibility(false)
                binding.paymentDesc.text = empty()
            }
        }
    }

    private fun cardInit() {
        binding.paymentCardAddContainer.visibility(false)
        binding.paymentCard.visibility(true)

        binding.paymentCard.currentCard = currentCard

        // The comparison is exact and case-sensitive, so any other type, including null or "VISA",
        // gets the Mastercard icon.
        val cardImage = if (currentCard?.type == "visa")
            R.drawable.ic_card_visa else R.drawable.ic_card_mastercard

        binding.paymentCard.cardImage.setImageResource(cardImage)
        // Each "*" in the mask, with missing masks treated via defIfNull, is replaced by a grouped
        // prefix; a mask of "*1234" becomes "** **** **** 1234".
        binding.paymentCard.cardNumber.text = defIfNull(currentCard?.mask).replace("*", "** **** **** ", true)
    }

}
