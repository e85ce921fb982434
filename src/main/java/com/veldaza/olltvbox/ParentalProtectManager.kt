/*
 * Puts a parental PIN screen in front of media playback and in front of changes to a server-side
 * parental protection list. Entry methods store the caller's callback and the one-shot flags
 * canSkip, saveNeeded and logoUrl in singleton fields, then add a ParentalProtectFragment over the
 * activity's content view. When the fragment finishes, onFragmentResult clears those flags and
 * sends the outcome to the stored callback that matches the returned action. The network methods
 * call ParentalService with Retrofit's enqueue and report back through the callback they are
 * given. Since state is held in one object, a new request overwrites the callback of any earlier
 * pending one.
 */
package com.veldaza.olltvbox

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.util.Log
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ParentalProtectManager {

    /**
     * Built on first access to the object and shared by every network method below.
     */
    private val parentalService = ServiceGenerator.createService(ParentalService::class.java)
    private val TAG = ParentalProtectManager::class.java.simpleName
    const val PARENTAL_PROTECT_REQUEST_CODE: Int = 101
    /**
     * Extra result code next to RESULT_OK and RESULT_CANCELED, so the fragment can also report a
     * skip.
     */
    const val RESULT_SKIP_TO_NEXT: Int = 2
    const val ACTION_GET_ACCESS: String = "ACTION_GET_ACCESS"
    /**
     * Any returned action other than ACTION_GET_ACCESS is handled as a remove in onFragmentResult.
     */
    const val ACTION_REMOVE: String = "ACTION_REMOVE"
    /**
     * Held until onFragmentResult delivers an outcome, then set to null, except on the skip
     * branch.
     */
    private var parentalCallback: ParentalAccessCallback? = null
    private var removeFromParentalCallback: ChangeParentalProtectCallback? = null
    /**
     * These three flags are read when a fragment is built and reset only in onFragmentResult, so
     * they carry over to the next fragment until a result arrives.
     */
    private var canSkip: Boolean = false
    private var saveNeeded: Boolean = false
    private var logoUrl: String? = null
    private const val GENRE = "genre"
    private const val ITEM = "item"

    fun checkIfUnderParentalProtect(
            mediaEntity: MediaEntity,
            activity: Activity,
            parentalCallback: ParentalAccessCallback) {
        // Stored so the fragment's later result reaches this caller; the skip action stays off
        // because canSkip is passed as false.
        ParentalProtectManager.parentalCallback = parentalCallback
        getAccessTo(mediaEntity, activity, parentalCallback, false)
    }

    fun checkIfUnderParentalProtectOrSkip(
            mediaEntity: MediaEntity,
            activity: Activity,
            parentalCallback: ParentalAccessCallbackWithSkipAction,
            canSkip: Boolean = false,
            logoUrl: String? = null
    ) {
        // The callback must be the skip-capable type, because onFragmentResult reaches
        // onSkipToNextMediaItem only through a safe cast.
        this.parentalCallback = parentalCallback
        this.logoUrl = logoUrl
        getAccessTo(mediaEntity, activity, parentalCallback, canSkip)
    }

    fun checkParentalProtectCodeWithSave(activity: Activity, parentalCallback: ParentalAccessCallback) {
        // Set before the fragment is built so that newInstance receives saveNeeded = true.
        saveNeeded = true
        checkParentalProtectCode(activity, parentalCallback)
    }

    /**
     * Always shows the PIN screen, whatever protection flag the media carries.
     */
    fun checkParentalProtectCode(activity: Activity, parentalCallback: ParentalAccessCallback) {
        this.parentalCallback = parentalCallback
        getAccessForsed(activity, parentalCallback)
    }



    /**
     * Example: request 101 with RESULT_OK and ACTION_REMOVE calls
     * removeFromParentalCallback.onProtectChanged(true); request 101 with RESULT_CANCELED and
     * ACTION_GET_ACCESS calls onCancel. Any other request or result code fails both callbacks and
     * clears both.
     */
    fun onFragmentResult(requestCode: ParentalProtectFragment.ParentalProtectResult) {
        // Flags are reset before dispatch so the next request starts from defaults, even when no
        // callback is waiting.
        saveNeeded = false
        canSkip = false
        logoUrl = null
        when {
            // A plain ParentalAccessCallback receives nothing here, since the safe cast yields
            // null; parentalCallback is also not cleared on this branch.
            requestCode.requestCode == PARENTAL_PROTECT_REQUEST_CODE && requestCode.resultCode == RESULT_SKIP_TO_NEXT
            -> (parentalCallback as? ParentalAccessCallbackWithSkipAction)?.onSkipToNextMediaItem()

            requestCode.requestCode == PARENTAL_PROTECT_REQUEST_CODE && requestCode.resultCode == RESULT_OK
            -> {
                if (requestCode.action == ACTION_GET_ACCESS) {
                    parentalCallback?.onParentalAccess(true)
                    parentalCallback = null
                } else {
                    removeFromParentalCallback?.onProtectChanged(true)
                    removeFromParentalCallback = null
                }
            }
            requestCode.requestCode == PARENTAL_PROTECT_REQUEST_CODE && requestCode.resultCode == RESULT_CANCELED -> {
                if (requestCode.action == ACTION_GET_ACCESS) {
                    parentalCallback?.onCancel()
                    parentalCallback = null
                } else {
                    removeFromParentalCallback?.onProtectChanged(false)
                    removeFromParentalCallback = null
                }
            }
            else -> {
                parentalCallback?.onParentalAccess(false)
                parentalCallback = null

                removeFromParentalCallback?.onProtectChanged(false)
                removeFromParentalCallback = null
            }
        }
    }

    /**
     * Unprotected media gets a synchronous grant with no fragment shown; canSkip is stored only
     * when the PIN screen is needed.
     */
    fun getAccessTo(mediaEntity: MediaEntity, activity: Activity, parentalCallback: ParentalAccessCallback, canSkip: Boolean) {
        if (mediaEntity.isUnderParentalProtect_2) {
            ParentalProtectManager.canSkip = canSkip
            getAccessTo(activity)
        } else {
            parentalCallback.onParentalAccess(true)
        }
    }

    fun getAccessForsed(activity: Activity, parentalCallback: ParentalAccessCallback) {
        getAccessTo(activity)
    }

    /**
     * The fragment takes whatever flag values are current at this moment, so callers must set them
     * before calling.
     */
    private fun getAccessTo(activity: Activity) {
        val parentalFragment = ParentalProtectFragment.newInstance(
                action = ACTION_GET_ACCESS,
                requestCode = PARENTAL_PROTECT_REQUEST_CODE,
                hasSkipAction = canSkip,
                saveNeeded = saveNeeded,
                logoUrl = logoUrl
        )
        // If the activity is finishing, nothing is shown and no callback fires, while the stored
        // callback and flags stay as they are.
        if (!activity.isFinishing) {
            // commitAllowingStateLoss avoids an exception after onSaveInstanceState, and the
            // back-stack entry lets the back key remove the overlay.
            activity
                    .fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, parentalFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }



    /**
     * GENRE and ITEM are sent as the type query parameter.
     */
    fun addGenreToParentalProtect(id: String, changeParentalProtectCallback: ChangeParentalProtectCallback) {
        addItemToParentalProtect(id, changeParentalProtectCallback, GENRE)
    }

    /**
     * No PIN is asked for here. Success depends only on a non-null body, and Retrofit gives a null
     * body for non-2xx responses, so those report false.
     */
    fun addItemToParentalProtect(id: String, changeParentalProtectCallback: ChangeParentalProtectCallback, type: String = ITEM) {
        parentalService
                .addParentalProtect(id, type)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.body() != null) {
                            Log.i(TAG, "add parental protect success. url: ${call.request().url()}\n added ID $id")
                            changeParentalProtectCallback.onProtectChanged(true)
                        } else {
                            changeParentalProtectCallback.onProtectChanged(false)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.e(TAG, "add parental failed. response: ${call.request().url()} error message: \n", t)

                        changeParentalProtectCallback.onProtectChanged(false)
                    }
                })
    }

    fun removeGenreFromParentalProtect(id: String, activity: Activity, callback: ChangeParentalProtectCallback) {
        removeItemFromParentalProtect(id, activity, callback, GENRE)
    }

    /**
     * saveNeeded is set before the remove fragment is built and is cleared by onFragmentResult.
     */
    fun removeItemFromParentalProtectWithSave(id: String, activity: Activity, callback: ChangeParentalProtectCallback, type: String = ITEM) {
        saveNeeded = true
        removeItemFromParentalProtect(id, activity, callback, type)
    }

    object Prefs {
        var pass: String? = null
    }

    /**
     * This logoUrl parameter is separate from the stored field, and the stored canSkip is not
     * passed. The outcome arrives later through onFragmentResult to the callback stored here.
     */
    fun removeItemFromParentalProtect(id: String, activity: Activity, callback: ChangeParentalProtectCallback, type: String = ITEM, logoUrl: String? = null) {

        this.removeFromParentalCallback = callback

        val parentalFragment = ParentalProtectFragment.newInstance(
                action = ACTION_REMOVE,
                requestCode = PARENTAL_PROTECT_REQUEST_CODE,
                id = id,
                type = type,
                saveNeeded = saveNeeded,
                logoUrl = logoUrl
        )
        if (!activity.isFinishing) {
            activity
                    .fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, parentalFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * A missing body or a status that is not ok is reported as a wrong password. A transport
     * failure is reported as a server error. The activity is used only to resolve those message
     * strings.
     */
    fun removeFromParental(activity: Activity, id: String, passString: String, callback: ChangeParentalProtectCallback, type: String = ITEM) {
        parentalService
                .removeParentalProtect(id, type, passString)
                .enqueue(object : Callback<StatusEntity> {
                    override fun onResponse(call: Call<StatusEntity>, response: Response<StatusEntity>) {
                        val entity = response.body()
                        if (entity != null && entity.isOk) {
                            // Only the path is logged: the query carries the password
                            Log.i(TAG, "Remove parental protect success. url: ${call.request().url().encodedPath()}\n removed ID $id")
                            callback.onProtectChanged(true)
                        } else {
                            callback.onProtectChanged(false, activity.getString(R.string.str_parental_wrong_pass))
                            Log.i(TAG, "Password is incorrect, parental protect is NOT removed")
                        }
                    }

                    override fun onFailure(call: Call<StatusEntity>, t: Throwable) {
                        callback.onProtectChanged(false, activity.getString(R.string.err_server_error))
                        Log.e(TAG, "remove parental failed. response: ${call.request().url().encodedPath()} error message: \n", t)
                    }
                })
    }

    /**
     * This mirrors removeFromParental: true only for a body whose isOk is set; otherwise false
     * with a wrong-password or server-error message.
     */
    fun checkAccess(activity: Activity, passString: String, callback: ParentalAccessCallback) {
        parentalService
                .checkParentalProtectPassword(passString)
                .enqueue(object : Callback<StatusEntity> {

                    override fun onResponse(call: Call<StatusEntity>,
                                            response: Response<StatusEntity>) {
                        val entity = response.body()
                        if (entity != null && entity.isOk) {
                            Log.i(TAG, "Password is correct")
                            callback.onParentalAccess(true)
                        } else {
                            val wrongPassMessage = activity.getString(R.string.str_parental_wrong_pass)
                            Log.i(TAG, wrongPassMessage)
                            callback.onParentalAccess(false, wrongPassMessage)
                        }
                    }

                    override fun onFailure(call: Call<StatusEntity>, t: Throwable) {
                        val wrongPassMessage = activity.getString(R.string.err_server_error)
                        val isParentalAccess = false
                        callback.onParentalAccess(isParentalAccess, wrongPassMessage)
                        Log.e(TAG, "Error", t)
                    }
                })
    }

    /**
     * message defaults to null for plain grants. onCancel is a no-op by default and is called only
     * from the cancel branch of onFragmentResult.
     */
    interface ParentalAccessCallback {
        fun onParentalAccess(isGranted: Boolean, message: String? = null)

        fun onCancel() {}
    }

    /**
     * onSkipToNextMediaItem is called only when the fragment returns RESULT_SKIP_TO_NEXT.
     */
    interface ParentalAccessCallbackWithSkipAction : ParentalAccessCallback {
        fun onSkipToNextMediaItem()
    }

    /**
     * onProtectChanged carries the outcome of add requests and remove requests alike. Failures
     * from the network paths include a message, while fragment outcomes carry none.
     */
    interface ChangeParentalProtectCallback {
        fun onProtectChanged(isChanged: Boolean, message: String? = null)

        fun onCancel() {}
    }
}
