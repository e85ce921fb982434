/*
 * Shows a leanback guided step that asks for a parental code, either to get access or to remove an
 * item from parental protection, and reports one result back to the host ContentAccessActivity.
 * Launch options arrive as fragment arguments from the newInstance factories and are read into
 * fields in onCreate. Clicking the code action picks checkAccess or removeFromParental from the
 * action string, and the manager callback finishes on success or shows a toast on failure. The
 * result field marks that a result was sent, so finishWithResult and onDestroy deliver at most one
 * result per fragment.
 */
package com.veldaza.olltvbox

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.core.content.ContextCompat
import android.transition.Fade
import android.view.View

import com.veldaza.olltvbox.OllTvApplication.PicassoHelper
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.util.setVisibleOrGone
import com.veldaza.olltvbox.util.showToast
import com.veldaza.olltvbox.util.StringUtils

/**
 * Must be attached to a ContentAccessActivity, because results go only through its
 * onFragmentResult.
 */
class ParentalProtectFragment : GuidedStepFragment() {
    /**
     * Cleared in onDetach, so results posted after detach are dropped.
     */
    private var contentAccessActivity: ContentAccessActivity? = null

    /**
     * Compared with "ACTION_GET_ACCESS" to choose between checking access and removing protection;
     * it is also echoed back in the result.
     */
    private var action: String? = null
    private var requestCode = 0
    private var hasSkipAction = false
    private var saveNeeded = false
    /**
     * Item id and type sent only by removeFromParental; they stay empty when the first factory is
     * used, because it never puts them.
     */
    private var id = ""
    private var type = ""
    private var logoUrl: String? = null
    /**
     * Non-null once a result was sent, and it blocks any further result.
     */
    private var result: ParentalProtectResult? = null

