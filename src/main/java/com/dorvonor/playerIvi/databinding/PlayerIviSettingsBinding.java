/*
 * Holds direct references to the views of the player_ivi_settings layout: three ButtonGridView
 * option groups, a FontTextView label for each, and an apply row with its own text. inflate builds
 * the tree from the layout and passes the root to bind, which checks the eight required children
 * in a fixed order and throws on the first one it cannot find. The root ConstraintLayout is
 * exposed twice, through getRoot and as settingsContainer, so both refer to the same object. The
 * private constructor means every instance comes from bind, with every field non-null.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.button.ButtonGridView;
import com.dorvonor.playerIvi.view.text.FontTextView;

public final class PlayerIviSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout settingsApply;

  @NonNull
  public final FontTextView settingsApplyName;

  @NonNull
  public final ButtonGridView settingsAudio;

  @NonNull
  public final FontTextView settingsAudioLabel;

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

  /**
   * Only bind calls this, and only once all eight lookups have returned views.
   */
  private PlayerIviSettingsBinding(@NonNull ConstraintLayout rootView,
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
  public static PlayerIviSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root are not applied and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerIviSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is used only for the root's layout parameters,
    // and attaching is done by addView so the returned binding wraps the inflated root rather than
    // the parent. Calling with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.player_ivi_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerIviSettingsBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so the failure message can name it.
    int id;
    // Lookups run in declaration order and the first null breaks to the throw, so only one missing
    // ID is reported even if several views are absent; the block is left by the return when none
    // are.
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

      // No lookup for the container: the bound root is used directly, and the cast throws
      // ClassCastException when the root is some other view type.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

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

      // rootView and settingsContainer are the same object, so changes made through either are
      // visible through the other.
      return new PlayerIviSettingsBinding((ConstraintLayout) rootView, settingsApply,
          settingsApplyName, settingsAudio, settingsAudioLabel, settingsContainer, settingsQuality,
          settingsQualityLabel, settingsSubtitle, settingsSubtitleLabel);
    }
    // For example, a tree lacking R.id.settingsQuality leaves id set to it, and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
