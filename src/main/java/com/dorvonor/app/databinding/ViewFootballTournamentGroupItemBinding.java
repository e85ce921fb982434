/*
 * Binds the view_football_tournament_group_item layout: its ConstraintLayout root, a RecyclerView
 * and a FontTextView. bind casts the root first, then looks up the two children by ID. It throws a
 * NullPointerException naming the first child it cannot find. The root is held both privately for
 * getRoot and publicly as main.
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
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballTournamentGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerViewTeams;

  @NonNull
  public final FontTextView tvGroupTitle;

  private ViewFootballTournamentGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerViewTeams,
      @NonNull FontTextView tvGroupTitle) {
    this.rootView = rootView;
    this.main = main;
    this.recyclerViewTeams = recyclerViewTeams;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballTournamentGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballTournamentGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.view_football_tournament_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballTournamentGroupItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message below names the missing view. For example, it names
    // recyclerViewTeams if that lookup returns null; if both children are absent, only
    // recyclerViewTeams is reported.
    int id;
    missingId: {
      // Done first and outside the null checks, so a root of any other type fails with
      // ClassCastException before either lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerViewTeams;
      RecyclerView recyclerViewTeams = rootView.findViewById(id);
      if (recyclerViewTeams == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      FontTextView tvGroupTitle = rootView.findViewById(id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      // Both rootView and main receive the same cast root object.
      return new ViewFootballTournamentGroupItemBinding((ConstraintLayout) rootView, main,
          recyclerViewTeams, tvGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
