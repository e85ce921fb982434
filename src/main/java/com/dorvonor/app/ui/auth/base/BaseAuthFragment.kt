/*
 * Base dialog fragment for auth screens that reacts to the result of signing in or out.
 * navigateToHome finds the host MainActivity and runs on its UI thread. It stores the user id in
 * Firebase Analytics, then goes back and closes open dialogs. On sign-in it also closes each
 * visible tariff, upsale or payment screen, and reopens the payment dialog. The analytics instance
 * is created in onCreate, so navigateToHome depends on onCreate having run first.
 */
package com.dorvonor.app.ui.auth.base

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.dorvonor.app.R
import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.player.vod.upsale.tariff.VodTariffFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.subscription.payment.tariff.TariffFragment

abstract class BaseAuthFragment<V : BaseAuthContract.View, P : BaseAuthContract.Presenter<V>>
    : BaseMvpDialogFragment<V, P>(), BaseAuthContract.View {

    /**
     * This is assigned only in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun addBackgroundView(view: ViewGroup) {
        val backgroundView = AppCompatImageView(view.context)
        backgroundView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        backgroundView.setImageResource(R.drawable.auth_background)
        backgroundView.setColorFilter(
            ContextCompat.getColor(backgroundView.context, R.color.auth_background_tint),
            PorterDuff.Mode.MULTIPLY
        )
        backgroundView.scaleType = ImageView.ScaleType.CENTER_CROP

        view.addView(backgroundView, 0)
    }

    override fun navigateToHome(isLogin: Boolean, userId: Long) {
        // When the fragment has no activity, root is null and nothing below runs: no analytics
        // update and no navigation.
        val root = activity?.root()
        root?.runOnUiThread {
            if (isLogin) {
                firebaseAnalytics.setUserId(userId.toString())
                onLogIn(root)
            } else {
                // On sign-out this replaces the previous user's id, so later events are not tied
                // to that user.
                firebaseAnalytics.setUserId("")
                onLogOut(root)
            }
        }
    }

    /**
     * The user menu is rebuilt first, then the back step and dialog cleanup run, and only then are
     * the purchase screens checked one by one.
     */
    private fun onLogIn(root: MainActivity) {
        root.initUserMenu()
        root.onBackPressWithSelection()
        root.dismissAllDialogs()
        if (VodTariffFragment.isVisible) {
            VodTariffFragment.dismiss()
        }
        if (VodUpsaleFragment.isVisible) {
            VodUpsaleFragment.closePayment()
            // The player loads its item again for the signed-in user, which brings the upsale back
            // for them when the item is still not theirs
            VodUpsaleFragment.listener()
        }
        if (TariffFragment.isVisible) {
            TariffFragment.dismiss()
        }
        if (PaymentFragment.isVisible) {
            // The three payment flags are cleared before dismissing, so the dialog reopened below
            // starts with all of them false.
            PaymentFragment.mainInitializer = false
            PaymentFragment.cardInitializer = false
            PaymentFragment.balanceInitializer = false
            PaymentFragment.dismiss()
            // Reopen the payment dialog once the current dialogs are gone
            root.mainHandler.post {
                root.openDialogFragment(PaymentFragment, "TAG_PAYMENT_DIALOG")
            }
        }
    }

    /**
     * Unlike sign-in, this leaves the user menu alone and checks no purchase screen.
     */
    private fun onLogOut(root: MainActivity) {
        root.onBackPressWithSelection()
        root.dismissAllDialogs()
    }
}
