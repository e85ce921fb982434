/*
 * Contract for one playable entry, telling where its stream and time-shift source live, how it is
 * titled, which kind it is (TV, on-demand or football) and which controls it supports. Apart from
 * the start and end time setters it only exposes values, and the setting lists supply the choices
 * offered for quality, subtitles and audio.
 */
package com.dorvonor.player.player.model;

import com.dorvonor.player.player.model.types.PlayerType;
import com.dorvonor.player.player.model.types.SettingOption;
import java.util.ArrayList;
import java.util.List;

public interface IMediaItem {
    String getId();
    String getMediaUrl();
    String getDrmToken();
    /**
     * Nullable, unlike mediaUrl, so an item can have no time-shift source.
     */
    String getTimeShiftUrl();

    /**
     * Football-only data: status, the two teams with their scores, and the match's time limits.
     */
    boolean isFootball();
    int getFootballStatus();
    FootballTitle getFootballTitle();
    long getFootballMatchMaxTime();
    long getFootballMatchDuration();

    String getLogo();
    String getLogoBackground();
    String getTitle();
    String getSubTitle();
    boolean isLive();
    boolean isVod();
    boolean isTv();
    Long getTimeShift();
    boolean isSubscribed();
    String getAdsUrl();
    long getPosition();

    boolean isPlaybackLocked();

    String getSubsPrice();
    String getSubsTitle();

    /**
     * The only setters, so start and end times are the sole values a caller can change on an item.
     */
    Long getStartTime();
    void setStartTime(Long startTime);
    Long getEndTime();
    void setEndTime(Long endTime);

    List<SettingOption> getSubtitlesLanguages();
    List<SettingOption> getAudioLanguages();
    List<SettingOption> getQualities();

    /**
     * Both return mutable lists whose entries may be null.
     */
    ArrayList<String> getButtonName(PlayerType type);
    /**
     * Both take the player kind, so the same item can offer different buttons in each layout.
     */
    ArrayList<String> getButtonLabel(PlayerType type);

    /**
     * Unlike the same-named properties, these take a PlayerType argument.
     */
    boolean isFootball(PlayerType type);
    boolean isVod(PlayerType type);
    boolean isTv(PlayerType type);

    /**
     * Per-item capability flags, asked without a player kind.
     */
    boolean hasSeries();
    boolean hasRewind();
    boolean hasNext();
    boolean hasPrev();
    boolean hasLiveMarker();
    boolean hasParallelMatches();

    /**
     * Each pair maps a language code to an index and to a name, one pair for audio and one for
     * subtitles.
     */
    int getAudioLanguagePosition(String audioCode);
    String getAudioLanguage(String audioCode);

    int getSubsLanguagePosition(String audioCode);
    String getSubsLanguage(String audioCode);
}