    /**
     * Carries the launch action and request code back to the activity so it can match the reply to
     * its request.
     */
    data class ParentalProtectResult(val action: String? = null, val requestCode: Int = 0, val resultCode: Int = 0)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A failed cast is thrown again with a message that names the required host type.
            contentAccessActivity = context as ContentAccessActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be ContentAccessActivity")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the fields are already set when the superclass builds
        // guidance and actions.
        arguments?.let {
            action = it.getString(EXTRA_ACTION)
            requestCode = it.getInt(EXTRA_REQUEST_CODE)
            hasSkipAction = it.getBoolean(EXTRA_HAS_SKIP_ACTION)
            saveNeeded = it.getBoolean(EXTRA_SAVE_NEEDED)
            id = it.getString(EXTRA_ID,"")
            type = it.getString(EXTRA_TYPE,"")
            logoUrl = it.getString(EXTRA_LOGO_URL, null)
        }
        onProvideFragmentTransitions()
        super.onCreate(savedInstanceState)
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First_Black
    }

    override fun onProvideFragmentTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition = Fade(Fade.IN)
            transition.excludeTarget(R.id.guidedstep_background, true)
            transition.excludeTarget(R.id.action_fragment_root, true)
            transition.duration = 700
            setEnterTransition(transition)
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_parental_control_title)
        val description = getString(R.string.str_parental_control_desc)
        var icon: Drawable? = null
        // With a usable logo URL the icon stays null here, and onViewCreated loads the logo into
        // the icon view instead.
        if (logoUrl.isNullOrBlank())
            icon = ContextCompat.getDrawable(activity, R.drawable.banner_logo)
        return GuidanceStylist.Guidance(
            title,
            description,
            null,
            icon
        )
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return DigitsInputStylist()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or blank URL skips loading, so the banner set in onCreateGuidance stays.
        logoUrl?.takeIf { it.isNotBlank() }?.let {
            PicassoHelper.loadImage(it, guidanceStylist.iconView, activity, false)
            guidanceStylist.iconView.setVisibleOrGone(true)
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // 129 = TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
        var action = GuidedAction.Builder(activity)
            .id(ACTION_ID_ENTER_PARENTAL_PASS)
            .title(getString(R.string.str_parental_code))
            .editDescription("")
            .descriptionEditable(true)
            .descriptionEditInputType(129)
            .build()
        // The code action is added first, so its adapter position matches its id 0, and the skip
        // action sits at position 1 with id 1.
        actions.add(action)

        // Only the first factory stores this flag, and a missing key reads as false, so fragments
        // from the second factory never show skip.
        if (hasSkipAction) {
            action = GuidedAction.Builder(activity)
                .id(ACTION_ID_SKIP_TO_NEXT)
                .title(getString(R.string.str_parental_control_skip_to_next))
                .descriptionEditable(false)
                .build()
            actions.add(action)
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // Password-type entries show a masked form of the typed text as the description, while
        // editDescription keeps the raw code that is sent for checking.
        action.description =
            if (action.descriptionEditInputType == 129) StringUtils.maskPassword(action.editDescription.toString()) else action.editDescription
        // The action id is passed as the adapter position, which holds only because ids equal
        // insertion order (0 and 1).
        guidedActionsStylist.actionsGridView?.adapter?.notifyItemChanged(action.id.toInt())
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        if (action != null) {
            changeDescription(action)
        }

        // A null or unknown action ends with RESULT_CANCELED.
        when (action?.id) {
            ACTION_ID_SKIP_TO_NEXT -> {
                onSkipToNextAction()
            }
            ACTION_ID_ENTER_PARENTAL_PASS -> {
                onParentalAccessCodeEnterAction()
            }
            else -> {
                finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the user leaves without an answer, this still reports RESULT_CANCELED, so the host
        // always gets one result.
        if (!isResultPosted())
            postResult(Activity.RESULT_CANCELED)
    }

    private fun isResultPosted():Boolean
    {
        return result != null
    }

    private fun finishWithResult(resultCode: Int) {
        // Guards against a second finish, for example a late callback after a result was already
        // sent.
        if (isResultPosted()) return
        // Pops the step before the result is posted, and postResult stores the result even when
        // the host is already detached.
        fragmentManager?.popBackStack()
        postResult(resultCode)
    }

    private fun postResult(resultCode: Int) {
        contentAccessActivity?.onFragmentResult(
            ParentalProtectResult(
                action,
                requestCode,
                resultCode
            ).also { result = it })
    }

    private fun onSkipToNextAction() {
        // Skip reports a result code of 2, distinct from RESULT_OK (-1) and RESULT_CANCELED (0),
        // so the host can tell it apart.
        finishWithResult(2)
    }

    private fun onParentalAccessCodeEnterAction() {
        // Reads the raw typed code from editDescription, not the masked description.
        val code = findActionById(ACTION_ID_ENTER_PARENTAL_PASS).editDescription.toString()
        if (action == "ACTION_GET_ACCESS")
            checkAccess(code)
        else
            removeFromParental(code)
    }

    private fun removeFromParental(code: String) {
        ParentalProtectManager.removeFromParental(activity, id, code, object : ParentalProtectManager.ChangeParentalProtectCallback {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onProtectChanged(isChanged: Boolean, message: String?) {
                if (isChanged) {
                    if (saveNeeded) {
                        // On success the code is stored in Prefs only when the caller asked to
                        // save it.
                        ParentalProtectManager.Prefs.pass = code
                    }
                    finishWithResult(Activity.RESULT_OK)
                } else {
                    // The fragment may be gone by the time the callback runs, so the toast is
                    // shown only while it is added. A null message falls back to a generic server
                    // error.
                    if (isAdded) activity.showToast(message ?: getString(R.string.err_server_error))
                }
            }

        },type)
    }

    private fun checkAccess(code: String) {
        ParentalProtectManager.checkAccess(
            activity,
            code,
            object : ParentalProtectManager.ParentalAccessCallback {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onParentalAccess(isGranted: Boolean, message: String?) {
                    if (isGranted) {
                        if (saveNeeded) {
                            ParentalProtectManager.Prefs.pass = code
                        }
                        finishWithResult(Activity.RESULT_OK)
                    } else {
                        // Same rule as in removeFromParental: no toast once the fragment is no
                        // longer added.
                        if (isAdded) activity.showToast(message ?: getString(R.string.err_server_error))
                    }

                }
            })
    }

    override fun onDetach() {
        super.onDetach()
        contentAccessActivity = null
    }

    companion object {
        private const val EXTRA_ACTION = "com.veldaza.olltvbox.extra.ACTION"
        private const val EXTRA_REQUEST_CODE = "com.veldaza.olltvbox.extra.REQUEST_CODE"
        private const val EXTRA_HAS_SKIP_ACTION = "com.veldaza.olltvbox.extra.HAS_SKIP_ACTION"
        private const val EXTRA_SAVE_NEEDED = "com.veldaza.olltvbox.extra.SAVE_NEEDED"
        private const val EXTRA_ID= "com.veldaza.olltvbox.extra.ID"
        private const val EXTRA_TYPE = "com.veldaza.olltvbox.extra.TYPE"
        private const val EXTRA_LOGO_URL = "com.veldaza.olltvbox.extra.LOGO_URL"

        /**
         * These ids are also used as adapter positions in changeDescription, so their values must
         * match the order in which onCreateActions adds the actions.
         */
        private const val ACTION_ID_SKIP_TO_NEXT = 1L
        private const val ACTION_ID_ENTER_PARENTAL_PASS = 0L

        @JvmStatic
        fun newInstance(action: String, requestCode: Int, hasSkipAction: Boolean = false, saveNeeded: Boolean = false, logoUrl: String? = null) =
            ParentalProtectFragment().apply {
                val args = Bundle()
                args.putString(EXTRA_ACTION, action)
                args.putInt(EXTRA_REQUEST_CODE, requestCode)
                args.putBoolean(EXTRA_HAS_SKIP_ACTION, hasSkipAction)
                args.putBoolean(EXTRA_SAVE_NEEDED, saveNeeded)
                args.putString(EXTRA_LOGO_URL, logoUrl)
                arguments = args
            }
        @JvmStatic
        fun newInstance(action: String, requestCode: Int, id: String, type: String, saveNeeded: Boolean = false, logoUrl: String? = null) =
            ParentalProtectFragment().apply {
                val args = Bundle()
                args.putString(EXTRA_ACTION, action)
                args.putInt(EXTRA_REQUEST_CODE, requestCode)
                args.putBoolean(EXTRA_SAVE_NEEDED, saveNeeded)
                args.putString(EXTRA_ID, id)
                args.putString(EXTRA_TYPE, type)
                args.putString(EXTRA_LOGO_URL, logoUrl)
                arguments = args
            }
    }
}
