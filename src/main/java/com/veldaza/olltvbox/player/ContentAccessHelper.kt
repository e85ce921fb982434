/*
 * Gates playback and purchases behind login and purchase screens, which it starts for a result
 * from the given activity, and reports the outcome through a ContentAccessCallback. playItem,
 * login and buy either answer at once or store the callback in a field and start LogInActivity or
 * PurchaseActivity with one of four request codes; playItem also stores the item. The host
 * activity must pass its results to onActivityResult, which uses the code to answer the stored
 * callback or resume playback. Each new call replaces the stored callback.
 */
package com.veldaza.olltvbox.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.settings.login.view.LogInActivity
import com.veldaza.olltvbox.ui.purchase.PurchaseActivity

class ContentAccessHelper(val activity: Activity) {

    /**
     * Item waiting on login or purchase. It is lateinit, so playItem must have set it before a
     * *_FOR_PLAYING result arrives.
     */
    private lateinit var selectedItem: Parcelable
    private var playOnSuccess: Boolean = true
    private var contentAccessCallback: ContentAccessCallback? = null

    fun playItem(
        playerModel: Parcelable,
        extraData: Bundle? = null,
        contentAccessCallback: ContentAccessCallback? = null,
        playOnSuccess: Boolean = true
    ) {
        this.playOnSuccess = playOnSuccess
        this.contentAccessCallback = contentAccessCallback
        // Only an unauthorized user with an unpurchased item is sent to login. A null authHolder
        // makes this test false, so it is handled like an authorized user.
        if (OllTvApplication.authHolder?.isAuthorized == false &&
            (playerModel as PlayerModel<*, *>).isPurchased().not()
        ) {
            selectedItem = playerModel
            activity.startActivityForResult(
                Intent(activity, LogInActivity::class.java),
                REQUEST_CODE_AUTH_FOR_PLAYING
            )
        } else {
            // This bare cast smart-casts playerModel for the rest of the branch; a Parcelable that
            // is not a PlayerModel throws ClassCastException.
            playerModel as PlayerModel<*, *>
            if (playerModel.isPurchased().not()) {
                selectedItem = playerModel
                val type = when {
                    playerModel is FootballPlayerModel -> PurchaseActivity.Type.FOOTBALL
                    playerModel is TvPlayerModel -> PurchaseActivity.Type.TV
                    playerModel is MoviePlayerModel -> PurchaseActivity.Type.FILM
                    else -> PurchaseActivity.Type.NONE
                }
                val intent = Intent(activity, PurchaseActivity::class.java).apply {
                    putExtra("EXTRA_IMAGE_URL", playerModel.currentVideo?.poster)
                    putExtra("EXTRA_SUBS", playerModel.currentVideo?.subs)
                    putExtra(
                        "EXTRA_TITLE", if (playerModel is FootballPlayerModel) {
                            "${playerModel.currentVideo?.homeTeam} - ${playerModel.currentVideo?.awayTeam}"
                        } else playerModel.currentVideo?.title
                    )
                    // The ordinal is sent rather than the name, so the purchase screen depends on
                    // the declaration order of Type.
                    putExtra("EXTRA_TYPE", type.ordinal)
                }

                activity.startActivityForResult(intent, REQUEST_CODE_BUY_FOR_PLAYING)
            } else {
                // The callback reports success even when playOnSuccess is false and no screen is
                // started.
                contentAccessCallback?.onResponse(true)
                if (playOnSuccess.not()) return
                val intent = when (playerModel) {
                    is FootballPlayerModel -> Intent(activity, FootballPlaybackActivity::class.java)
                    else -> Intent(activity, PlaybackActivity::class.java)
                }
                intent.putExtra("extras", playerModel)
                // Extras are added after the model, so a key named extras in extraData would
                // replace it.
                extraData?.let { intent.putExtras(extraData) }
                activity.startActivity(intent)
            }
        }
    }


