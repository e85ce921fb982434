/*
 * Shows the account profile. onCreateView inflates the binding, and onViewCreated then asks the
 * injected presenter to load data, which comes back through initProfileView. That method loads the
 * avatar sized to its ImageView, waiting for the first layout when no size exists yet, and fills
 * the name, ID, phone and email texts. onResume logs the screen name to analytics.
 */
package com.dorvonor.app.ui.profile.user

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.formatPhone
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileUserBinding
import com.dorvonor.domain.model.profile.Profile
import org.koin.android.ext.android.inject

class ProfileUserFragment :
    BaseFragment<ProfileUserContract.View, ProfileUserContract.Presenter>(), ProfileUserContract.View {

    override val presenter: ProfileUserContract.Presenter by inject()

    private var bind: FragmentProfileUserBinding? = null

    /**
     * Non-null accessor over bind; reading it before onCreateView assigns bind throws a
     * NullPointerException.
     */
    private val binding get(): FragmentProfileUserBinding = bind!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentProfileUserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is already set when the presenter later calls
        // initProfileView.
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)
    }

    override fun initProfileView(profile: Profile) {
        binding.ivProfileUser.apply {
            // Width and height are only real after layout and are usually 0 before it, so the load
            // waits for the first layout change to pass the actual size.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                loadFromUrl(
                    profile.image.defIfNull(),
                    Point(width, height),
                    R.drawable.ic_avatar
                )
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first means the avatar load runs only once, on the
                        // first layout change.
                        v.removeOnLayoutChangeListener(this)
                        this@apply.loadFromUrl(
                            profile.image.defIfNull(),
                            Point(width, height),
                            R.drawable.ic_avatar
                        )
                    }
                })
            }
        }
        binding.apply {
            tvProfileUserName.text = profile.name
            tvProfileUserId.text = "ID: ${profile.account}"
            // A null phone leaves the phone text untouched; a number without a leading plus gets
            // one, e.g. "12345" becomes "+12345" before formatPhone.
            profile.phone?.also {
                tvProfileUserPhone.text =
                    formatPhone(if (it.startsWith("+")) it else "+${it}")
            }
            tvProfileUserEmail.text = profile.email
        }
    }

    companion object {
        val TAG: String = ProfileUserFragment::class.java.simpleName
    }
}
