/*
 * Binds the view_football_tournament_table layout, holding its ConstraintLayout root (also
 * published as main), a RecyclerView and a FootballTournamentTableItemView. The inflate overloads
 * produce the view tree and delegate to bind. bind finds the two children by ID and fails with a
 * NullPointerException naming the first absent one.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.football.views.FootballTournamentTableItemView;

public final class ViewFootballTournamentTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerViewGroups;

  /**
   * Typed as FootballTournamentTableItemView, so the view found under this ID must be of that
   * class. The generic result of findViewById is checked on assignment in bind, and a view of any
   * other class throws ClassCastException there.
   */
  @NonNull
  public final FootballTournamentTableItemView tvChampionshipTitle;

  private ViewFootballTournamentTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerViewGroups,
      @NonNull FootballTournamentTableItemView tvChampionshipTitle) {
    this.rootView = rootView;
    this.main = main;
    this.recyclerViewGroups = recyclerViewGroups;
    this.tvChampionshipTitle = tvChampionshipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballTournamentTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballTournamentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_tournament_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballTournamentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerViewGroups;
      RecyclerView recyclerViewGroups = rootView.findViewById(id);
      if (recyclerViewGroups == null) {
        break missingId;
      }

      id = R.id.tvChampionshipTitle;
      FootballTournamentTableItemView tvChampionshipTitle = rootView.findViewById(id);
      if (tvChampionshipTitle == null) {
        break missingId;
      }

      return new ViewFootballTournamentTableBinding((ConstraintLayout) rootView, main,
          recyclerViewGroups, tvChampionshipTitle);
    }
    // id holds whichever lookup broke out, recyclerViewGroups or tvChampionshipTitle, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