    fun playItemTest(
        playerModel: Parcelable,
        contentAccessCallback: ContentAccessCallback? = null,
    ) {
        // Reports success and opens PlaybackActivity without any access check or extra data.
        contentAccessCallback?.onResponse(true)
        val intent = Intent(activity, PlaybackActivity::class.java)
        intent.putExtra("extras", playerModel)
        activity.startActivity(intent)
    }



    fun login(contentAccessCallback: ContentAccessCallback) {
        // A null authHolder skips login and answers true; only a known unauthorized state opens
        // the login screen.
        if (OllTvApplication.authHolder?.isAuthorized == false) {
            this.contentAccessCallback = contentAccessCallback
            activity.startActivityForResult(
                Intent(activity, LogInActivity::class.java),
                REQUEST_CODE_AUTH
            )
            return
        }
        contentAccessCallback.onResponse(true)
    }

    fun buy(mediaEntity: MediaEntity, contentAccessCallback: ContentAccessCallback) {
        // Here a null authHolder fails the test, so buy answers false without opening any screen.
        if (OllTvApplication.authHolder?.isAuthorized == true) {
            val type = when (mediaEntity) {
                is VodItemEntity -> PurchaseActivity.Type.FILM
                is TvItemEntity -> PurchaseActivity.Type.TV
                is FootballItemEntity -> PurchaseActivity.Type.FOOTBALL
                else -> PurchaseActivity.Type.NONE
            }
            this.contentAccessCallback = contentAccessCallback
            activity.startActivityForResult(
                Intent(activity, PurchaseActivity::class.java).apply {
                    // Films get an action plus subs instead of the poster, title and type extras.
                    // isPremiumFlag picks which action is sent.
                    if (mediaEntity is VodItemEntity) {
                        action =
                            if (mediaEntity.isPremiumFlag()) "ACTION_PURCHASE_PREM" else "ACTION_TARIFFS"
                        putExtra("EXTRA_SUBS", mediaEntity.subs)
                    } else {
                        putExtra("EXTRA_IMAGE_URL", mediaEntity.poster)
                        putExtra("EXTRA_SUBS", mediaEntity.subs)
                        putExtra("EXTRA_TITLE", mediaEntity.title)
                        putExtra("EXTRA_TYPE", type.ordinal)
                    }
                },
                REQUEST_CODE_BUY
            )
            return
        }
        contentAccessCallback.onResponse(false)
    }

    /**
     * Request codes not listed here are ignored, so the host can forward every result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_AUTH -> {
                // resultCode is ignored and authHolder is asked directly, so a cancelled login
                // still answers true if the user is now authorized.
                contentAccessCallback?.onResponse(OllTvApplication.authHolder?.isAuthorized == true)
            }
            REQUEST_CODE_BUY -> {
                contentAccessCallback?.onResponse(resultCode == Activity.RESULT_OK)
            }
            REQUEST_CODE_AUTH_FOR_PLAYING -> {
                if (resultCode == Activity.RESULT_OK)
                    // Re-runs playItem with null extraData and playOnSuccess true. After login, an
                    // unpurchased item moves on to the purchase screen and a purchased one plays.
                    playItem(selectedItem, contentAccessCallback = contentAccessCallback)
                else contentAccessCallback?.onResponse(false)
            }
            REQUEST_CODE_BUY_FOR_PLAYING -> {

                if (resultCode == Activity.RESULT_OK)
                    // A successful purchase plays through playItemTest without a second access
                    // check.
                    playItemTest(selectedItem, contentAccessCallback)
                else contentAccessCallback?.onResponse(false)
            }
        }
    }

    companion object {
        /**
         * onActivityResult dispatches on these codes alone, so they must stay distinct from each
         * other and from any other request codes the host uses.
         */
        const val REQUEST_CODE_AUTH = 131
        const val REQUEST_CODE_AUTH_FOR_PLAYING = 132
        const val REQUEST_CODE_BUY = 133
        const val REQUEST_CODE_BUY_FOR_PLAYING = 134
    }
}
