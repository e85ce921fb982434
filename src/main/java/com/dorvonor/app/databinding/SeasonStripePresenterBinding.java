/*
 * Binds the season_stripe_presenter layout: a RelativeLayout root that contains a StripeView and a
 * SeasonGridView. Either inflate overload ends in bind, which checks both IDs and throws a
 * NullPointerException naming the first one missing. playerSeries holds the root view itself, so
 * it is the same object that getRoot returns.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.season.SeasonGridView;
import com.dorvonor.app.view.stripe.StripeView;

public final class SeasonStripePresenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StripeView episodeGrid;

  /**
   * This field is filled from the root in bind, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout playerSeries;

  @NonNull
  public final SeasonGridView seasonGrid;

  private SeasonStripePresenterBinding(@NonNull RelativeLayout rootView,
      @NonNull StripeView episodeGrid, @NonNull RelativeLayout playerSeries,
      @NonNull SeasonGridView seasonGrid) {
    this.rootView = rootView;
    this.episodeGrid = episodeGrid;
    this.playerSeries = playerSeries;
    this.seasonGrid = seasonGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeasonStripePresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeasonStripePresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.season_stripe_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeasonStripePresenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.episode_grid;
      StripeView episodeGrid = rootView.findViewById(id);
      if (episodeGrid == null) {
        break missingId;
      }

      // Casting the root before the season_grid lookup means a root that is not a RelativeLayout
      // throws ClassCastException, even when season_grid is missing.
      RelativeLayout playerSeries = (RelativeLayout) rootView;

      // When episode_grid is present and this lookup returns null, id is left on R.id.season_grid
      // and the message names season_grid.
      id = R.id.season_grid;
      SeasonGridView seasonGrid = rootView.findViewById(id);
      if (seasonGrid == null) {
        break missingId;
      }

      return new SeasonStripePresenterBinding((RelativeLayout) rootView, episodeGrid, playerSeries,
          seasonGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
