/*
 * Chooses the presenter for a grid row from a ModuleConfig, using its type code, its view code and
 * two flags. The init block builds one presenter instance per entry and files it under a (type,
 * view) key in one of three maps: plain stripes, paginated stripes and collections. getPresenter
 * picks a map from the flags and looks the key up there, while getPresenters returns every
 * instance from all three maps. All presenters get the same context, activity and data loader;
 * only the football filter and search stripes also receive a listener.
 */
package com.dorvonor.app.view.grid.presenter

import android.content.Context
import android.util.Pair

import androidx.leanback.widget.PresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.search.OnSearchListener
import com.dorvonor.app.view.collection.presenter.ChannelVerticalCollectionModulePresenter
import com.dorvonor.app.view.collection.presenter.SearchEpgCollectionModulePresenter
import com.dorvonor.app.view.collection.presenter.SearchPersonsCollectionModulePresenter
import com.dorvonor.app.view.collection.presenter.SearchTapeVerticalCollectionModulePresenter
import com.dorvonor.app.view.collection.presenter.TapeHorizontalCollectionModulePresenter
import com.dorvonor.app.view.collection.presenter.TapeVerticalCollectionModulePresenter
import com.dorvonor.app.view.grid.OnGridItemClickListener
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import com.dorvonor.app.view.stripe.presenter.BaseModulePresenter
import com.dorvonor.app.view.stripe.presenter.ChannelVerticalStripeModulePresenter
import com.dorvonor.app.view.stripe.presenter.ChannelVerticalStripePaginatedModulePresenter
import com.dorvonor.app.view.stripe.presenter.FootballFilterStripePresenter
import com.dorvonor.app.view.stripe.presenter.FootballMatchStripePresenter
import com.dorvonor.app.view.stripe.presenter.FootballPosterStripePresenter
import com.dorvonor.app.view.stripe.presenter.GalleryStripeModulePresenter
import com.dorvonor.app.view.stripe.presenter.SearchStripePresenter
import com.dorvonor.app.view.stripe.presenter.TapeHorizontalStripeModulePresenter
import com.dorvonor.app.view.stripe.presenter.TapeVerticaSeriesStripePaginatedModulePresenter
import com.dorvonor.app.view.stripe.presenter.TapeVerticalMovieStripePaginatedModulePresenter
import com.dorvonor.app.view.stripe.presenter.TapeVerticalStripeModulePresenter

