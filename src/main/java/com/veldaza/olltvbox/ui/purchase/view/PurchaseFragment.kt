/*
 * Runs a card payment screen for a subscription plan: it collects a card number in four-digit
 * groups, expiry month and year and CVV, checks them, and sends them to a payment server. Plan,
 * subscription names and auto-renewal mode come through companion fields that newInstance sets
 * before the fragment is created. On confirm, validateData builds a CardDataHolder, purchase turns
 * it into JSON and encrypts it on an AsyncTask thread, and makePaymentRequest posts it as a
 * URL-encoded form. The reply is parsed back on the UI thread and either finishes the activity
 * after a success dialog or marks every field as wrong.
 */
package com.veldaza.olltvbox.ui.purchase.view

import android.annotation.SuppressLint
import android.app.Fragment
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.veldaza.olltvbox.ErrorEditText
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.error.ErrorFragment.Companion.displayError
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.entity.PlanEntity
import com.veldaza.olltvbox.rest.entity.user.PaymentResponse
import com.veldaza.olltvbox.ui.purchase.CardDataHolder
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.common.payment.EncryptData
import com.veldaza.olltvbox.util.KeyboardUtils
import com.veldaza.olltvbox.util.hideSoftKeyboard
import com.veldaza.olltvbox.util.showToast
import com.google.gson.Gson
import info.guardianproject.netcipher.NetCipher
import kotlinx.android.synthetic.main.fragment_purchase_card.*
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment holding the card form; its plan and renewal settings come from companion fields, not
 * from arguments, so they are shared by every instance.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class PurchaseFragment : Fragment() {

    /**
     * Current month, 1 to 12, because Calendar.MONTH counts from 0; set in onViewCreated.
     */
    private var month: Int = 0
    private lateinit var calendar: Calendar
    /**
     * Current four-digit year; validateData compares the entered two-digit year with its last two
     * digits.
     */
    private var year: Int = 0

    /**
     * State written by newInstance and read later by the instance, so the most recent newInstance
     * call decides what every PurchaseFragment shows and sends.
     */
    companion object{

        var subsNames: HashMap<String, String>? = null

        var planEntity: PlanEntity? = null

        var autoProlongGlobal: Boolean = true

        /**
         * Stores the arguments in the companion, then returns a bare fragment; the returned
         * fragment reads them only once its view exists.
         */
        fun newInstance(planEntity: PlanEntity, subsNames: HashMap<String, String>?, autoProlong: Boolean = true): PurchaseFragment {
            Companion.planEntity = planEntity
            Companion.subsNames = subsNames
            autoProlongGlobal = autoProlong
            return PurchaseFragment()
        }

        val TAG: String = PurchaseFragment::class.java.simpleName

        /**
         * Sizes that validateData and the text watchers use: four groups of 4 digits, a 3-digit
         * CVV and 2-digit month and year.
         */
        const val CHARS_IN_FIELD = 4
        const val CHARS_IN_CVV = 3
        const val CHARS_IN_DATE = 2

    }

    /**
     * Set on every confirm click by validateData, even when the input has errors; purchase reads
     * it only after validation passes.
     */
    private var cardDataHolder: CardDataHolder? = null

    /**
     * Inflates the card layout and asks focus for its root; returns null when there is no
     * inflater.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) = inflater?.inflate(R.layout.fragment_purchase_card, container, false)
            ?.apply { requestFocus() }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkProlongView()

        iv_card_form_subtitle.text =
                String.format(Locale.getDefault(), this.getString(R.string.purchase_card_to_payment), planEntity?.price)

        // Date is sampled once per view creation, so expiry checks use the date the form was
        // opened.
        calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1

        // Each call watches the first view in the array and moves focus to the first argument once
        // it is full, so typing flows number_1 → number_2 → number_3 → number_4 → month; the other
        // array entries only have their errors cleared on change.
        addTextWatcher(et_card_form_number_2, arrayOf(et_card_form_number_1, et_card_form_number_2, et_card_form_number_3, et_card_form_number_4))
        addTextWatcher(et_card_form_number_3, arrayOf(et_card_form_number_2, et_card_form_number_1, et_card_form_number_3, et_card_form_number_4))
        addTextWatcher(et_card_form_number_4, arrayOf(et_card_form_number_3, et_card_form_number_1, et_card_form_number_2, et_card_form_number_4))
        addTextWatcher(et_card_form_month, arrayOf(et_card_form_number_4, et_card_form_number_1, et_card_form_number_2, et_card_form_number_3))
        // Month full at 2 chars moves to year, year full at 2 moves to CVV.
        addTextWatcher(et_card_form_year, arrayOf(et_card_form_month), CHARS_IN_DATE)
        addTextWatcher(et_card_form_cvv, arrayOf(et_card_form_year), CHARS_IN_DATE)

        // Three CVV digits move focus to the confirm button.
        addTextWatcher(btn_card_form_confirm, arrayOf(et_card_form_cvv), CHARS_IN_CVV)

        // Focus on the button hides the keyboard that the edit fields open on focus.
        btn_card_form_confirm.setOnFocusChangeListener { view, b ->
            if (b)
                activity!!.hideSoftKeyboard()
        }
        // Purchase starts only when validateData reports no errors.
        btn_card_form_confirm.setOnClickListener {
            if (validateData())
                purchase()
        }

        // Each of these edit fields opens the soft keyboard when it gains focus.
        KeyboardUtils.setOnFocusShowKeyboardListener(arrayOf<EditText>(et_card_form_number_1,
                et_card_form_number_2,
                et_card_form_number_3,
                et_card_form_number_4,
                et_card_form_month,
                et_card_form_year,
                et_card_form_cvv))
    }

    /**
     * Without auto-renewal the renewal row is hidden and the card uses a fully rounded background;
     * with it the bottom strip toggles the checkbox, so the whole row is clickable.
     */
    private fun checkProlongView() {
        if (!autoProlongGlobal) {
            card_form_prolong_group.visibility = View.GONE
            iv_card_form_background.setBackgroundResource(R.drawable.card_background_full_rounded)
        } else {
            card_form_prolong_group.visibility = View.VISIBLE
            iv_card_form_background_bottom.setOnClickListener {
                cb_card_form_prolong_check.isChecked = !cb_card_form_prolong_check.isChecked
            }
            iv_card_form_background.setBackgroundResource(R.drawable.card_background_top_rounded)
        }
    }

    /**
     * Marks each wrong field with showError, shows one toast if anything failed, and returns true
     * only when all checks pass.
     */
    private fun validateData(): Boolean {
        val chars1 = et_card_form_number_1!!.text.toString()
        val chars2 = et_card_form_number_2!!.text.toString()
        val chars3 = et_card_form_number_3!!.text.toString()
        val chars4 = et_card_form_number_4!!.text.toString()
        val month = et_card_form_month!!.text.toString()
        val year = et_card_form_year!!.text.toString()
        val cvv = et_card_form_cvv!!.text.toString()

        var hasErrors = false

        // Each group must hold exactly 4 characters, since the watchers block longer input; one
        // short group marks all four groups.
        if (chars1.isEmpty() || chars1.length < CHARS_IN_FIELD || chars2.isEmpty() || chars2.length < CHARS_IN_FIELD || chars3.isEmpty() || chars3.length < CHARS_IN_FIELD || chars4.isEmpty() || chars4.length < CHARS_IN_FIELD) {
            et_card_form_number_1!!.showError()
            et_card_form_number_2!!.showError()
            et_card_form_number_3!!.showError()
            et_card_form_number_4!!.showError()

            hasErrors = true
        }

        if (month.isEmpty() || month.length < CHARS_IN_DATE) {
            et_card_form_month!!.showError()

            hasErrors = true
        } else {
            if (month.toInt() < 1 || month.toInt() > 12) {
                et_card_form_month!!.showError()

                hasErrors = true
            }
        }

        if (year.isEmpty() || year.length < CHARS_IN_DATE) {
            et_card_form_year!!.showError()

            hasErrors = true
        } else {
            // two-digit year compared against the current year; in the current year the month must not be past
            if (year.toInt() <= this.year % 2000) {
                if (year.toInt() == this.year % 2000) {
                    if (month.isNotEmpty() && month.toInt() < this.month) {
                        et_card_form_month!!.showError()

                        hasErrors = true
                    }
                } else {
                    et_card_form_year!!.showError()

                    hasErrors = true
                }
            }
        }

        if (cvv.isEmpty() || cvv.length < CHARS_IN_CVV) {
            et_card_form_cvv!!.showError()

            hasErrors = true
        }

        // One toast covers all errors; the fields themselves show which ones failed.
        if (hasErrors)
            showToast(activity, getString(R.string.str_data_input_error))

        // The card number is the four groups joined, 16 characters when valid.
        cardDataHolder = CardDataHolder(chars1 + chars2 + chars3 + chars4,
                month,
                year,
                cvv)

        return !hasErrors
    }

    /**
     * Used when the server rejects the payment, since the reply does not say which field was
     * wrong.
     */
    private fun showErrorsForAll() {
        et_card_form_number_1!!.showError()
        et_card_form_number_2!!.showError()
        et_card_form_number_3!!.showError()
        et_card_form_number_4!!.showError()
        et_card_form_month!!.showError()
        et_card_form_year!!.showError()
        et_card_form_cvv!!.showError()
    }

    /**
     * Runs the given lambda once on an AsyncTask background thread and returns nothing to the UI
     * thread.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            handler()
            return null
        }
    }

    /**
     * Shows the progress indicator, packs the card data into JSON, then encrypts and sends it off
     * the UI thread.
     */
    private fun purchase() {
        purchase_progress.visibility = View.VISIBLE
        val json = JSONObject()
        cardDataHolder?.apply {
            json.put("number", cardNumber)
            json.put("month", cardMonth)
            json.put("year", cardYear)
            json.put("cvv", cardCVV)
            // Millisecond timestamp added next to the card fields, so two submissions of the same
            // card give different plaintext.
            json.put("t", System.currentTimeMillis())
        }
        doAsync {
            try {
                // Encryption and the network call both run on the background thread;
                // makePaymentRequest hands the result back to the UI thread itself.
                val data = AESUtil.encrypt(json.toString())
                Log.e(TAG, "encrypted data:")
                makePaymentRequest(data)
            } catch (e: RuntimeException) {
                activity?.runOnUiThread {
                    purchase_progress.visibility = View.GONE
                    displayError(activity!!, getString(R.string.err_server_error))
                }
            }
        }.execute()
    }

    /**
     * Sends the params as a URL-encoded POST over a NetCipher HTTPS connection with 15-second
     * connect and read timeouts, and returns the body as one string.
     */
    private fun performPostCall(requestURL: String, postDataParams: HashMap<String, String>): String {
        val url: URL
        var response = ""
        try {
            url = URL(requestURL)
            val conn = NetCipher.getHttpsURLConnection(url)
            conn.readTimeout = 15000
            conn.connectTimeout = 15000
            conn.requestMethod = "POST"
            conn.doInput = true
            conn.doOutput = true


            val os = conn.outputStream
            val writer = BufferedWriter(
                    OutputStreamWriter(os, "UTF-8"))

            val postData = this.getPostDataString(postDataParams)
            Log.e(TAG, "url: $url")
            writer.write(postData)

            writer.flush()
            writer.close()
            os.close()
            // Reading the response code makes the connection finish sending and wait for the reply
            // before the body is read.
            conn.responseCode

            val `in` = BufferedReader(InputStreamReader(conn.inputStream))

            // Lines are joined without separators, which is enough for a one-object JSON reply.
            do {
                val line = `in`.readLine() ?: break
                response += line

            } while (true)
        } catch (e: Exception) {
            // Any failure is only printed, so the caller gets an empty string or whatever part of
            // the body was read.
            e.printStackTrace()
        }

        return response
    }

    /**
     * Builds form data: {a=1, b=x y} becomes "a=1&b=x+y"; pair order follows HashMap iteration,
     * not insertion.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun getPostDataString(params: HashMap<String, String>): String {
        val result = StringBuilder()
        var first = true
        for (entry in params.entries) {
            if (first)
                first = false
            else
                result.append("&")

            result.append(URLEncoder.encode(entry.key, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(entry.value, "UTF-8"))
        }

        return result.toString()
    }

    /**
     * Called on the background thread from purchase; blocks until the POST returns.
     */
    internal fun makePaymentRequest(encryptData: EncryptData) {
        val nonNullPlanEntity = planEntity
        if (nonNullPlanEntity == null) {
            purchase_progress.visibility = View.GONE
            displayError(activity!!, getString(R.string.str_crypt_error))
            return
        }
        // Tariff map keys are parsed as integer subscription ids; a missing tariffs map leaves the
        // list empty.
        val subscriptionIds = mutableListOf<Int>()
        nonNullPlanEntity.tariffs?.forEach {
            subscriptionIds.add(it.key.toInt())
        }
        val apiParamsHolder = ApiParamsHolder.getHolder()
        // Device details come from ApiParamsHolder; the amount is the literal "error" when the
        // plan has no price.
        val params = hashMapOf(
                "mac" to "",
                "serial_number" to apiParamsHolder.serialNumber,
                "device_type" to apiParamsHolder.deviceType,
                "device_model" to apiParamsHolder.deviceModel,
                "ver" to apiParamsHolder.ver,
                "lang" to apiParamsHolder.requestLang,
                "build" to apiParamsHolder.buildVersion,
                "manufacturer" to apiParamsHolder.manufacture,
                "component" to "android",
                "amount" to (nonNullPlanEntity.price ?: "error"),
                "autoProlongGlobal" to getProlongState(),
                "data" to encryptData.data,
                "key" to encryptData.key)
        subscriptionIds.forEach {
            params["subs[]"] = "$it"
        }
        // The endpoint comes from the olltvbox.bankcard.url system property, with a built-in
        // default when it is unset.
        val response = performPostCall(if ("PROD" == "PROD") System.getProperty("olltvbox.bankcard.url", "https://pay.streaming.example/smartAPI/bankCard") else "https://pay-dev.streaming.example/smartAPI/bankCard", params)
        Log.e("testPay", response)
        Log.e("testPay", getProlongState())
        // Views can only be touched on the UI thread, so the result handling is posted there.
        activity?.runOnUiThread {
            purchase_progress.visibility = View.GONE
            handleResponse(response)
        }
    }

    /**
     * "1" only when auto-renewal is offered and the checkbox is ticked; otherwise "0".
     */
    private fun getProlongState(): String {
        return if (!autoProlongGlobal) {
            "0"
        } else {
            if (cb_card_form_prolong_check.isChecked) {
                "1"
            } else {
                "0"
            }
        }
    }

    /**
     * Parses the reply with Gson into PaymentResponse; an empty reply parses to null and takes the
     * failure branch.
     */
    private fun handleResponse(response: String) {
        try {
            val parsedResponse = Gson().fromJson(response, PaymentResponse::class.java)
            // On success the dialog button reports the purchased subscription ids to the app-wide
            // observable and closes the activity.
            if (parsedResponse != null && parsedResponse.isOk) {
                displayError(activity!!,
                        getString(R.string.str_purchase_success),
                        getString(R.string.str_continue),
                        object : ErrorFragment.OnErrorButtonClickListener {
                            override fun onErrorButtonClick() {
                                val subs = arrayListOf<Int>()
                                planEntity?.tariffs?.forEach {
                                    subs.add(it.key.toInt())
                                }
                                OllTvApplication.updateObservable.notifyItemPurchased(subs)
                                activity?.finish()
                            }
                        })
            } else {
                // Failure marks every field, then shows the server error text in brackets.
                showErrorsForAll()
                // Example: message "Declined" and error "51" give "Declined 51"; with no message
                // only the error is shown, which may be null.
                val error: String? =
                        if (parsedResponse?.message == null)
                            parsedResponse?.error
                        else
                            "${parsedResponse.message} ${parsedResponse.error}"
                displayError(activity!!, getString(R.string.err_server_error) + "\n[$error]")
            }
        } catch (e: JSONException) {
            displayError(activity!!, getString(R.string.err_server_error))
        }
    }

    // Keeps views[0] at most charsInField long and moves focus to the next view once it is full
    private fun addTextWatcher(view: View, views: Array<ErrorEditText>, charsInField: Int = CHARS_IN_FIELD) {
        views[0].addTextChangedListener(object : TextWatcher {
            // Snapshot of the text before each edit, used to undo input that goes past the limit.
            private lateinit var text: String

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                text = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Detached while the watcher edits the field, so its own setText does not call it
                // again; it is attached again at the end.
                views[0].removeTextChangedListener(this)

                for (itView in views) {
                    if (itView.isErrorDisplaying)
                        itView.dissmissError()
                }

                // Example with limit 4: "1234" plus a typed "5" becomes "12345", so the field goes
                // back to "1234" with the cursor at the end.
                if (s.length > charsInField) {
                    views[0].setText(text)
                    views[0].setSelection(text.length)
                }

                // Focus moves on only when the field is exactly full, so deleting a character
                // keeps focus in place.
                if (s.length == charsInField)
                    view.requestFocus()

                views[0].addTextChangedListener(this)
            }
        })
    }
}
