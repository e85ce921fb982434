/*
 * Shows a dialog where the user types a card number, expiry date and CVV on an in-layout numeric
 * keyboard, then passes them to a presenter on save. Tapping or focusing a field leads to
 * showKeyboard, which marks that field active, docks the keyboard beside it and sends key presses
 * to it. lastItem holds the active field so the next switch or hide can deactivate it. The
 * presenter reads input through getCard, getDate and getCVV and answers through the error, loading
 * and success methods.
 */
package com.dorvonor.app.ui.profile.cards.add

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.LoaderDialog
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.setSafeOnClickListener
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentProfileAddCardBinding
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.KeyboardTextView
import com.dorvonor.app.view.keyboard.NumericKeyboardView
import org.koin.android.ext.android.inject

class ProfileAddCardFragment :
    BaseMvpDialogFragment<ProfileAddCardContract.View, ProfileAddCardContract.Presenter>(),
    ProfileAddCardContract.View {

    companion object {
        fun getInstance(): ProfileAddCardFragment = ProfileAddCardFragment()
    }

    override val presenter by inject<ProfileAddCardContract.Presenter>()
    /**
     * Must be assigned before onCardAdded runs, since that method invokes it and an unset lateinit
     * throws.
     */
    lateinit var listener: () -> Unit
    /**
     * Created on the first loading call and reused by later ones.
     */
    var loaderDialog: LoaderDialog? = null

    private var bind: FragmentProfileAddCardBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because bind is null there; every
     * view accessor below reads through it and has the same limit.
     */
    private val binding: FragmentProfileAddCardBinding
        get() = bind!!

    /**
     * Field the keyboard currently types into; its active flag is cleared when another field takes
     * over or the keyboard hides, and onFocusClose picks focus targets from its type.
     */
    private var lastItem: KeyboardTextView? = null

    private val profileKeyboard: NumericKeyboardView
        get() = binding.profileKeyboard
    private val tvProfileAddCard: CardTextView
        get() = binding.tvProfileAddCard
    private val tvProfileAddCardDate: CardTextViewDate
        get() = binding.tvProfileAddCardDate
    private val tvProfileAddCardCVV: CardTextViewCVV
        get() = binding.tvProfileAddCardCVV
    private val tvProfileAddCardSave: TextView
        get() = binding.tvProfileAddCardSave
    private val tvProfileAddCardError: TextView
        get() = binding.tvProfileAddCardError
    private val tvProfileAddCardDateError: TextView
        get() = binding.tvProfileAddCardDateError
    private val tvProfileAddCardCVVError: TextView
        get() = binding.tvProfileAddCardCVVError
    private val clErrorCard: ConstraintLayout
        get() = binding.clErrorCard

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pairs with presenter.onDestroy in onDestroy.
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentProfileAddCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap toggles the keyboard, while gaining focus always opens it for that field.
        tvProfileAddCard.setOnClickListener { switchInputState(tvProfileAddCard) }
        tvProfileAddCard.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showKeyboard(tvProfileAddCard)
        }
        tvProfileAddCardDate.setOnClickListener { switchInputState(tvProfileAddCardDate) }
        tvProfileAddCardDate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showKeyboard(tvProfileAddCardDate)
        }
        tvProfileAddCardCVV.setOnClickListener { switchInputState(tvProfileAddCardCVV) }
        tvProfileAddCardCVV.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showKeyboard(tvProfileAddCardCVV)
        }
        // The presenter pulls the field values back through getCard, getDate and getCVV.
        tvProfileAddCardSave.setSafeOnClickListener { presenter.saveCard() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is logged again.
        FirebaseAnalyticsHelper.logScreen("Профіль - Спосіб оплати - додати карточку")
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            if (loaderDialog == null) {
                loaderDialog = LoaderDialog()
            }
            loaderDialog?.show(parentFragmentManager, ErrorFragment.TAG)
        } else {
            // With no loader created yet, this does nothing.
            loaderDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding after the view is gone; view accessors throw until the next
        // onCreateView.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * If the keyboard is open, any tap hides it, even on another field, so tapping a second field
     * closes rather than switches.
     */
    internal fun switchInputState(keyboardTextView: KeyboardTextView?) {
        if (isKeyboardVisible()) {
            hideKeyboard()
        } else {
            showKeyboard(keyboardTextView)
        }
    }

    private fun hideKeyboard() {
        // When changeVisibility reports false, nothing else happens and lastItem stays active.
        if (!profileKeyboard.changeVisibility(View.GONE)) return
        lastItem?.let {
            it.isInputActive = false
        }
    }

    internal fun showKeyboard(keyboardTextView: KeyboardTextView?) {
        // If the keyboard does not change visibility, lastItem and the key listener stay as they
        // were.
        if (!profileKeyboard.changeVisibility(View.VISIBLE)) return
        // Clearing the old field before setting the new one leaves at most one field active;
        // passing the same field leaves it active.
        lastItem?.let {
            it.isInputActive = false
        }
        lastItem = keyboardTextView
        lastItem?.let {
            it.isInputActive = true
        }
        changeKeyboardPosition(keyboardTextView)

        profileKeyboard.requestKeyFocus()

        // Replaces any earlier listener; keys go to the keyboardTextView captured here, while
        // focus moves read lastItem.
        profileKeyboard.setOnKeyboardEventsListener(object :
            BaseKeyboardView.OnKeyboardEventsListener {
            override fun onKeyClicked(keyText: String) {
                keyboardTextView?.addSymbol(keyText)
            }

            override fun onDelete() {
                keyboardTextView?.deleteSymbol()
            }

            // Moves focus between the card fields when navigating out of the keyboard
            override fun onFocusClose(focusDirection: Int) {
                when {
                    // skipOneSetVisible is called before the field regains focus, because that
                    // field's focus listener calls showKeyboard.
                    focusDirection == View.FOCUS_LEFT -> {
                        profileKeyboard.skipOneSetVisible()
                        lastItem?.requestFocus()
                        hideKeyboard()
                    }
                    focusDirection == View.FOCUS_UP -> {
                        // Up moves from date or CVV to the card number; up from the card number
                        // does nothing.
                        if (lastItem is CardTextViewCVV || lastItem is CardTextViewDate) {
                            tvProfileAddCard.requestFocus()
                            hideKeyboard()
                        }
                    }
                    focusDirection == View.FOCUS_RIGHT -> {
                        // Right only moves from date to CVV; other fields ignore it.
                        if (lastItem is CardTextViewDate) {
                            hideKeyboard()
                            tvProfileAddCardCVV.requestFocus()
                        }
                    }
                    focusDirection == View.FOCUS_DOWN -> {
                        // Down moves from card number to date, and from date or CVV to the save
                        // button.
                        when (lastItem) {
                            is CardTextView -> {
                                // Hiding first lets the date field's focus listener then open the
                                // keyboard again for the date.
                                hideKeyboard()
                                tvProfileAddCardDate.requestFocus()
                            }
                            is CardTextViewCVV, is CardTextViewDate -> {
                                tvProfileAddCardSave.requestFocus()
                                hideKeyboard()
                            }
                        }
                    }
                }
            }
        })
        // Opening the keyboard on any field clears all error messages shown by the last save.
        hideErrors()
    }

    private fun isKeyboardVisible(): Boolean {
        return profileKeyboard.visibility == View.VISIBLE
    }

    /**
     * Back is always consumed: the first press closes the keyboard, a later one dismisses the
     * dialog.
     */
    override fun onBackPressedAction(): Boolean {
        if (isKeyboardVisible()) {
            profileKeyboard.skipOneSetVisible()
            hideKeyboard()
        } else {
            dismiss()
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Posted so focus is asked for once the view is attached; the focus listener then opens
        // the keyboard on the card number.
        tvProfileAddCard.post {
            tvProfileAddCard.requestFocus()
        }
    }

    private fun hideErrors() {
        tvProfileAddCardError.setVisibleOrGone(false)
        tvProfileAddCardDateError.setVisibleOrGone(false)
        tvProfileAddCardCVVError.setVisibleOrGone(false)
        // Also hides the container that showDateError and showCVVError reveal.
        clErrorCard.setVisibleOrGone(false)
    }

    /**
     * Clones the current root constraints so other views keep their layout, then aligns the
     * keyboard's top and bottom with the field and puts its start after the field's end, with a
     * keyboard_view_margin gap. A null field leaves the keyboard where it is.
     */
    private fun changeKeyboardPosition(keyboardTextView: KeyboardTextView?) {
        keyboardTextView?.let {
            val set = ConstraintSet()
            set.clone(binding.root)
            set.connect(
                profileKeyboard.id,
                ConstraintSet.BOTTOM,
                it.id,
                ConstraintSet.BOTTOM,
                0
            )
            set.connect(
                profileKeyboard.id,
                ConstraintSet.START,
                it.id,
                ConstraintSet.END,
                resources.getDimensionPixelSize(R.dimen.keyboard_view_margin)
            )
            set.connect(
                profileKeyboard.id,
                ConstraintSet.TOP,
                it.id,
                ConstraintSet.TOP,
                0
            )
            set.applyTo(binding.root)
        }
    }

    /**
     * Read by the presenter when save is clicked.
     */
    override fun getCard(): String {
        return tvProfileAddCard.inputText
    }

    override fun getDate(): String {
        return tvProfileAddCardDate.inputText
    }

    override fun getCVV(): String {
        return tvProfileAddCardCVV.inputText
    }

    /**
     * The card-number error stands alone, while date and CVV errors also reveal their shared
     * clErrorCard container.
     */
    override fun showCardError() {
        tvProfileAddCardError.setVisibleOrGone(true)
    }

    override fun showDateError() {
        clErrorCard.setVisibleOrGone(true)
        tvProfileAddCardDateError.setVisibleOrGone(true)
    }

    override fun showCVVError() {
        clErrorCard.setVisibleOrGone(true)
        tvProfileAddCardCVVError.setVisibleOrGone(true)
    }

    /**
     * The loader hides, then the listener is told, then the dialog closes.
     */
    override fun onCardAdded() {
        showLoading(false)
        listener()
        closeCard()
    }

    override fun closeCard() {
        dismiss()
    }

    /**
     * The loader is hidden first so it does not stay over the error dialog.
     */
    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        showLoading(false)
        ErrorFragment.newInstance(message).apply {
            show(parentFragmentManager, ErrorFragment.TAG)
            setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                override fun onErrorClick() {
                    // Inside apply this dismiss belongs to the error dialog, so the add-card
                    // dialog stays open.
                    dismiss()
                }
            })
        }
    }
}
