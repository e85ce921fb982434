/*
 * Binds the player layout: a ConstraintLayout root, exposed again as main, containing a
 * PlayerControlsView, an ExoPlayer PlayerView and a SubtitleView. inflate builds the tree and
 * calls bind, which finds the three children by id in the order controls, player, subtitle. It
 * throws a NullPointerException naming the first one absent.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.dorvonor.player.R;
import com.dorvonor.player.view.control.PlayerControlsView;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerControlsView controls;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final SubtitleView subtitle;

  private PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerControlsView controls,
      @NonNull ConstraintLayout main, @NonNull PlayerView player, @NonNull SubtitleView subtitle) {
    this.rootView = rootView;
    this.controls = controls;
    this.main = main;
    this.player = player;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false inflate returns the layout root that bind expects; addView attaches it
    // only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.controls;
      PlayerControlsView controls = rootView.findViewById(id);
      if (controls == null) {
        break missingId;
      }

      // main aliases the root, so main and getRoot() return the same object.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.player;
      // The lookup is typed, so a view with this id of another class fails with ClassCastException
      // instead of the missing-view error.
      PlayerView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.subtitle;
      SubtitleView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      return new PlayerBinding((ConstraintLayout) rootView, controls, main, player, subtitle);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
