/*
 * Maps each CardEntity's type to a leanback Presenter, building it on the first request and
 * reusing it for later items of the same type. getPresenter is the only entry point. It throws
 * RuntimeException for items that are not CardEntity and for types missing from its when. The
 * cache belongs to the selector instance, so adapters sharing one selector also share one
 * presenter per type.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.settings.login.presenter.SettingsIconPresenter
import com.veldaza.olltvbox.ui.football.presenter.FootballCardPresenter
import com.veldaza.olltvbox.ui.music.presenter.MusicCardPresenter
import com.veldaza.olltvbox.ui.purchase.TariffsPresenter
import com.veldaza.olltvbox.ui.tvchannels.presenter.TvChannelCardPresenter
import com.veldaza.olltvbox.ui.vod.presenter.EpisodeCardPresenter
import com.veldaza.olltvbox.ui.vod.presenter.VodAllCardPresenter
import com.veldaza.olltvbox.ui.vod.presenter.VodCollectionsCardPresenter

/**
 * A PresenterSelector that creates and caches one Presenter per CardType.
 */
class CardPresenterSelector(private val context: Context) : PresenterSelector() {
    /**
     * Cache keyed by CardType. Entries are added and never removed, so it holds at most one
     * presenter per type seen.
     */
    private val presenters = HashMap<CardType, Presenter>()

    override fun getPresenter(item: Any?): Presenter {
        if (item !is CardEntity) {
            throw RuntimeException("CardPresenterSelector only supports items of type CardEntity(you try to add: $item)")
        }

        // A cache hit skips the when. Types that share a presenter class still get separate
        // instances: VOD and VOD_PREMIUM each get their own VodAllCardPresenter built with their
        // own type.
        var presenter: Presenter = presenters[item.type] ?: when (item.type) {
            CardType.TV_CHANNEL -> TvChannelCardPresenter()
            CardType.VOD -> VodAllCardPresenter(item.type)
            CardType.VOD_PREMIUM -> VodAllCardPresenter(item.type)
            CardType.EPISODE -> EpisodeCardPresenter()
            CardType.COLLECTIONS -> VodCollectionsCardPresenter()
            CardType.DVR_ITEM -> DvrItemsCardPresenter()
            CardType.MUSIC -> MusicCardPresenter(item.type)
            CardType.MUSIC_COLLECTIONS -> MusicCardPresenter(item.type)
            CardType.RADIO -> MusicCardPresenter(item.type)
            CardType.FOOTBALL_MATCH -> FootballCardPresenter(item.type)
            CardType.FOOTBALL_POSTER -> FootballCardPresenter(item.type)
            CardType.FOOTBALL_HIGHLIGHT -> FootballCardPresenter(item.type)
            // SETTINGS is the only branch that passes the selector's context to its presenter.
            CardType.SETTINGS -> SettingsIconPresenter(context)
            CardType.TARIFFS_PRIMARY -> TariffsPresenter(item.type)
            CardType.TARIFFS_SECONDARY -> TariffsPresenter(item.type)
            CardType.CHANNEL_POSTER -> ChannelPosterPresenter()
            CardType.POSTER -> PosterPresenter()
            CardType.CHIPS -> ChipsPresenter(item.type)
            CardType.SEASON -> ChipsPresenter(item.type)
            else -> throw RuntimeException("Chose correct cardType type")
        }
        // Stores only a newly built presenter. On a hit the key is already present, so the cached
        // instance is never replaced.
        if (!presenters.containsKey(item.type)) {
            presenters[item.type] = presenter
        }
        return presenter
    }
}
