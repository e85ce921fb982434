/*
 * Turns messages from the "football" socket channel into typed callbacks. connect() attaches the
 * channel handler and a connect handler. Each time the socket connects, that handler resets the
 * "football" subscription and runs the shared auth step, so the subscribe reaches the server on
 * the new link. Each incoming message is routed by its "type" field to every registered
 * FootballMatchEventsListener, and disconnect() undoes the registrations.
 */
package com.dorvonor.app.socket

import android.util.Log
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.google.gson.GsonBuilder
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class FootballRealTimeService(private val mSocket: Socket) : AbstractWebSocketService() {

    /**
     * Because this is a set, adding one listener twice still delivers each event once; the order
     * of delivery among listeners is not fixed.
     */
    private val mFootballMatchEventsListeners = HashSet<FootballMatchEventsListener>()

    fun addRealTimeServiceListener(listener: FootballMatchEventsListener) {
        mFootballMatchEventsListeners.add(listener)
    }

    fun removeRealTimeServiceListener(listener: FootballMatchEventsListener) {
        mFootballMatchEventsListeners.remove(listener)
    }

    private val mEmitListener = Emitter.Listener { args ->

        val data = args[0] as JSONObject
        val gson = GsonBuilder().create()

        try {
            val type = data.getString(TYPE)
            Log.i(TAG, "received football data. type: $type")

            if (mFootballMatchEventsListeners.isEmpty()) {
                return@Listener
            }

            // Every type needs match_id. If it is missing, getString throws and the message
            // reaches no listener, including messages of unknown types.
            val matchId = data.getString("match_id")

            if (HIGHTLIGHT == type) {

                // Only a device language of "ru" picks title_ru; any other language, such as "uk"
                // or "en", picks title_ua.
                val highlightEvent = FootballLiveHighlightEvent(
                        data.getString(ID),
                        matchId,
                        data.getString(if (Locale.getDefault().language == "ru") TITLE_RU else TITLE_UA),
                        data.getString(MARKER),
                        data.getString(COVER))

                for (listener in mFootballMatchEventsListeners) {
                    listener.onHighlightReceived(highlightEvent)
                }
            } else if (LIVE_STATUS == type) {

                // Unlike the other types, the whole message is handed to Gson instead of being
                // read field by field.
                val liveStatusEntity = gson.fromJson(data.toString(), FootballMatchLiveStatus::class.java)
                for (listener in mFootballMatchEventsListeners) {
                    listener.onMatchLiveStatusChanged(liveStatusEntity)
                }

            } else if (STATUS == type) {
                val status = data.getString("status_id")
                val startDate = data.getString("started_at")

                val statusEntity = FootballMatchStatus()
                statusEntity.matchId = matchId
                // getString also returns numbers as text, so "status_id": 3 arrives as "3" and
                // parses to 3.
                statusEntity.status = Integer.parseInt(status)
                statusEntity.startedAt = startDate

                for (listener in mFootballMatchEventsListeners) {
                    listener.onMatchStatusChanged(statusEntity)
                }
            } else if (GOAL == type) {
                val goalInfo = GoalInfo()
                goalInfo.matchId = matchId
                goalInfo.homeTeamScore = data.getString("home_team_scored")
                goalInfo.awayTeamScore = data.getString("away_team_scored")

                // lastGoal is optional; without it the author fields stay as GoalInfo sets them.
                if (data.has(LAST_GOAL)) {
                    val lastGoal = data.getJSONObject(LAST_GOAL)
                    goalInfo.authorRu = lastGoal.getString(RU_PLAYER_NAME)
                    goalInfo.authorUa = lastGoal.getString(UA_PLAYER_NAME)
                } else {
                    Log.w(TAG, "goal info does not contain author name")
                }

                for (listener in mFootballMatchEventsListeners) {
                    listener.onGoal(goalInfo)
                }
            } else {
                // Any other type is passed on as its bare type string, and the rest of the message
                // is dropped.
                for (listener in mFootballMatchEventsListeners) {
                    listener.onMessageReceived(type)
                }
            }

        } catch (e: JSONException) {
            Log.e(TAG, "failed to parse football message", e)
        }
    }

    /**
     * onMessageReceived and onHighlightReceived have empty defaults, so implementers must supply
     * only the status, live status and goal callbacks.
     */
    interface FootballMatchEventsListener {
        fun onMessageReceived(message: String) {}

        fun onMatchStatusChanged(status: FootballMatchStatus)

        fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus)

        fun onHighlightReceived(event: FootballLiveHighlightEvent) {}

        fun onGoal(goalInfo: GoalInfo)
    }

    override fun connect() {
        // The guard matters because socket.on adds listeners without checking for repeats, so a
        // second connect would deliver each message twice.
        if (!isConnected) {
            super.connect()
            Log.i(TAG, "FootballRealTimeService connecting")

            mSocket.on(FOOTBALL_CHANNEL, mEmitListener)
            addConnectionListener(mSocket, onConnect)
        }
    }

    override fun disconnect() {
        if (isConnected) {
            super.disconnect()
            Log.i(TAG, "FootballRealTimeService disconnecting")

            // This sends unsubscribeFrom only if "football" was subscribed; the auth flag is left
            // as it is.
            unsubscribeFromEvent(mSocket, "football")
            mSocket.off(FOOTBALL_CHANNEL, mEmitListener)
            mSocket.off(Socket.EVENT_CONNECT, onConnect)
        }
    }

    private val onConnect = Emitter.Listener {
        Log.i(TAG, "@socket. FootballRealTimeService connected. status: " + mSocket.connected())

        // Dropping "football" from the subscribed set first makes subscribeEvents emit subscribeTo
        // again on this connection. Otherwise the set would already hold the name and nothing
        // would be sent after a reconnect.
        unsubscribeFromEvent(mSocket, "football")
        subscribeToEvent(mSocket, "football")
        // If auth is already flagged, this only sends pending names. Without pusher data the
        // service waits and the subscription stays pending.
        sendAuthData(mSocket)
    }

    companion object {

        private val TAG = FootballRealTimeService::class.java.simpleName

        private var FOOTBALL_CHANNEL = "football"
        private var HIGHTLIGHT = "highlight"
        private var TYPE = "type"
        private var STATUS = "status"

        private var LIVE_STATUS = "live_status"
        private var GOAL = "goal"

        /**
         * Readable outside the class as the player-name keys inside lastGoal.
         */
        var UA_PLAYER_NAME = "ua_player_name"
            private set
        var RU_PLAYER_NAME = "ru_player_name"
            private set

        private var LAST_GOAL = "lastGoal"

        private var ID = "id"
        private var MARKER = "marker"
        private var COVER = "cover"
        private var TITLE_RU = "title_ru"
        private var TITLE_UA = "title_ua"
        private const val IS_MAIN_HIGHLIGHT = "is_main_highlight"
    }
}
