/*
 * Runs the last step of a password restore on a leanback guided-step screen: one editable, masked
 * field takes the SMS code, and submitting it sends the stored phone and that code to the
 * restore-confirmation call. When that answer has no errors, the same phone and code are used to
 * log in. A non-empty user id then leads to an authorization check, whose success sets RESULT_OK
 * and closes the guided steps. The phone and message live in companion fields, set by newInstance
 * and reloaded from the arguments in onCreate, so every instance reads one shared pair.
 */
package com.veldaza.olltvbox.settings.login.view

import android.app.Activity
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
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.user.LoginEntity
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.StringUtils
import com.veldaza.olltvbox.util.showToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteRecoverPassFragment : GuidedStepFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reloads phone and message from the arguments before super.onCreate, so a step the system
        // rebuilds gets them back even if the companion fields were reset. A missing key leaves
        // the current field value in place, since that value is passed as the default.
        arguments?.let {
            phone = it.getString("phone", phone)
            message = it.getString("message", message)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return DigitsInputStylist()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_complete_recover)
        // The message given to newInstance becomes the guidance text under the fixed title.
        return GuidanceStylist.Guidance(title, message, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Builds the only action, with id ACTION_SMS and an empty editable description of password
        // input type, so the code stays hidden while it is typed.
        addEditableAction(actions,
                ACTION_SMS,
                getString(R.string.str_registration_sms),
                getString(R.string.str_registration_sms),
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                null)
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action does nothing. Otherwise the shown description is masked first, and then
        // the server chain starts with the typed code.
        action?.let {
            changeDescription(it)
            completeRegistration()
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // Only an input type exactly equal to TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD goes
        // through StringUtils.maskPassword; any other type shows the typed text unchanged.
        val description: CharSequence? = if (action.descriptionEditInputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD))
            StringUtils.maskPassword(action.editDescription.toString())
        else
            action.editDescription
        action.description = description
        val actionsGridView = guidedActionsStylist.actionsGridView
        actionsGridView?.apply {
            // The action id serves as the adapter position. ACTION_SMS is 0 and is the only action
            // added, so row 0 is redrawn with the new description. Nothing is redrawn while the
            // grid view does not exist yet.
            adapter.notifyItemChanged(action.id.toInt())
        }
    }

    private fun completeRegistration() {
        // The edit description starts as an empty string, so an untouched field sends an empty
        // code.
        val smsCode: String = findActionById(ACTION_SMS).editDescription.toString()
        val userService = ServiceGenerator.createService(UserService::class.java)
        // Each callback arrives after its request ends, when the fragment may already be detached,
        // so every step checks isAdded before it uses the activity or resources.
        userService.confirmPhonePasswordRestore(phone, smsCode).enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                val entity = response?.body()
                // A null body, as Retrofit gives for a non-2xx response, ends the flow with a log
                // entry and a server-error toast.
                if (entity == null) {
                    Log.i(LogInEmailFragment.TAG, "Log in failed")
                    if (isAdded) showToast(activity, getString(R.string.err_server_error))
                    return
                }
                Log.i(LogInEmailFragment.TAG, "Log in success")
                // A detached fragment stops here, so no login request is sent for a screen that is
                // gone.
                if (!isAdded) return
                if (!entity.hasErrors()) {
                    // The SMS code serves as the password for the login with the same phone.
                    userService.login(phone, smsCode).enqueue(object : Callback<LoginEntity> {
                        override fun onFailure(call: Call<LoginEntity>?, t: Throwable?) {
                            Log.i(LogInEmailFragment.TAG, "Log in failed")
                            if (isAdded) showToast(activity, getString(R.string.err_server_error))
                        }

                        override fun onResponse(call: Call<LoginEntity>?, response: Response<LoginEntity>?) {
                            val entity = response?.body()
                            if (entity == null) {
                                Log.i(LogInEmailFragment.TAG, "Log in failed")
                                if (isAdded) showToast(activity, getString(R.string.err_server_error))
                                return
                            }
                            Log.i(LogInEmailFragment.TAG, "Log in success")
                            if (!isAdded) return
                            val userId = entity.userId
                            // A null or empty userId ends the chain with no message; only a
                            // non-empty id goes on to the authorization check.
                            if (userId?.isNotEmpty() == true) {
                                // The non-null assertion holds here because isAdded was checked
                                // above, with no suspension in between.
                                Authorizator.checkAuth(activity!!, object : Authorizator.AuthCallback {
                                    override fun onAuthorizationFailure() {
                                        if (isAdded) {
                                            val message = getString(R.string.err_auth_error)
                                            showToast(activity!!, message)
                                        }
                                    }

                                    override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                                        if (isAdded) {
                                            // RESULT_OK goes to whoever started the activity for a
                                            // result. finishGuidedStepFragments then removes the
                                            // whole guided-step stack, not just this step.
                                            activity?.setResult(Activity.RESULT_OK)
                                            finishGuidedStepFragments()
                                        }
                                    }
                                })
                            }
                        }
                    })

                } else {
                    // A status with errors shows the server's own message, or the generic
                    // server-error text when that message is null.
                    val message = entity.message ?: getString(R.string.err_server_error)
                    showToast(activity!!, message)
                }
            }

            // Network and conversion failures of the confirm call end here, with the same log
            // entry and toast as a null body.
            override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                Log.i(LogInEmailFragment.TAG, "Log in failed")
                if (isAdded) showToast(activity, getString(R.string.err_server_error))
            }
        })
    }

    private fun addEditableAction(actions: MutableList<GuidedAction>,
                                  id: Long,
                                  title: String,
                                  editTitle: String,
                                  editInputType: Int,
                                  desc: String?) {
        // The description starts as desc and the edit text as empty. Because descriptionEditable
        // is true, the description row itself becomes the input field, typed by editInputType.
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


    companion object {

        val TAG: String = CompleteRecoverPassFragment::class.java.simpleName
        const val ACTION_SMS = 0L
        /**
         * Shared by all instances: a later newInstance call overwrites the phone that an earlier
         * screen will send.
         */
        var phone: String = ""

        var message = ""

        fun newInstance(_phone: String, _message: String): CompleteRecoverPassFragment {
            phone = _phone
            message = _message
            // Also kept in the arguments, which the system hands back when it recreates this step.
            return CompleteRecoverPassFragment().apply {
                arguments = Bundle().apply { putString("phone", _phone); putString("message", _message) }
            }
        }
    }

}
