/*
 * Binds the fragment_football_standings layout into a holder that exposes its ConstraintLayout
 * root and one FootballTournamentTableView child. The inflate overloads build the tree and call
 * bind. bind finds the child by id and either returns the holder or throws NullPointerException
 * naming the missing id. No holder is returned with a null child.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.football.views.FootballTournamentTableView;

public final class FragmentFootballStandingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FootballTournamentTableView viewFootballTournamentTable;

  private FragmentFootballStandingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FootballTournamentTableView viewFootballTournamentTable) {
    this.rootView = rootView;
    this.viewFootballTournamentTable = viewFootballTournamentTable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFootballStandingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFootballStandingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only borrows parent's layout params for the root.
    // Attachment is done by addView below when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_football_standings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFootballStandingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has one exit for every failure. Assigning id before the lookup lets the
    // code after the block report which view was missing.
    missingId: {
      id = R.id.viewFootballTournamentTable;
      FootballTournamentTableView viewFootballTournamentTable = rootView.findViewById(id);
      if (viewFootballTournamentTable == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException even though the child was found.
      return new FragmentFootballStandingsBinding((ConstraintLayout) rootView,
          viewFootballTournamentTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
