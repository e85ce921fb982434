/*
 * Binds the player_ivi layout: a ConstraintLayout root, a PlayerIviControlsView, a FrameLayout
 * named player, and a subtitle FontTextView. The root is also exposed as the public field main, so
 * main and getRoot() return the same object. Both inflate methods pass the tree to bind. bind
 * looks up controls, player and playerSubtitle in that order, and fails with a
 * NullPointerException on the first one absent.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.control.PlayerIviControlsView;
import com.dorvonor.playerIvi.view.text.FontTextView;

public final class PlayerIviBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerIviControlsView controls;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout player;

  @NonNull
  public final FontTextView playerSubtitle;

  private PlayerIviBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerIviControlsView controls, @NonNull ConstraintLayout main,
      @NonNull FrameLayout player, @NonNull FontTextView playerSubtitle) {
    this.rootView = rootView;
    this.controls = controls;
    this.main = main;
    this.player = player;
    this.playerSubtitle = playerSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerIviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerIviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root proper layout params while the flag decides attachment; a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.player_ivi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerIviBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.controls;
      // The lookup casts to PlayerIviControlsView, so the view with this id must be that class or
      // a subclass, or a ClassCastException is thrown.
      PlayerIviControlsView controls = rootView.findViewById(id);
      if (controls == null) {
        break missingId;
      }

      // main is the root, so this step has no null case. A non-ConstraintLayout root throws
      // ClassCastException here, after controls was found but before player is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.player;
      FrameLayout player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.playerSubtitle;
      FontTextView playerSubtitle = rootView.findViewById(id);
      if (playerSubtitle == null) {
        break missingId;
      }

      // The same root object fills both rootView and main.
      return new PlayerIviBinding((ConstraintLayout) rootView, controls, main, player,
          playerSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
