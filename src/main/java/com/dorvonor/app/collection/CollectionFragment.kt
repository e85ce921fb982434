/*
 * Shows a category grid for the module config passed in the navigation arguments, with the
 * presenter injected by Koin. The binding is kept after onDestroyView, so coming back reuses the
 * inflated view and skips grid setup. onDestroyView records the activity's menu visibility, and
 * onViewCreated restores it and then refocuses the grid, both through main-thread posts. Menu
 * clicks go to the home fragment and errors go to the activity.
 */
package com.dorvonor.app.collection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.FragmentCollectionBinding
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel
import org.koin.android.ext.android.inject

class CollectionFragment : BaseFragment<CollectionContract.View, CollectionContract.Presenter>(),
    CollectionContract.View {
    /**
     * Not cleared in onDestroyView, so a recreated view reuses this binding instead of inflating
     * again.
     */
    private var _binding: com.dorvonor.app.databinding.FragmentCollectionBinding? = null
    private val binding get() = _binding
    private val rootView: CategoryGridView? get() = binding?.root

    /**
     * Set at the end of the first onViewCreated; later calls skip grid configuration because the
     * reused grid keeps its setup.
     */
    private var isCreatedNew = false
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Starts true so the first display shows the controls; after that it holds the menu visibility
     * captured in onDestroyView.
     */
    private var isMenuShown = true
    override val presenter: CollectionContract.Presenter by inject()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        if (rootView == null)
            _binding =
                com.dorvonor.app.databinding.FragmentCollectionBinding.inflate(
                    inflater,
                    container,
                    false
                )
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this.isCreatedNew) {
            val args = CollectionFragmentArgs.fromBundle(requireArguments())
            // Stripe and stripe pagination are switched off on a copy, which is then passed to the
            // grid as a one-item list.
            val config = args.moduleConfig.copy().apply {
                stripePagination = false
                stripe = false
            }

            val configs = mutableListOf<ModuleConfig>()
            configs.add(config)

            categoryGridView?.apply {
                setFragmentManager(childFragmentManager)
                setActivity(this@CollectionFragment.activity?.root())
                setConfigs(configs)
            }
        }
        // Posted to the main looper, so the change runs after the current view setup finishes.
        if (isMenuShown) handler.post {
            activity?.root()?.onControlsVisibilityChanged(true)

        } else handler.post {
            activity?.root()?.onControlsVisibilityChanged(false)
        }

        // Posted after the visibility restore, so it runs second and can override it. With 4
        // columns, selected position 2 is in the first row and shows the controls, while position
        // 5 leaves the restored state.
        handler.post {
            this.activity?.root()?.collectionStripeModulePresenter()
                ?.viewHolder?.collectionView?.gridView?.let { gridView ->
                    gridView.requestFocus()
                    val position = gridView.getSelectedPosition()
                    val columnSize = gridView.mColumnNumber
                    if(position < columnSize){
                        activity?.root()?.onControlsVisibilityChanged(true)

                    }
                }

        }
        isCreatedNew = true
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from another screen logs this screen again.
        FirebaseAnalyticsHelper.logScreen(
            this::class.java.simpleName,
            CollectionFragmentArgs.fromBundle(requireArguments()).moduleConfig.routeToAll
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Replayed in the next onViewCreated; a missing activity counts as a hidden menu.
        isMenuShown = activity?.root()?.menuVisible() == true

    }

    override val categoryGridView get() = binding?.modularPageGrid

    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(
            CollectionFragmentDirections.actionCollectionFragmentToHomeFragment(
                item
            )
        )
    }

    override fun errorData(item: ErrorModel) {
        activity?.root()?.errorData(item)
    }

    override fun navigateTo(direction: NavDirections) {
        // Does nothing when the fragment has no view, because the nav controller is looked up from
        // that view.
        view?.findNavController()?.navigate(direction)
    }
}
