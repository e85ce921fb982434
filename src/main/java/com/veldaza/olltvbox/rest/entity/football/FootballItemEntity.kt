/*
 * Models one football match for the card UI. Gson fills it from JSON, and Android passes it
 * between components as a Parcel. Raw fields hold the teams, scores, logos, tournament, stream
 * status and start times. Derived properties turn liveStatus into state flags. The start time is
 * rendered from one of two sources: webStartTs in seconds, formatted with the app locale, or the
 * webStart string, parsed as "yyyy-MM-dd kk:mm:ss" and shifted by DateUtils.gsmOffset. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.veldaza.olltvbox.rest.entity.football

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateFormat
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.ui.homepage.view.FootballUtils
import com.veldaza.olltvbox.util.DateUtils
import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FootballItemEntity() : MediaEntity(), CardEntity, CardAction, Parcelable {

    /**
     * Defaults to a match card; it is exposed to card code through the type override below.
     */
    var cardType: CardType = CardType.FOOTBALL_MATCH
    /**
     * Defaults to no action; the secondary constructor is the only place in this class that sets
     * another value.
     */
    var cardAction: CardAction.Type = CardAction.Type.NONE

    @SerializedName("match_poster_large")
    var posterLarge: String? = null
    /**
     * Has no SerializedName, so Gson matches it by the field name itself, as it does for
     * highlights and minutesPassed.
     */
    var isGoal: Boolean = false

    @SerializedName("live_id")
    var liveId: String? = null

    @SerializedName("live_schedule_id")
    var liveScheduleId: Int? = null

    @SerializedName("home_team")
    var homeTeam: String? = null

    @SerializedName("away_team")
    var awayTeam: String? = null

    @SerializedName("home_team_id")
    var homeTeamId: String? = null

    @SerializedName("away_team_id")
    var awayTeamId: String? = null

    @SerializedName("home_team_scored")
    var homeTeamScore: String? = null

    @SerializedName("away_team_scored")
    var awayTeamScore: String? = null

    @SerializedName("first_match_home_team_scored")
    var firstMatchHomeTeamScore: String? = null

    @SerializedName("first_match_away_team_scored")
    var firstMatchAwayTeamScore: String? = null

    @SerializedName("home_team_logo_site")
    var homeTeamLogo: String? = null

    @SerializedName("away_team_logo_site")
    var awayTeamLogo: String? = null

    @SerializedName("tournament_name")
    var tournamentName: String? = null

    @SerializedName("tournament_logo")
    var tournamentLogo: String? = null

    @SerializedName("tournament_player_image")
    var tournamentPlayerImage: String? = null
    var highlights: ArrayList<FootballHighlightEntity>? = null

    @SerializedName("live_status")
    var liveStatus: String? = null

    @SerializedName("status_id")
    var statusId: Int? = null

    @SerializedName("started_at")
    var startedAt: String? = null

    @SerializedName("web_start")
    var webStart: String? = null

    @SerializedName("web_start_ts")
    var webStartTs: Long? = null

    /**
     * Kept as a nullable Int from JSON; isSubscriptionPaid() converts it to a Boolean through
     * toBool.
     */
    @SerializedName("is_subscription_paid")
    var isSubscriptionPaid: Int? = null

    override val type: CardType get() = cardType

    override val action: CardAction.Type get() = cardAction

    /**
     * A match whose stream has finished counts as free whatever its subscription flag; otherwise
     * the converted subscription flag decides.
     */
    override fun isFree(): Boolean = if (isTranslationFinished) {
        true
    } else {
        isSubscriptionPaid()
    }

    fun isHd(): Boolean {
        // Only the exact string "1" means HD; null or any other value gives false.
        return isHd == "1"
    }

    @SerializedName("highlight_id")
    var highlightId: String? = null

    @SerializedName("away_team_penalties_scored")
    var awayTeamPenalties: String? = null

    @SerializedName("home_team_penalties_scored")
    var homeTeamPenalties: String? = null

    @SerializedName("is_hd")
    var isHd: String? = null

    @SerializedName("match_poster_small")
    var posterSmall: String? = null

    @SerializedName("tournament_css_class_v2")
    var tournamentIndex: String? = null

    var minutesPassed: Int? = null

    fun isSubscriptionPaid(): Boolean = isSubscriptionPaid.toBool()

    /**
     * Converts the seconds timestamp to milliseconds. For example, 1,700,000,000 becomes
     * 1,700,000,000,000; a null timestamp becomes 0.
     */
    val webStartTsInMs: Long
        get() = (webStartTs ?: 0L) * MS_IN_A_SECOND

    val webStartHours: String get() {
        // Each of these three getters builds a new SimpleDateFormat with the locale of the
        // application's current configuration and formats webStartTsInMs.
        val locale = OllTvApplication.context?.resources?.configuration?.locale
        return SimpleDateFormat("HH", locale).format(webStartTsInMs)
    }

    val webStartMinutes: String get() {
        val locale = OllTvApplication.context?.resources?.configuration?.locale
        return SimpleDateFormat("mm", locale).format(webStartTsInMs)
    }

    val webStartFull: String get() {
        val locale = OllTvApplication.context?.resources?.configuration?.locale
        return SimpleDateFormat("d MMMM HH:mm", locale).format(webStartTsInMs)
    }

    /**
     * The three status flags compare liveStatus case-insensitively against fixed words. A null or
     * unknown status makes all three false.
     */
    val isTranslationFinished: Boolean
        get() = "finished".equals(liveStatus, ignoreCase = true)


    val isTranslationNotStarted: Boolean
        get() = "stopped".equals(liveStatus, ignoreCase = true)


    val isTranslationLive: Boolean
        get() = "enabled".equals(liveStatus, ignoreCase = true)

    fun getMatchTime(ctx: Context): String {
        return FootballUtils.getMatchStatusText(ctx, this, true)
    }

    /**
     * Parses startedAt, adds DateUtils.gsmOffset, and returns the whole minutes elapsed until now.
     * For example, a 150,000 ms difference gives 2 through integer division. A null startedAt
     * gives 0; an unparsable one throws ParseException.
     */
    val passedTime: Long get() {
        return if (startedAt == null) 0 else {
            val gsmOffset = DateUtils.gsmOffset
            val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(startedAt)
            val currentDate = parse.time + gsmOffset
            (System.currentTimeMillis() - currentDate) / MS_IN_A_MINUTE
        }
    }

    /**
     * Parses webStart as is, without adding gsmOffset, and returns null only when webStart is
     * null.
     */
    val webStartAsDate: Date? get() {
        return if (webStart == null) null else
            SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
    }

    /**
     * Works like passedTime but divides by 1000, so the same 150,000 ms difference gives 150
     * seconds.
     */
    val passedTimeSeconds: Long get() {
        return if (startedAt == null) 0 else {
            val gsmOffset = DateUtils.gsmOffset
            val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(startedAt)
            val currentDate = parse.time + gsmOffset
            (System.currentTimeMillis() - currentDate) / MS_IN_A_SECOND
        }
    }

    /**
     * True only when startedAt holds exactly the all-zero placeholder text defined in the
     * companion.
     */
    fun hasBlankPassedTime(): Boolean = BLANK_TIME == startedAt


    /**
     * The getFormattedWebStart methods that take a Context share one pattern: parse webStart, add
     * gsmOffset, then format the result. For example, a parsed time of 3,600,000 ms plus an offset
     * of 7,200,000 ms yields a Date at 10,800,000 ms. These methods do not catch ParseException,
     * so callers must handle bad input.
     */
    fun getFormattedWebStartWithMonth(context: Context): String {
        val gsmOffset = DateUtils.gsmOffset
        val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
        val currentDate = parse.time + gsmOffset
        val date = Date(currentDate)
        // Day of month, then the football-specific month name from DateUtils, then the time, all
        // joined by spaces.
        return DateFormat.format("dd", date).toString() + " " +
                DateUtils.getFootballMonthName(context, date) + " " +
                DateFormat.format("kk:mm", date).toString()
    }

    fun getFormattedWebStartHoursAndMinutes(context: Context): String {
        val gsmOffset = DateUtils.gsmOffset
        val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
        val currentDate = parse.time + gsmOffset
        val date = Date(currentDate)
        // The spaces around the colon are part of the output, for example "18 : 30".
        return DateFormat.format("kk : mm", date).toString()
    }

    fun getFormattedWebStartFullMonthAndDate(context: Context): String {
        val gsmOffset = DateUtils.gsmOffset
        val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
        val currentDate = parse.time + gsmOffset
        val date = Date(currentDate)
        // Day of month, then the month name, a comma, and the weekday name, all taken from
        // DateUtils.
        return DateFormat.format("dd", date).toString() + " " +
                DateUtils.monthIntToString(context, date) + ", " +
                DateUtils.dayOfWeekToString(context, date)
    }

    fun getFormattedWebStartMonthAndDate(context: Context): String {
        val gsmOffset = DateUtils.gsmOffset
        val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
        val currentDate = parse.time + gsmOffset
        val date = Date(currentDate)
        return DateFormat.format("dd", date).toString() + " " +
                DateUtils.getFootballMonthName(context, date)
    }

    /**
     * Returns an empty string for a null or empty webStart. A non-empty value that fails to parse
     * still throws.
     */
    val formattedWebStart: String get() {
        var output = ""
        if (webStart != null && webStart!!.isNotEmpty()) {
            val gsmOffset = DateUtils.gsmOffset
            val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
            val currentDate = parse.time + gsmOffset
            val date = Date(currentDate)
            output = DateFormat.format("kk:mm", date).toString()
        }
        return output
    }

    /**
     * Unlike formattedWebStart, this method and the minutes variant below swallow ParseException,
     * so bad input yields an empty string.
     */
    fun getFormattedWebStartHours(): String {
        var output = ""
        if (webStart != null && webStart!!.isNotEmpty()) {
            try {
                val gsmOffset = DateUtils.gsmOffset
                val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
                val currentDate = parse.time + gsmOffset
                val date = Date(currentDate)
                output = DateFormat.format("kk", date).toString()
            } catch (ignored: ParseException) {

            }

        }
        return output
    }

    fun getFormattedWebStartMinutes(): String {
        var output = ""
        if (webStart != null && webStart!!.isNotEmpty()) {
            try {
                val gsmOffset = DateUtils.gsmOffset
                val parse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
                val currentDate = parse.time + gsmOffset
                val date = Date(currentDate)
                output = DateFormat.format("mm", date).toString()
            } catch (ignored: ParseException) {

            }

        }
        return output
    }

    /**
     * Must read values in exactly the order writeToParcel writes them; the Parcel keeps no field
     * names. posterLarge is read twice, so the second read replaces the first. Both reads must
     * stay paired with the two matching writes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        poster = parcel.readString()
        posterLarge = parcel.readString()
        // The cast is non-null because writeToParcel always writes the non-null isGoal.
        isGoal = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        liveId = parcel.readString()
        // Nullable numbers travel through readValue/writeValue, so a null written on one side
        // comes back as null here.
        liveScheduleId = parcel.readValue(Int::class.java.classLoader) as? Int
        homeTeam = parcel.readString()
        awayTeam = parcel.readString()
        homeTeamId = parcel.readString()
        awayTeamId = parcel.readString()
        homeTeamScore = parcel.readString()
        awayTeamScore = parcel.readString()
        firstMatchHomeTeamScore = parcel.readString()
        firstMatchAwayTeamScore = parcel.readString()
        homeTeamLogo = parcel.readString()
        awayTeamLogo = parcel.readString()
        tournamentName = parcel.readString()
        tournamentLogo = parcel.readString()
        tournamentPlayerImage = parcel.readString()
        highlights = parcel.createTypedArrayList(FootballHighlightEntity.CREATOR)
        liveStatus = parcel.readString()
        statusId = parcel.readValue(Int::class.java.classLoader) as? Int
        startedAt = parcel.readString()
        webStart = parcel.readString()
        webStartTs = parcel.readValue(Long::class.java.classLoader) as? Long
        isSubscriptionPaid = parcel.readValue(Int::class.java.classLoader) as? Int
        highlightId = parcel.readString()
        awayTeamPenalties = parcel.readString()
        homeTeamPenalties = parcel.readString()
        isHd = parcel.readString()
        posterSmall = parcel.readString()
        posterLarge = parcel.readString()
        tournamentIndex = parcel.readString()
        minutesPassed = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Creates an empty entity that carries only a card action; all other fields keep their
     * defaults.
     */
    constructor(cardAction: CardAction.Type) : this() {
        this.cardAction = cardAction
    }

    /**
     * Strings use writeString and nullable numbers use writeValue. Any field added here needs a
     * read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(poster)
        parcel.writeString(posterLarge)
        parcel.writeValue(isGoal)
        parcel.writeString(liveId)
        parcel.writeValue(liveScheduleId)
        parcel.writeString(homeTeam)
        parcel.writeString(awayTeam)
        parcel.writeString(homeTeamId)
        parcel.writeString(awayTeamId)
        parcel.writeString(homeTeamScore)
        parcel.writeString(awayTeamScore)
        parcel.writeString(firstMatchHomeTeamScore)
        parcel.writeString(firstMatchAwayTeamScore)
        parcel.writeString(homeTeamLogo)
        parcel.writeString(awayTeamLogo)
        parcel.writeString(tournamentName)
        parcel.writeString(tournamentLogo)
        parcel.writeString(tournamentPlayerImage)
        parcel.writeTypedList(highlights)
        parcel.writeString(liveStatus)
        parcel.writeValue(statusId)
        parcel.writeString(startedAt)
        parcel.writeString(webStart)
        parcel.writeValue(webStartTs)
        parcel.writeValue(isSubscriptionPaid)
        parcel.writeString(highlightId)
        parcel.writeString(awayTeamPenalties)
        parcel.writeString(homeTeamPenalties)
        parcel.writeString(isHd)
        parcel.writeString(posterSmall)
        parcel.writeString(posterLarge)
        parcel.writeString(tournamentIndex)
        parcel.writeValue(minutesPassed)
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns an empty string when context is null. It returns the localized "today" text when the
     * match starts today and its status is "stopped". Otherwise it returns day and month, or an
     * empty string if webStart fails to parse.
     */
    fun getDateText(context: Context?): String {
        var result = ""
        if (context != null) {

            if (isToday && isTranslationNotStarted) {
                result = context.getString(R.string.today)

            } else {
                try {
                    result = getFormattedWebStartMonthAndDate(context)

                } catch (ignored: ParseException) {
                    ignored.printStackTrace()
                }

            }
        }

        return result
    }

    /**
     * Compares the parsed webStart with the current calendar day through DateUtils.isSameDay.
     * Unlike the formatters, it uses the parsed value without gsmOffset. A null or unparsable
     * webStart gives false.
     */
    private val isToday: Boolean
        get() {
            val now = Calendar.getInstance()
            val milisCalendar = Calendar.getInstance()
            try {
                if (webStart == null) return false
                milisCalendar.time = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(webStart)
                return DateUtils.isSameDay(now, milisCalendar)
            } catch (ignored: ParseException) {
                ignored.printStackTrace()
            }
            return false
        }

    /**
     * Equality beyond identity and exact class is left to MediaEntity.equals; no field declared in
     * this class is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return true
    }


    companion object {

        /**
         * Value of startedAt that hasBlankPassedTime treats as blank.
         */
        const val BLANK_TIME = "0000-00-00 00:00:00"
        const val MS_IN_A_SECOND = 1000
        const val MS_IN_A_MINUTE = 60000

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism uses
         * to rebuild instances through the Parcel constructor.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FootballItemEntity> {
            override fun createFromParcel(parcel: Parcel): FootballItemEntity {
                return FootballItemEntity(parcel)
            }

            override fun newArray(size: Int): Array<FootballItemEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
