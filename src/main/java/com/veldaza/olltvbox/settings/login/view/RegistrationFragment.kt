/*
 * Shows a Leanback guided step where the user enters a phone number and asks the server to
 * register it. The screen has an editable phone action and a Continue action, with ids 0 and 1
 * that also match their list positions. Tapping the phone action copies the typed text into its
 * visible description. Continue validates and normalizes the number, then sends it through
 * UserService.register. If the server accepts it, the flow moves on to
 * CompleteRegistrationFragment with the normalized number.
 */
package com.veldaza.olltvbox.settings.login.view

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import android.text.InputType
import android.util.Log

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.showToast
import com.veldaza.olltvbox.util.StringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Регистрация по номеру телефона
 */
class RegistrationFragment : GuidedStepFragment() {

    companion object {
        val TAG = RegistrationFragment::class.java.simpleName

        /**
         * The phone action is added first, so its id also equals its adapter position, and
         * changeDescription relies on that.
         */
        const val ACTION_PHONE = 0L
        const val ACTION_ENTER = 1L
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = DigitsInputStylist()

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
            GuidanceStylist.Guidance(activity.getString(R.string.str_login_reg), null, null, null)

    override fun onCreateGuidanceStylist(): GuidanceStylist = OllGuidanceStylish()

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addEditableAction(actions, ACTION_PHONE, getString(R.string.str_registration_phone),
                getString(R.string.str_registration_phone), InputType.TYPE_CLASS_TEXT, null)
        addAction(actions, ACTION_ENTER, getString(R.string.str_continue))
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            ACTION_PHONE -> changeDescription(action)
            ACTION_ENTER -> registration()
        }
    }

    /**
     * Mirrors the typed text into the description so the row shows the entered number once editing
     * ends. The row is refreshed at position action.id, which matches only because the phone
     * action is first in the list.
     */
    private fun changeDescription(action: GuidedAction) {
        action.inputType
        action.description = action.editDescription
        guidedActionsStylist.actionsGridView?.adapter?.notifyItemChanged(action.id.toInt())
    }


    private fun registration() {
        val phoneAction = findActionById(ACTION_PHONE)
        val phone = phoneAction.editDescription.toString()

        // This is a plain length check on the raw text before any normalization; an 8-character
        // entry such as "12345678" is rejected with an input-error toast.
        if (phone.length < 9) {
            showToast(activity, getString(R.string.str_data_input_error))
            return
        }
        // The try block covers only the synchronous part, meaning normalization and queuing the
        // request. The callbacks run later, outside it.
        try {
            // The normalized form is both sent to the server and handed to the next step, so both
            // see the same number.
            val p = StringUtils.normalizePhoneNumber(phone)

            val service = ServiceGenerator.createService(UserService::class.java)
            service.register(p).enqueue(object : Callback<StatusEntity> {
                override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                    val statusEntity = response?.body()
                    // A missing body, such as on an error status, is logged and reported with a
                    // server-error toast.
                    if (statusEntity == null) {
                        Log.i(TAG, "Log in failed")
                        if (isAdded) showToast(activity, getString(R.string.err_server_error))
                        return
                    }
                    Log.i(TAG, "Log in success")

                    // The response may arrive after the fragment has been removed; without this
                    // check, activity and fragmentManager could not be used safely.
                    if (!isAdded) return // всё уже закрыли

                    if (statusEntity.isOk) {
                        // A null server message is passed on as an empty string, because
                        // newInstance takes a non-null message here.
                        GuidedStepFragment.add(fragmentManager, CompleteRegistrationFragment.newInstance(p, statusEntity.message
                                ?: ""))
                     } else {
                        showToast(activity, statusEntity?.message ?: getString(R.string.err_server_error))
                    }

                }

                override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                    // Network failures are logged and reported with a server-error toast.
                    Log.i(TAG, "Log in failed")
                    if (isAdded) showToast(activity, getString(R.string.err_server_error))
                }
            })
        } catch (e: java.lang.IllegalArgumentException) {
            showToast(activity, getString(R.string.str_data_input_error))
        }

    }

    /**
     * Add an action with title and description texts.
     */
    private fun addAction(actions: MutableList<GuidedAction>, id: Long, title: String, desc: String? = null) {
        val action = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .description(desc)
                .build()
        actions.add(action)
    }

    /**
     * Builds an action whose description is edited in place, using the given input type. The edit
     * text starts empty and is read back through editDescription.
     */
    private fun addEditableAction(actions: MutableList<GuidedAction>, id: Long, title: String,
                                  editTitle: String, editInputType: Int, desc: String?) {
        val action = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .editTitle(editTitle)
                .description(desc)
                .descriptionEditable(true)
                .editDescription("")
                .descriptionEditInputType(editInputType)
                .build()
        actions.add(action)
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First
}
