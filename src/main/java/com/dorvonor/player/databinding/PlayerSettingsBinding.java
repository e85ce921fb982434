/*
 * Binds the player_settings layout, exposing each settings row view and its label as final,
 * non-null fields. inflate builds the tree and can attach it to a parent; bind works on a tree
 * that already exists. Every lookup must succeed before an instance is returned, and the root must
 * be a ConstraintLayout. Because settingsContainer and the private root are the same object, code
 * may use either one to reach the container.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.button.ButtonGridView;
import com.dorvonor.player.view.text.FontTextView;

public final class PlayerSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout container; its text is held separately in settingsApplyName, found by its own
   * id.
   */
  @NonNull
  public final LinearLayout settingsApply;

  @NonNull
  public final FontTextView settingsApplyName;

  @NonNull
  public final ButtonGridView settingsAudio;

  @NonNull
  public final FontTextView settingsAudioLabel;

  /**
   * Holds the same object as rootView, because the root is cast rather than searched for.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final ButtonGridView settingsQuality;

  @NonNull
  public final FontTextView settingsQualityLabel;

  @NonNull
  public final ButtonGridView settingsSubtitle;

  @NonNull
  public final FontTextView settingsSubtitleLabel;

  private PlayerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout settingsApply, @NonNull FontTextView settingsApplyName,
      @NonNull ButtonGridView settingsAudio, @NonNull FontTextView settingsAudioLabel,
      @NonNull ConstraintLayout settingsContainer, @NonNull ButtonGridView settingsQuality,
      @NonNull FontTextView settingsQualityLabel, @NonNull ButtonGridView settingsSubtitle,
      @NonNull FontTextView settingsSubtitleLabel) {
    this.rootView = rootView;
    this.settingsApply = settingsApply;
    this.settingsApplyName = settingsApplyName;
    this.settingsAudio = settingsAudio;
    this.settingsAudioLabel = settingsAudioLabel;
    this.settingsContainer = settingsContainer;
    this.settingsQuality = settingsQuality;
    this.settingsQualityLabel = settingsQualityLabel;
    this.settingsSubtitle = settingsSubtitle;
    this.settingsSubtitleLabel = settingsSubtitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the settings root instead of the parent. Attachment is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSettingsBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, break leaves the block with id still set to the missing view's id,
    // and the code after the block throws. Later lookups are skipped, so one run reports at most
    // one missing id.
    missingId: {
      id = R.id.settingsApply;
      LinearLayout settingsApply = rootView.findViewById(id);
      if (settingsApply == null) {
        break missingId;
      }

      id = R.id.settingsApplyName;
      FontTextView settingsApplyName = rootView.findViewById(id);
      if (settingsApplyName == null) {
        break missingId;
      }

      id = R.id.settingsAudio;
      ButtonGridView settingsAudio = rootView.findViewById(id);
      if (settingsAudio == null) {
        break missingId;
      }

      id = R.id.settingsAudioLabel;
      FontTextView settingsAudioLabel = rootView.findViewById(id);
      if (settingsAudioLabel == null) {
        break missingId;
      }

      // The root itself is this field. The cast throws ClassCastException if the settings layout
      // root is some other type.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      // The three ButtonGridView lookups also fail when the id exists but belongs to a view that
      // is not a ButtonGridView. The generic findViewById result is cast on assignment and throws
      // ClassCastException.
      id = R.id.settingsQuality;
      ButtonGridView settingsQuality = rootView.findViewById(id);
      if (settingsQuality == null) {
        break missingId;
      }

      id = R.id.settingsQualityLabel;
      FontTextView settingsQualityLabel = rootView.findViewById(id);
      if (settingsQualityLabel == null) {
        break missingId;
      }

      id = R.id.settingsSubtitle;
      ButtonGridView settingsSubtitle = rootView.findViewById(id);
      if (settingsSubtitle == null) {
        break missingId;
      }

      id = R.id.settingsSubtitleLabel;
      FontTextView settingsSubtitleLabel = rootView.findViewById(id);
      if (settingsSubtitleLabel == null) {
        break missingId;
      }

      return new PlayerSettingsBinding((ConstraintLayout) rootView, settingsApply,
          settingsApplyName, settingsAudio, settingsAudioLabel, settingsContainer, settingsQuality,
          settingsQualityLabel, settingsSubtitle, settingsSubtitleLabel);
    }
    // The exception text uses the full resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
