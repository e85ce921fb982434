/*
 * Welcome screen fragment that owns a view binding, passes the "id" navigation argument to an
 * injected presenter, and navigates when the presenter's view callbacks fire. The binding exists
 * only between onCreateView and onDestroyView, so rootView must not be read outside that window.
 */
package com.dorvonor.app.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.FragmentWelcomeBinding
import com.dorvonor.app.view.menu.model.WelcomeItemEntity
import org.koin.android.ext.android.inject

class WelcomeFragment : BaseFragment<WelcomeContract.View, WelcomeContract.Presenter>(),
    WelcomeContract.View {

    private var binding: FragmentWelcomeBinding? = null
    /**
     * The !! throws if this is read before inflation or after onDestroyView clears the binding.
     */
    private val rootView: ConstraintLayout get() = binding!!.root
    override val presenter by inject<WelcomeContract.Presenter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareMainBackground()
        // requireArguments throws when there are no arguments, and fromBundle throws if "id" is
        // absent.
        presenter.loadData(WelcomeFragmentArgs.fromBundle(requireArguments()).id)
    }

    override fun initView(map: WelcomeItemEntity?) {
        // The map argument is not used. Focus goes to the left container, and only the right one
        // gets a click handler, which navigates home with no menu item.
        binding?.welcomeLeftButtonContainer?.requestFocus()
        binding?.welcomeRightButtonContainer?.setOnClickListener {
            navigateTo(WelcomeFragmentDirections.actionWelcomeFragmentToHomeFragment(null))
        }
    }

    private fun prepareMainBackground() {
        activity?.let { it.root()?.prepareBackgroundManager() }
    }

    override fun navigateTo(direction: NavDirections) {
        // Does nothing once the view is gone.
        view?.findNavController()?.navigate(direction)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)
    }
}