class ModulePresenterSelector(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader,
    onGridItemClickListener: OnGridItemClickListener?,
    onSearchListener: OnSearchListener?
) : PresenterSelector() {

    /**
     * Keys pair a ModuleType code with a ModuleVariant view code. android.util.Pair compares by
     * contents, so the new pair built in getPresenter finds the stored entry. This map is used
     * when a config has stripe set and stripePagination unset.
     */
    var stripeModulePresenterMap = java.util.HashMap<Pair<Int, Int>, BaseModulePresenter<*, *, BaseModuleData<*>>>()
    /**
     * Consulted first, whenever a config has stripePagination set, whatever its stripe flag says.
     */
    var stripePaginationModulePresenterMap = java.util.HashMap<Pair<Int, Int>, BaseModulePresenter<*, *, BaseModuleData<*>>>()
    /**
     * Used for configs with neither flag set. The same (type, view) key can live in all three maps
     * with a different presenter in each, as CHANNELS/VERTICAL and TAPE/VERTICAL do.
     */
    var collectionModulePresenterMap = java.util.HashMap<Pair<Int, Int>, BaseModulePresenter<*, *, BaseModuleData<*>>>()

    /**
     * Each presenter is built once here and kept for the selector's lifetime, so every row with
     * the same key and flags shares one instance. The generic casts are unchecked; they let
     * differently typed presenters sit in one map.
     */
    init {
        var presenter = GalleryStripeModulePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.GALLERY.type, ModuleVariant.VERTICAL.view)] = presenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val stripePresenter = ChannelVerticalStripeModulePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.CHANNELS.type, ModuleVariant.VERTICAL.view)] = stripePresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val stripePaginationPresenter = ChannelVerticalStripePaginatedModulePresenter(context, activity, dataSourceLoader)
        stripePaginationModulePresenterMap[Pair.create(ModuleType.CHANNELS.type, ModuleVariant.VERTICAL.view)] = stripePaginationPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val tapeHorizontalPresenter = TapeHorizontalStripeModulePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.TAPE.type, ModuleVariant.HORIZONTAL.view)] = tapeHorizontalPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val tapeVerticalPresenter = TapeVerticalStripeModulePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.TAPE.type, ModuleVariant.VERTICAL.view)] = tapeVerticalPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val tapeMovieVerticalPresenter = TapeVerticalMovieStripePaginatedModulePresenter(context, activity, dataSourceLoader)
        stripePaginationModulePresenterMap[Pair.create(ModuleType.MOVIE.type, ModuleVariant.VERTICAL.view)] = tapeMovieVerticalPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        // TAPE/VERTICAL with pagination uses the movie paginated presenter class. It is a separate
        // instance from the MOVIE entry above, so the two keys get distinct objects.
        val tapeTapeVerticalPresenter = TapeVerticalMovieStripePaginatedModulePresenter(context, activity, dataSourceLoader)
        stripePaginationModulePresenterMap[Pair.create(ModuleType.TAPE.type, ModuleVariant.VERTICAL.view)] = tapeTapeVerticalPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val tapeSerieVerticalPresenter = TapeVerticaSeriesStripePaginatedModulePresenter(context, activity, dataSourceLoader)
        stripePaginationModulePresenterMap[Pair.create(ModuleType.SERIE.type, ModuleVariant.VERTICAL.view)] = tapeSerieVerticalPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val footballMatchStripePresenter = FootballMatchStripePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.FOOTBALL_TAPE.type, ModuleVariant.HORIZONTAL.view)] = footballMatchStripePresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val footballPosterStripePresenter = FootballPosterStripePresenter(context, activity, dataSourceLoader)
        stripeModulePresenterMap[Pair.create(ModuleType.FOOTBALL_POSTER.type, ModuleVariant.HORIZONTAL.view)] = footballPosterStripePresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        // Only this filter stripe receives the grid click listener, and only the search stripe
        // below receives the search listener. Either listener may be null as passed in.
        val footballFilterStripePresenter = FootballFilterStripePresenter(context, activity, dataSourceLoader, onGridItemClickListener)
        stripeModulePresenterMap[Pair.create(ModuleType.FOOTBALL_FILTER.type, ModuleVariant.HORIZONTAL.view)] = footballFilterStripePresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
        val footballSearchStripePresenter = SearchStripePresenter(context, activity, dataSourceLoader, onSearchListener)
        stripeModulePresenterMap[Pair.create(ModuleType.SEARCH.type, ModuleVariant.HORIZONTAL.view)] = footballSearchStripePresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        // Collection presenters follow. EPG is registered only as HORIZONTAL, and PERSONS and
        // SEARCH_TAPE only as VERTICAL, so a collection config with the other view code for these
        // types resolves to null.
        val tapeHorizontalCollectionPresenter = TapeHorizontalCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.TAPE.type, ModuleVariant.HORIZONTAL.view)] = tapeHorizontalCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        val verticalCollectionPresenter = TapeVerticalCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.TAPE.type, ModuleVariant.VERTICAL.view)] = verticalCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        val searchTapeVerticalCollectionPresenter = SearchTapeVerticalCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.SEARCH_TAPE.type, ModuleVariant.VERTICAL.view)] = searchTapeVerticalCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        val searchPersonCollectionPresenter = SearchPersonsCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.PERSONS.type, ModuleVariant.VERTICAL.view)] = searchPersonCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        val searchEpgCollectionPresenter = SearchEpgCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.EPG.type, ModuleVariant.HORIZONTAL.view)] = searchEpgCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>

        val channelVerticalCollectionPresenter = ChannelVerticalCollectionModulePresenter(context, activity, dataSourceLoader)
        collectionModulePresenterMap[Pair.create(ModuleType.CHANNELS.type, ModuleVariant.VERTICAL.view)] = channelVerticalCollectionPresenter as BaseModulePresenter<*, *, BaseModuleData<*>>
    }


    /**
     * Lists paginated, then plain, then collection presenters; order within each part follows
     * HashMap iteration and is not fixed. No instance is filed in two maps, so no presenter
     * appears twice.
     */
    override fun getPresenters(): Array<BaseModulePresenter<*, *, BaseModuleData<*>>> {
        val list = mutableListOf<BaseModulePresenter<*, *, BaseModuleData<*>>>()
        list.addAll(stripePaginationModulePresenterMap.values)
        list.addAll(stripeModulePresenterMap.values)
        list.addAll(collectionModulePresenterMap.values)
        return list.toTypedArray()
    }

    /**
     * Anything but a ModuleConfig, null included, yields null. Example: type 30 (TAPE) with view
     * 40 (VERTICAL) gives TapeVerticalMovieStripePaginatedModulePresenter when stripePagination is
     * true, TapeVerticalStripeModulePresenter when only stripe is true, and
     * TapeVerticalCollectionModulePresenter when neither is. A key missing from the chosen map
     * also gives null, as for any CHANNELS_OLYMP or UNDEFINED config; no other map is tried.
     */
    override fun getPresenter(item: Any?): BaseModulePresenter<*, *, BaseModuleData<*>>? {
        if (item !is ModuleConfig) {
            return null
        }
        val config: ModuleConfig = item
        // stripePagination is tested before stripe, so a config with both flags set is treated as
        // paginated.
        return if (config.stripePagination) {
            stripePaginationModulePresenterMap[Pair.create(config.type, config.view)]
        } else if (config.stripe) {
            stripeModulePresenterMap[Pair.create(config.type, config.view)]
        } else {
            collectionModulePresenterMap[Pair.create(config.type, config.view)]
        }
    }
}
