/*
 * Declares the view and presenter contract for the football match player, on top of the base
 * player contract. The presenter receives screen and real-time events: goals, loading a match,
 * picking or stepping through highlights, going back to live, and upsale and countdown actions.
 * The view receives the results as calls to play a video, show an upsale or countdown, report an
 * error, and fill or refresh the highlights list.
 */
package com.dorvonor.app.player.football

import com.dorvonor.app.common.presentation.BasePlayerContract
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem

interface FootballPlayerContract {

    interface View : BasePlayerContract.View {

        fun initUpsale(footballMatch: FootballMatch, subs: SubsItemItemEntity)

        fun updateFootballLive(media: IMediaItem)

        fun updateFootballTitle(footballTitle: FootballTitle)

        fun showUpsale(item: Video)

        fun playData(item: Video)

        fun errorData(item: ErrorModel)

        fun initHighlights(items: List<FootballHighlight>)

        fun updateHighlights(items: List<FootballHighlight>)

        fun showCountdown(item: Video)

    }

    interface Presenter : BasePlayerContract.Presenter<View> {

        /**
         * Nullable, so callers must handle the case where there is no match id.
         */
        fun getMatchId(): Long?

        fun updateGameStatus()

        fun onGoal(goalInfo: GoalInfo)

        fun loadData(id: Long)

        fun reloadHighlights()

        fun loadMedia(item: FootballHighlight)

        /**
         * Query methods that go with playPrev and playNext below.
         */
        fun hasPrev(): Boolean

        fun hasNext(): Boolean

        fun playPrev()

        fun playNext()

        fun backToLive()

        fun onUpsaleClick()

        fun onCountdownCallback()

    }

}
