/*
 * Describes one playable item for the player: its title, its neighbours in a list, the values
 * handed to the SDK, and the labels and setting options shown on the controls. Methods taking a
 * PlayerType may answer differently for each type.
 */
package com.dorvonor.playerIvi.player.model;

import com.dorvonor.playerIvi.player.model.types.PlayerType;
import com.dorvonor.playerIvi.player.model.types.SettingOption;
import java.util.ArrayList;
import java.util.List;

public interface IMediaItem {
    boolean isFootball(PlayerType type);
    boolean isVod(PlayerType type);
    boolean isTv(PlayerType type);
    String getTitle();
    String getId();
    String getIviKey();
    String getIviK1();
    String getIviK2();
    String getIviSession();
    /**
     * Boxed, so it may be null.
     */
    Integer getIviId();
    Integer getIviAppVer();
    String getIviUid();
    boolean isSubscribed();
    /**
     * In seconds. continueWatching multiplies it by 1000 and skips values of 0 or less.
     */
    long getPosition();
    boolean hasNext();
    boolean hasPrev();
    /**
     * Receives player LangCodes, with nulls already removed by the adapter.
     */
    List<SettingOption> getAudioLanguages(List<String> audios);
    List<SettingOption> getSubtitlesLanguages(List<String> subtitles);
    boolean hasSeries();
    /**
     * The presenter uses only the first name, and a null list hides the channel button.
     */
    ArrayList<String> getButtonName(PlayerType type);
    ArrayList<String> getButtonLabel(PlayerType type);
    String getAvailableSubtitleUrl(String langCode);
    List<SettingOption> getQualities();
}
