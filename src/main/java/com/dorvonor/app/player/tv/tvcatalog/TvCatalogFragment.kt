/*
 * Shows one catalog's EPG entries in a dialog grid. It reads the entry and catalog ids from its
 * arguments, asks the injected presenter for the initial list, and gets results back through the
 * contract's view callbacks. The adapter's upward paging callback asks the presenter for more
 * entries. A clicked entry goes, with the catalog id, to any TvPlayerFragment in the parent
 * fragment manager. The presenter is attached in onViewCreated and detached in onDestroyView,
 * matching the lifetime of the binding.
 */
package com.dorvonor.app.player.tv.tvcatalog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentTvCatalogBinding
import com.dorvonor.app.player.tv.TvPlayerFragment
import com.dorvonor.app.player.tv.tvlist.TvListFragment
import com.dorvonor.app.player.tv.tvlist.adapters.TvListEpgAdapter
import com.dorvonor.app.player.tv.tvlist.view.OnFocusChange
import com.dorvonor.app.player.tv.tvlist.view.TvEpgGridView
import com.dorvonor.app.view.loader.LoadingView
import com.dorvonor.domain.model.tv.TvEpg

import org.koin.android.ext.android.inject

class TvCatalogFragment : BaseMvpDialogFragment<TvCatalogContract.View, TvCatalogContract.Presenter>(), TvCatalogContract.View, DialogInterface.OnKeyListener {
    private var bind: FragmentTvCatalogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since bind is null then; both
     * view getters below go through it.
     */
    private val binding get() = bind!!

    override val presenter: TvCatalogContract.Presenter by inject()

    /**
     * Both ids hold -1 until onViewCreated copies them from the arguments built by newInstance.
     */
    private var epgId: Long = -1
    private var catalogId: Long = -1
    private var focusPlace = TvListFragment.FocusPlace.EPG

    private val rvTvCatalogEpg: TvEpgGridView
        get() = binding.rvTvCatalogEpg

    private val pbTvLoading: LoadingView
        get() = binding.pbTvLoading

    companion object {
        val TAG: String = TvCatalogFragment::class.java.simpleName
        val EXTRA_CATALOG = "${TAG}:EXTRA_CATALOG"
        val EXTRA_EPG = "${TAG}:EXTRA_EPG"

        /**
         * Stores both ids in the arguments bundle, so they are still there when the system
         * recreates the fragment.
         */
        fun newInstance(epgId: Long, catalogId: Long): TvCatalogFragment =
            TvCatalogFragment().apply {
                val bundle = Bundle()
                bundle.putLong(EXTRA_EPG, epgId)
                bundle.putLong(EXTRA_CATALOG, catalogId)
                arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentTvCatalogBinding.inflate(inflater, container, false)
        // Routes the dialog's key events to onKey; the listener is cleared again in onDestroyView.
        dialog?.setOnKeyListener(this)

        return binding.root
    }

    override fun onBackPressedAction(): Boolean {
        // If a TvPlayerFragment shares the parent manager, back handling is passed to it and
        // reported as consumed; otherwise the base class decides.
        parentFragmentManager.fragments.firstOrNull { it is TvPlayerFragment }?.let {
            (it as TvPlayerFragment).onBackPressed()
            return true
        }
        return super.onBackPressedAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before loadData so the presenter has a view to deliver setInitEpg to.
        presenter.onAttach(this)

        // Bundle.getLong returns 0 for a missing key, so -1 only results when there are no
        // arguments at all.
        epgId = arguments?.getLong(EXTRA_EPG) ?: -1
        catalogId = arguments?.getLong(EXTRA_CATALOG) ?: -1

        rvTvCatalogEpg.inCatalogMode = true

        initAdapterListeners()

        // The loader stays visible until setInitEpg hides it; addEpgUp does not touch it.
        showLoading(true)
        loadData()
    }

    private fun initAdapterListeners() {
        // If the grid has no adapter yet, none of these listeners are installed, and paging and
        // clicks do nothing.
        rvTvCatalogEpg.adapter?.pagingListener = object : TvListEpgAdapter.PagingListener {
            override fun loadDown() {
                //not in use
            }

            override fun loadUp() {
                // Only upward paging is wired; the presenter answers through addEpgUp.
                presenter.loadEpgUp()
            }
        }

        rvTvCatalogEpg.adapter?.onEpgItemClicked = object : TvListEpgAdapter.OnEpgItemClicked {
            override fun onEpgClicked(epgId: Long) {
                // Every TvPlayerFragment in the parent manager gets the clicked entry, paired with
                // this fragment's catalogId and not with an id from the adapter.
                parentFragmentManager.fragments.forEach {
                    if (it is TvPlayerFragment) {
                        it.playCatalogEpg(epgId, catalogId)
                    }
                }
            }

            override fun onCatalogClicked(epgId: Long, catalogId: Long) {
                //not in work
            }
        }

        rvTvCatalogEpg.onFocusChange = object : OnFocusChange {
            override fun onFocusGain() {
                focusPlace = TvListFragment.FocusPlace.EPG
            }
        }
    }

    private fun showLoading(
        showLoading: Boolean
    ) = pbTvLoading.setVisibleOrGone(showLoading)

    private fun loadData() = presenter.loadInitEpg(catalogId)

    override fun setInitEpg(list: List<TvEpg>) {
        // Clearing first makes a repeated call replace the grid rather than append to it; then the
        // entry from the arguments is selected and the grid takes focus.
        rvTvCatalogEpg.adapter?.clear()
        rvTvCatalogEpg.adapter?.initItems(list)
        rvTvCatalogEpg.adapter?.selectCurrentItem(epgId, true)
        rvTvCatalogEpg.requestFocus()

        showLoading(false)
    }

    override fun addEpgUp(epg: List<TvEpg>) {
        rvTvCatalogEpg.adapter?.addEpgUp(epg)
    }

    override fun onDestroyView() {
        // The key listener and the presenter are detached before bind is nulled; any binding
        // access after this point throws.
        super.onDestroyView()
        dialog?.setOnKeyListener(null)
        presenter.onDetach()
        bind = null
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        var isProceed = false
        // Only key-down events for D-pad left and right are consumed (true); all other keys and
        // key-up events return false and go on to the dialog's normal handling.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    manageNextFocus(focusRight = false)
                    isProceed = true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    manageNextFocus(focusRight = true)
                    isProceed = true
                }
            }
        }
        return isProceed
    }

    private fun manageNextFocus(
        focusRight: Boolean
    ) {
    }
}
