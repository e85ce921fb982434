/*
 * Shows subscription content in a dialog whose size is a fraction of the display, and forwards
 * each lifecycle callback to an injected presenter. The presenter attaches in onAttach and sends
 * data back through initSubscription, which registers a detail presenter and inserts the data
 * source into the grid once. The binding exists only between onCreateView and onDestroyView, so
 * calls that need it must fall inside that window. Each close path shown here calls
 * playPauseMediaItem(true) on both player views reached through root() before dismissing.
 */
package com.dorvonor.app.subscription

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
import com.dorvonor.app.R
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.SubscriptionSettingsBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.detail.presenter.TrafficDetailOverviewPresenter
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.inject
import timber.log.Timber

class SubscriptionFragment : DialogFragment(), SubscriptionContract.View {

    /**
     * Both overloads have empty bodies, so no message reaches the screen; presenter errors sent to
     * errorData are only logged.
     */
    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {}
    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {}

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * NullPointerException.
     */
    private var bind: SubscriptionSettingsBinding? = null
    private val binding get() = bind!!

    /**
     * These are resource ids, not sizes; onResume reads them as floats and multiplies them by the
     * display dimensions.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height


    /**
     * Must be assigned before the detail presenter's close callback runs, because an unset
     * lateinit throws UninitializedPropertyAccessException when closeSubscriptionWithRoot invokes
     * it.
     */
    lateinit var listener: () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is the first use of the lazily injected presenter, so Koin creates it here, before
        // onCreate forwards any other callback.
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume; skipped entirely when the fragment has no context.
        context?.apply {
            // Dialog size is a fraction of the display size
            val width =
                (getDisplayWidth(this) * ResourcesCompat.getFloat(
                    resources,
                    dialogWidth
                )).toInt()
            // Example: a 1920x1080 display with factors 0.5 and 0.6 gives a 960x648 window; toInt
            // truncates any fraction.
            val height =
                (getDisplayHeight(this) * ResourcesCompat.getFloat(
                    resources,
                    dialogHeight
                )).toInt()
            // If dialog or its window is null, the background and layout calls are skipped.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.ground)))
            dialog?.window?.setLayout(width, height)
        }
        presenter.onResume()

    }

    override fun initSubscription(dataSource: DataSource<TrafficItemEntity>) {
        // A second call only logs, because the presenter and data source are added only while the
        // adapter is empty.
        if (categoryGridView().ownAdapter.size() == 0) {
            // The detail presenter's close callback is closeSubscriptionWithRoot, which also
            // invokes listener.
            categoryGridView().classPresenterSelector.addClassPresenter(
                DataSource::class.java,
                TrafficDetailOverviewPresenter(context, { closeSubscriptionWithRoot() }, childFragmentManager))
            // Placed at index 0, the slot stripeModulePresenter reads back.
            categoryGridView().ownAdapter.add(
                0,
                dataSource
            )
        }
        Timber.d("initSubscription: $dataSource")
    }

    override fun errorData(item: ErrorModel) {
        Timber.d("errorData: ${item.message}")
    }

    /**
     * Unlike closeSubscriptionWithRoot, this does not invoke listener.
     */
    override fun closeSubscription() {
        activity?.root()?.fragment()?.playerView?.playPauseMediaItem(true)
        activity?.root()?.fragment()?.playerIviView?.playPauseMediaItem(true)
        dismiss()
    }

    private fun closeSubscriptionWithRoot() {
        activity?.root()?.fragment()?.playerView?.playPauseMediaItem(true)
        activity?.root()?.fragment()?.playerIviView?.playPauseMediaItem(true)
        listener.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to container; the fragment adds the returned root itself.
        bind = SubscriptionSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onViewCreated(binding, true)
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
        // Cleared only after the presenter is told, so it can still use the binding during its own
        // teardown.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onDestroy()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme; a back press calls playPauseMediaItem(true) on both players
        // before the default handling closes the dialog.
        val builder = object : Dialog(requireContext(), theme) {
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                return super.dispatchKeyEvent(event)
            }

            override fun onBackPressed() {
                activity?.root()?.fragment()?.playerView?.playPauseMediaItem(true)
                activity?.root()?.fragment()?.playerIviView?.playPauseMediaItem(true)
                super.onBackPressed()
            }
        }

        return builder
    }

    private fun categoryGridView(): CategoryGridView = binding.modularPageGrid

    /**
     * Returns null when the adapter is empty or the presenter for item 0 is some other type; obj!!
     * throws if that item is null.
     */
    private fun stripeModulePresenter(): TrafficDetailOverviewPresenter? {
        val adapter = categoryGridView().ownAdapter
        val presenter = if (adapter.size() > 0) {
            val obj = adapter[0]
            categoryGridView().classPresenterSelector.getPresenter(obj!!)
        } else null
        return presenter as? TrafficDetailOverviewPresenter
    }

    /**
     * Resolved lazily from subscriptionModule's factory, so each fragment instance gets its own
     * presenter.
     */
    private val presenter: SubscriptionContract.Presenter by inject()


    companion object {
        // Returns a fresh instance without arguments; listener still has to be set by the caller.
        fun getInstance() : SubscriptionFragment{
            return SubscriptionFragment()
        }
    }
}
