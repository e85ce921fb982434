/*
 * Hosts the splash screen. It inflates its binding, and once the view exists it passes the
 * fragment's Context to the injected presenter to check authorization. Navigation requests come in
 * through the View contract's navigateTo. The binding exists only between onCreateView and
 * onDestroyView, so getRootView may be called only inside that window.
 */
package com.dorvonor.app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentSplashBinding
import org.koin.android.ext.android.inject

class SplashFragment :
    BaseFragment<SplashContract.View, SplashContract.Presenter>(),
    SplashContract.View {

    private var binding: FragmentSplashBinding? = null
    override val presenter: SplashContract.Presenter by inject()

    /**
     * The non-null assertion throws if this is called before onCreateView or after onDestroyView
     * has cleared the binding.
     */
    private fun getRootView(): android.view.View = binding!!.root

    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        return getRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive while the
        // fragment instance may still exist.
        binding = null
    }
    //endregion

    override fun onResume() {
        super.onResume()
        // The runtime class's simple name becomes the analytics screen name, which is logged again
        // on every resume.
        val screenName = javaClass.simpleName
        FirebaseAnalyticsHelper.logScreen(screenName)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check runs only while the fragment has a context; when it has none, the
        // authorization check is skipped without any error.
        val context = context
        if(context != null) {
            presenter.checkAuthorizationState(context)
        }
    }

    override fun navigateTo(direction: NavDirections) {
        // Does nothing once the view is gone, so a late navigation request does not crash. The
        // presenter calls from a background thread; navigation runs on the main thread.
        activity?.runOnUiThread { view?.findNavController()?.navigate(direction) }
    }
}
