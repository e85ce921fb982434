/*
 * Binds the fragment_football_lineups layout, whose root view is a FootballTeamsLineupView.
 * Because the root is the only bound view, bind performs no findViewById. It casts the root and
 * stores the one object twice, as the private root and as viewFootballTeamsLineup. The inflate
 * overloads build the tree and hand it to bind.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.football.views.FootballTeamsLineupView;

public final class FragmentFootballLineupsBinding implements ViewBinding {
  @NonNull
  private final FootballTeamsLineupView rootView;

  @NonNull
  public final FootballTeamsLineupView viewFootballTeamsLineup;

  private FragmentFootballLineupsBinding(@NonNull FootballTeamsLineupView rootView,
      @NonNull FootballTeamsLineupView viewFootballTeamsLineup) {
    this.rootView = rootView;
    this.viewFootballTeamsLineup = viewFootballTeamsLineup;
  }

  @Override
  @NonNull
  public FootballTeamsLineupView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFootballLineupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFootballLineupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to parent solely through addView
    // below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_football_lineups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFootballLineupsBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and produce a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here. getRoot and
    // viewFootballTeamsLineup then refer to the same view.
    FootballTeamsLineupView view = (FootballTeamsLineupView) rootView;
    return new FragmentFootballLineupsBinding((FootballTeamsLineupView) rootView, view);
  }
}
