/*
 * Runs a guided step for password recovery with one editable field, which takes an email or a
 * phone number, and a continue action. Clicking the field copies its typed text into the row
 * description. Continue checks the input and sends the email request or the phone request through
 * UserService. Email success shows a message screen whose button leads to LogInEmailFragment.
 * Phone success opens CompleteRecoverPassFragment with the normalized number and the server
 * message. Every callback checks isAdded before it touches the fragment's resources.
 */
package com.veldaza.olltvbox.settings.login.view

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import android.util.Log
import android.util.Patterns
import android.view.inputmethod.EditorInfo

import com.veldaza.olltvbox.CheckableActionStylist
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.showToast
import com.veldaza.olltvbox.util.StringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecoverPassFragment : GuidedStepFragment() {

    override fun onCreateActionsStylist(): GuidedActionsStylist = CheckableActionStylist()

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_recover_pass_title)
        val desc = getString(R.string.str_recover_pass_desc)

        return GuidanceStylist.Guidance(title, desc, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist = OllGuidanceStylish()

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The field starts with an empty edit text and no description, so the row shows its title
        // until a value is entered.
        actions.addEditableAction(
                ACTION_EMAIL,
                getString(R.string.str_login_poe),
                getString(R.string.str_login_poe),
                EditorInfo.TYPE_CLASS_TEXT)
        actions.addAction(ACTION_ENTER, getString(R.string.str_continue))
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            ACTION_EMAIL -> changeDescription(action)
            ACTION_ENTER -> recoverPassword()
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // The typed text goes into the visible description so the entered value stays shown after
        // editing ends.
        action.description = action.editDescription
        val stylish = guidedActionsStylist
        // The grid view exists only while the actions view is created, so the refresh is skipped
        // without it.
        if (stylish.actionsGridView != null) {
            // The action id is used as the adapter position. This works because ACTION_EMAIL is 0
            // and is added first, so id 0 maps to row 0.
            stylish.actionsGridView.adapter.notifyItemChanged(action.id.toInt())
        }
    }

    private fun recoverPassword() {
        val action = findActionById(ACTION_EMAIL)
        val input = action.editDescription.toString()

        when {
            // Email is tested first, so input that matches both patterns takes the email route. A
            // phone also needs more than 9 characters: "12345678" is rejected and "0501234567" is
            // accepted.
            Patterns.EMAIL_ADDRESS.matcher(input).matches() -> recoverByEmail(input)
            Patterns.PHONE.matcher(input).matches() && input.length > 9 -> recoverByPhone(input)
            else -> showToast(activity, getString(R.string.str_data_input_error))
        }
    }

    private fun recoverByEmail(input: String) {
        val authService = ServiceGenerator.createService(UserService::class.java)
        val recoverPassCall = authService.restorePass(input)
        recoverPassCall.enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                // A response with no body is handled like a failure: it is logged and a generic
                // error is shown.
                val statusEntity = response?.body()
                if (statusEntity == null) {
                    Log.i(RegistrationFragment.TAG, "Log in failed")
                    if (isAdded) {
                        showToast(activity, getString(R.string.err_server_error))
                    }
                    return
                }
                Log.i(RegistrationFragment.TAG, "Log in success")
                // getString on a detached fragment throws, so a late response is dropped here.
                if (!isAdded) {
                    return
                }
                if (statusEntity.isOk) {
                    showSendToEmailFragment()
                } else {
                    // If the status is not ok, the server's message is shown, or a generic error
                    // when the message is null.
                    val message = statusEntity.message ?: getString(R.string.err_server_error)
                    showToast(activity, message)
                }
            }

            // Network failures are logged and shown as a generic error.
            override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                Log.i(RegistrationFragment.TAG, "Log in failed")
                if (isAdded) {
                    showToast(activity, getString(R.string.err_server_error))
                }
            }
        })
    }

    fun showSendToEmailFragment() {
        val message = getString(R.string.str_recover_pass_message)
        ErrorFragment.displayError(activity, message, clickListener = object : ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() {
                // Removes the most recent back-stack entry, then adds LogInEmailFragment as a new
                // guided step.
                fragmentManager.popBackStack()
                GuidedStepFragment.add(fragmentManager, LogInEmailFragment())
            }
        })
    }


    private fun recoverByPhone(input: String) {
        try {
            // normalizePhoneNumber may throw IllegalArgumentException, which the catch below turns
            // into an input-error toast. The catch also covers the service and call setup inside
            // this try.
            val phoneNumber = StringUtils.normalizePhoneNumber(input)
            val authService = ServiceGenerator.createService(UserService::class.java)
            val recoverPassCall = authService.restorePassByPhoneNumber(phoneNumber)
            recoverPassCall.enqueue(object : Callback<StatusEntity> {
                override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                    val statusEntity = response?.body()
                    // On this path a missing body is only logged, and no message reaches the user.
                    if (statusEntity == null) {
                        Log.i(RegistrationFragment.TAG, "Log in failed")
                        return
                    }
                    Log.i(RegistrationFragment.TAG, "Log in success")

                    if (!isAdded) {
                        return
                    }

                    if (statusEntity.isOk) {
                        // Passes the normalized number, not the raw input. A null message becomes
                        // an empty string.
                        GuidedStepFragment.add(fragmentManager, CompleteRecoverPassFragment.newInstance(phoneNumber, statusEntity.message ?: ""))
                    } else {
                        val message = statusEntity.message ?: getString(R.string.err_server_error)
                        showToast(activity, message)
                    }
                }

                override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                    // A network failure here is only logged, and no toast is shown.
                    Log.i(RegistrationFragment.TAG, "Log in failed")
                }
            })
        } catch (e: IllegalArgumentException) {
            showToast(activity, getString(R.string.str_data_input_error))
        }

    }


    private fun MutableList<GuidedAction>.addAction(id: Long, title: String, desc: String? = null) {
        val action = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .description(desc)
                .build()
        add(action)
    }

    /**
     * Builds a row whose description is editable with the given input type, starting from an empty
     * edit text. desc stays null unless one is passed.
     */
    private fun MutableList<GuidedAction>.addEditableAction(
            id: Long,
            title: String,
            editTitle: String,
            editInputType: Int,
            desc: String? = null) {
        val action = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .editTitle(editTitle)
                .description(desc)
                .descriptionEditable(true)
                .editDescription("")
                .descriptionEditInputType(editInputType)
                .build()
        add(action)
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First

    companion object {
        val TAG = RecoverPassFragment::class.java.simpleName
        const val ACTION_EMAIL = 0L
        const val ACTION_ENTER = 1L
    }
}
