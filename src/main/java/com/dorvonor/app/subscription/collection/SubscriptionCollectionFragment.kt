/*
 * Shows the subscription screen as a sized dialog whose lifecycle is forwarded to a presenter
 * taken from Koin's root scope. The presenter is attached in onAttach and receives the binding in
 * onViewCreated, onStart and onPause. It calls back through initSubscription, which fills the grid
 * once, and through errorData. The binding lives only between onCreateView and onDestroyView.
 * Closing from the grid's item presenter runs the caller's listener before the dialog is
 * dismissed.
 */
package com.dorvonor.app.subscription.collection

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.Presenter
import com.dorvonor.app.R
import com.dorvonor.app.databinding.SubscriptionSettingsBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.subscription.SubscriptionContract
import com.dorvonor.app.view.detail.presenter.TrafficCollectionDetailOverviewPresenter
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class SubscriptionCollectionFragment : DialogFragment(), SubscriptionContract.View {

    private var bind: SubscriptionSettingsBinding? = null

    /**
     * Throws IllegalStateException if read outside the onCreateView to onDestroyView window,
     * because bind is null there.
     */
    private val binding: SubscriptionSettingsBinding
        get() = checkNotNull(bind)

    /**
     * These hold resource ids, not sizes. onResume reads them as float fractions of the display.
     */
    private val dialogWidth = R.dimen.dialog_width

    private val dialogHeight = R.dimen.dialog_height

    /**
     * Must be assigned by the caller before closeSubscriptionWithRoot runs; reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit

    /**
     * Resolved from the root scope, so the instance's lifetime follows Koin's binding rather than
     * this fragment.
     */
    private val presenter: SubscriptionContract.Presenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(SubscriptionContract.Presenter::class, null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter needs its view before onCreate and onViewCreated forward any work to it.
        presenter.onAttach(this)
    }

    companion object {
        fun getInstance() = SubscriptionCollectionFragment()
    }

    override fun onResume() {
        super.onResume()

        // Window size is display size times the resource fraction, truncated. For example, a 1920
        // px wide display with a width fraction of 0.5 gives 960.
        context?.let { ctx ->
            val dialogLayoutWidth =
                (getDisplayWidth(ctx) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()

            val dialogLayoutHeight =
                (getDisplayHeight(ctx) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()

            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(ctx, R.color.ground)))
            // Reapplied on every resume, so the window follows the current display size.
            dialog?.window?.setLayout(dialogLayoutWidth, dialogLayoutHeight)
        }

        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = SubscriptionSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false keeps the presenter from adding its counter entry.
        presenter.onViewCreated(binding, false)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart(binding)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause(binding)
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Cleared after the presenter's teardown so nothing keeps the destroyed view hierarchy
        // alive.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun showErrorMessage(message: String?, retryAction: (() -> Unit)) {}

    override fun showErrorMessage(messageResId: Int, retryAction: (() -> Unit)) {}

    override fun initSubscription(dataSource: DataSource<TrafficItemEntity>) {
        // An empty adapter guards the setup, so later calls only log: the first data source stays
        // in the grid and the presenter is registered once.
        if (categoryGridView()
                .ownAdapter.size() == 0
        ) {
            // Grid rows whose class is DataSource are drawn by this presenter. It gets
            // closeSubscriptionWithRoot as its close action.
            categoryGridView().classPresenterSelector
                .addClassPresenter(
                    DataSource::class.java,
                    TrafficCollectionDetailOverviewPresenter(
                        context,
                        this::closeSubscriptionWithRoot,
                        childFragmentManager
                    )
                )

            // Inserted at index 0, so it becomes the first grid row, which stripeModulePresenter
            // looks up.
            categoryGridView().ownAdapter
                .add(0, dataSource)
        }

        Timber.d("initSubscription: $dataSource")
    }

    override fun errorData(item: ErrorModel) {
        Timber.d("errorData: ${item.message}")
    }

    override fun closeSubscription() {
        dismiss()
    }

    /**
     * The listener runs before dismiss, so the caller reacts while the dialog still exists.
     */
    private fun closeSubscriptionWithRoot() {
        listener()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme. The key override passes every event straight to the default
        // handling.
        return object : Dialog(requireContext(), this@SubscriptionCollectionFragment.theme) {

            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                return super.dispatchKeyEvent(event)
            }
        }
    }

    private fun categoryGridView(): CategoryGridView = binding.modularPageGrid

    /**
     * Returns null when the grid is empty or when the first row's presenter is of another type.
     */
    private fun stripeModulePresenter(): TrafficCollectionDetailOverviewPresenter? {
        val stripeModulePresenter =
            categoryGridView().ownAdapter
        if (((stripeModulePresenter.size())) > 0) {
            val presenter: Presenter? =
                categoryGridView().classPresenterSelector.getPresenter(stripeModulePresenter[0]!!)
            if (presenter is TrafficCollectionDetailOverviewPresenter) {
                return presenter
            }
        }
        return null
    }
}
