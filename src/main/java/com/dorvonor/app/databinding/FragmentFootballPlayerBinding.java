/*
 * Holds the views of the fragment_football_player layout: a ConstraintLayout root plus a
 * StripeView, a FrameLayout, a LoadingView, a RelativeLayout and a SeasonGridView. inflate builds
 * the tree and hands it to bind. bind resolves five children by id in a fixed order and stops at
 * the first miss with an exception naming that id. The root is stored twice, as rootView and as
 * main, so both fields refer to one object.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.loader.LoadingView;
import com.dorvonor.app.view.season.SeasonGridView;
import com.dorvonor.app.view.stripe.StripeView;

public final class FragmentFootballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StripeView episodeGrid;

  /**
   * Holds the root view itself rather than a separate child; bind fills it by casting rootView,
   * with no id lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final LoadingView playerLoader;

  @NonNull
  public final RelativeLayout playerSeries;

  @NonNull
  public final SeasonGridView seasonGrid;

  private FragmentFootballPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StripeView episodeGrid, @NonNull ConstraintLayout main,
      @NonNull FrameLayout playerFrame, @NonNull LoadingView playerLoader,
      @NonNull RelativeLayout playerSeries, @NonNull SeasonGridView seasonGrid) {
    this.rootView = rootView;
    this.episodeGrid = episodeGrid;
    this.main = main;
    this.playerFrame = playerFrame;
    this.playerLoader = playerLoader;
    this.playerSeries = playerSeries;
    this.seasonGrid = seasonGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFootballPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFootballPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached by the inflater. The addView
    // step attaches it only when asked and requires a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_football_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFootballPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run episode_grid, playerFrame, playerLoader, playerSeries, season_grid. If both
    // playerFrame and season_grid are absent, only playerFrame is reported, because the block
    // exits at the first null.
    missingId: {
      id = R.id.episode_grid;
      StripeView episodeGrid = rootView.findViewById(id);
      if (episodeGrid == null) {
        break missingId;
      }

      // This step cannot break out of the block. A root that is not a ConstraintLayout throws
      // ClassCastException here, after episode_grid has already been found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.playerFrame;
      FrameLayout playerFrame = rootView.findViewById(id);
      if (playerFrame == null) {
        break missingId;
      }

      id = R.id.playerLoader;
      LoadingView playerLoader = rootView.findViewById(id);
      if (playerLoader == null) {
        break missingId;
      }

      id = R.id.playerSeries;
      RelativeLayout playerSeries = rootView.findViewById(id);
      if (playerSeries == null) {
        break missingId;
      }

      id = R.id.season_grid;
      SeasonGridView seasonGrid = rootView.findViewById(id);
      if (seasonGrid == null) {
        break missingId;
      }

      return new FragmentFootballPlayerBinding((ConstraintLayout) rootView, episodeGrid, main,
          playerFrame, playerLoader, playerSeries, seasonGrid);
    }
    // id still holds the value assigned just before the failing lookup, so the message names
    // exactly the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
