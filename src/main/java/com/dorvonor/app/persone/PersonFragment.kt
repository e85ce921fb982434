/*
 * Shows one person's detail screen. On view creation it reads the id and person from the
 * navigation arguments and asks the presenter to load data. When the presenter calls initPerson,
 * the fragment fills in the cover image and the name, and adds a similar-items row to the grid
 * once. The binding exists only between onCreateView and onDestroyView, so the cover, title and
 * grid are reachable only in that span. The presenter is resolved lazily from Koin on first
 * access, and navigation goes through the view's NavController.
 */
package com.dorvonor.app.persone

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.FragmentPersoneBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.detail.presenter.SimilarPersoneOverviewPresenter
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.domain.core.ErrorModel
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class PersonFragment : BaseFragment<PersonContract.View, PersonContract.Presenter>(), PersonContract.View {

    /**
     * Uses binding!!, so reading this before onCreateView or after onDestroyView throws.
     */
    private val rootView get() = binding!!.root
    private var binding: FragmentPersoneBinding? =
        null

    /**
     * The Handler is created on its first post and bound to the main looper, so posted runnables
     * run on the UI thread.
     */
    private val handlerDelegate = lazy { Handler(Looper.getMainLooper()) }

    private val handler by handlerDelegate

    /**
     * Resolved once from Koin's root scope rather than a fragment scope; the SYNCHRONIZED lazy
     * returns the same instance on every later access.
     */
    private val presenterStorageDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

        (getKoin().scopeRegistry.rootScope.get<PersonContract.Presenter>(
            clazz = PersonContract.Presenter::class,
            parameters = null,
            qualifier = null
        ))
    }

    override val presenter: PersonContract.Presenter
        get() = presenterStorageDelegate.value


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = FragmentPersoneBinding.inflate(inflater, container, false)
        return rootView
    }


    override fun onResume() {
        super.onResume()
        // Logs the concrete class's simple name on every resume, including returns from the back
        // stack.
        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turns off the controls that onViewCreated switched on, then drops the binding so
        // destroyed views are not retained.
        activity?.root()?.onControlsVisibilityChanged(false)
        binding = null
    }


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromBundle throws if either the "id" or "persone" key is missing; the bundle is parsed
        // twice, once for each value.
        presenter.loadData(PersonFragmentArgs.fromBundle(requireArguments()).id, PersonFragmentArgs.fromBundle(requireArguments()).persone)
        // Posting runs this after the current message, once the view is attached; by then the view
        // may be gone, hence the null-safe grid access.
        handler.post(object : Runnable {
            override fun run() {
                activity?.root()?.onControlsVisibilityChanged(true)
                categoryGridView?.requestFocus()
            }
        })
        Timber.d("DetailFragment: $id")
    }

    override fun initPerson(person: PersonItemEntity?, similar: DataSource<ListItemEntity>?) {
        addReplaceExtraDataToAdapter(person, similar)
    }

    /**
     * Forwards the error to the host activity's root; nothing happens if the fragment is detached.
     */
    override fun errorData(item: ErrorModel) {
        activity?.root()?.errorData(item)
    }

    private fun addReplaceExtraDataToAdapter(item: PersonItemEntity?, similiar: DataSource<ListItemEntity>?) {

        binding?.cardCover?.let {
            val view = it
            // The cover size is needed for loading, so wait for layout if it is not known yet
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // Resizes the image to the cover's measured size, which is valid only after
                // layout.
                it.loadFromUrl(
                    url = item?.image.defIfNull(),
                    resize = Point(it.width, it.height),
                    placeholderId = R.drawable.ic_avatar
                )

            } else {
                // Removes itself on the first layout change, so the image loads exactly once, with
                // post-layout width and height.
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        v.removeOnLayoutChangeListener(this)
                        it.loadFromUrl(
                            url = item?.image.defIfNull(),
                            resize = Point(it.width, it.height),
                            placeholderId = R.drawable.ic_avatar
                        )
                    }
                })
            }
        }

        // Joins first name, blank() and last name; each null part is replaced by defIfNull's
        // default.
        binding?.cardTitle?.let { it.text = (item?.firstname.defIfNull() + blank() + item?.lastname.defIfNull()) }

        categoryGridView?.let {
            // The empty-adapter check keeps a repeated initPerson from adding a second similar row
            // while one is present; later calls update only the image and title.
            if (categoryGridView!!.ownAdapter != null && categoryGridView!!.ownAdapter.size() == 0) {
                // Registers the presenter that renders DataSource items, so the row added next is
                // drawn by SimilarPersoneOverviewPresenter.
                categoryGridView!!.classPresenterSelector.addClassPresenter(
                    DataSource::class.java, SimilarPersoneOverviewPresenter(
                        context = context,
                        activity = activity?.root()
                    )
                )
                // Inserted at position 0; a null similar source adds no row.
                if (similiar != null) categoryGridView!!.ownAdapter.add(0, similiar)
            }
        }
    }

    override fun navigateTo(direction: NavDirections) {
        // The view is null after onDestroyView, so navigation is skipped then.
        view?.let {
            it.findNavController()?.navigate(direction)
        }
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        // A menu selection leaves this screen for home, carrying the chosen item.
        navigateTo(PersonFragmentDirections.actionPersoneFragmentToHomeFragment(menuItem = item))
    }

    override val categoryGridView: CategoryGridView?
        get() = binding?.modularPageDetail
}
