/*
 * Binds the view_football_teams_lineups layout, whose ConstraintLayout root holds two ImageViews,
 * a LinearLayout, two RecyclerViews and ten FontTextViews. inflate builds the view tree and passes
 * it to bind. bind looks up those fifteen children by ID in a fixed order and builds the binding
 * only when all of them exist. The root is not searched for: it is cast and stored both privately
 * for getRoot and in the public main field. A missing child stops the lookups at once and raises a
 * NullPointerException whose message carries that child's resource name.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballTeamsLineupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAwayEmblem;

  @NonNull
  public final ImageView ivHomeEmblem;

  @NonNull
  public final LinearLayout layoutPlayers;

  /**
   * The root view itself, not a child. bind fills it with the cast root.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Exposed as the bare RecyclerView. Nothing in this class sets an adapter or layout manager on
   * it or on recyclerViewHomePlayers.
   */
  @NonNull
  public final RecyclerView recyclerViewAwayPlayers;

  @NonNull
  public final RecyclerView recyclerViewHomePlayers;

  @NonNull
  public final FontTextView tvAwayGoals;

  @NonNull
  public final FontTextView tvAwayPlayersPositionStructure;

  @NonNull
  public final FontTextView tvAwaySparePlayers;

  @NonNull
  public final FontTextView tvAwaySpareTitle;

  @NonNull
  public final FontTextView tvAwayTitle;

  @NonNull
  public final FontTextView tvHomeGoals;

  @NonNull
  public final FontTextView tvHomePlayersPositionStructure;

  @NonNull
  public final FontTextView tvHomeSparePlayers;

  @NonNull
  public final FontTextView tvHomeSpareTitle;

  @NonNull
  public final FontTextView tvHomeTitle;

  /**
   * Private, so bind is the only way to create instances. bind passes the root twice, as rootView
   * and as main.
   */
  private ViewFootballTeamsLineupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAwayEmblem, @NonNull ImageView ivHomeEmblem,
      @NonNull LinearLayout layoutPlayers, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerViewAwayPlayers,
      @NonNull RecyclerView recyclerViewHomePlayers, @NonNull FontTextView tvAwayGoals,
      @NonNull FontTextView tvAwayPlayersPositionStructure,
      @NonNull FontTextView tvAwaySparePlayers, @NonNull FontTextView tvAwaySpareTitle,
      @NonNull FontTextView tvAwayTitle, @NonNull FontTextView tvHomeGoals,
      @NonNull FontTextView tvHomePlayersPositionStructure,
      @NonNull FontTextView tvHomeSparePlayers, @NonNull FontTextView tvHomeSpareTitle,
      @NonNull FontTextView tvHomeTitle) {
    this.rootView = rootView;
    this.ivAwayEmblem = ivAwayEmblem;
    this.ivHomeEmblem = ivHomeEmblem;
    this.layoutPlayers = layoutPlayers;
    this.main = main;
    this.recyclerViewAwayPlayers = recyclerViewAwayPlayers;
    this.recyclerViewHomePlayers = recyclerViewHomePlayers;
    this.tvAwayGoals = tvAwayGoals;
    this.tvAwayPlayersPositionStructure = tvAwayPlayersPositionStructure;
    this.tvAwaySparePlayers = tvAwaySparePlayers;
    this.tvAwaySpareTitle = tvAwaySpareTitle;
    this.tvAwayTitle = tvAwayTitle;
    this.tvHomeGoals = tvHomeGoals;
    this.tvHomePlayersPositionStructure = tvHomePlayersPositionStructure;
    this.tvHomeSparePlayers = tvHomeSparePlayers;
    this.tvHomeSpareTitle = tvHomeSpareTitle;
    this.tvHomeTitle = tvHomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballTeamsLineupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballTeamsLineupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given. The explicit addView afterwards does the
    // attaching, and it needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_teams_lineups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballTeamsLineupsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path reports the first absent view. For example,
    // with only tvHomeTitle absent, all fourteen earlier lookups pass and the message names
    // tvHomeTitle.
    int id;
    // Any break lands right after this block. Only a run that finds all fifteen children reaches
    // the return.
    missingId: {
      id = R.id.ivAwayEmblem;
      // findViewById checks the root and all of its descendants, so each child may sit at any
      // depth below the root.
      ImageView ivAwayEmblem = rootView.findViewById(id);
      if (ivAwayEmblem == null) {
        break missingId;
      }

      id = R.id.ivHomeEmblem;
      ImageView ivHomeEmblem = rootView.findViewById(id);
      if (ivHomeEmblem == null) {
        break missingId;
      }

      id = R.id.layoutPlayers;
      LinearLayout layoutPlayers = rootView.findViewById(id);
      if (layoutPlayers == null) {
        break missingId;
      }

      // Cast, not looked up: the root must be a ConstraintLayout or this throws
      // ClassCastException. That happens only after the first three lookups have succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerViewAwayPlayers;
      RecyclerView recyclerViewAwayPlayers = rootView.findViewById(id);
      if (recyclerViewAwayPlayers == null) {
        break missingId;
      }

      id = R.id.recyclerViewHomePlayers;
      RecyclerView recyclerViewHomePlayers = rootView.findViewById(id);
      if (recyclerViewHomePlayers == null) {
        break missingId;
      }

      id = R.id.tvAwayGoals;
      FontTextView tvAwayGoals = rootView.findViewById(id);
      if (tvAwayGoals == null) {
        break missingId;
      }

      id = R.id.tvAwayPlayersPositionStructure;
      FontTextView tvAwayPlayersPositionStructure = rootView.findViewById(id);
      if (tvAwayPlayersPositionStructure == null) {
        break missingId;
      }

      id = R.id.tvAwaySparePlayers;
      FontTextView tvAwaySparePlayers = rootView.findViewById(id);
      if (tvAwaySparePlayers == null) {
        break missingId;
      }

      id = R.id.tvAwaySpareTitle;
      FontTextView tvAwaySpareTitle = rootView.findViewById(id);
      if (tvAwaySpareTitle == null) {
        break missingId;
      }

      id = R.id.tvAwayTitle;
      FontTextView tvAwayTitle = rootView.findViewById(id);
      if (tvAwayTitle == null) {
        break missingId;
      }

      id = R.id.tvHomeGoals;
      FontTextView tvHomeGoals = rootView.findViewById(id);
      if (tvHomeGoals == null) {
        break missingId;
      }

      id = R.id.tvHomePlayersPositionStructure;
      FontTextView tvHomePlayersPositionStructure = rootView.findViewById(id);
      if (tvHomePlayersPositionStructure == null) {
        break missingId;
      }

      id = R.id.tvHomeSparePlayers;
      FontTextView tvHomeSparePlayers = rootView.findViewById(id);
      if (tvHomeSparePlayers == null) {
        break missingId;
      }

      id = R.id.tvHomeSpareTitle;
      FontTextView tvHomeSpareTitle = rootView.findViewById(id);
      if (tvHomeSpareTitle == null) {
        break missingId;
      }

      id = R.id.tvHomeTitle;
      FontTextView tvHomeTitle = rootView.findViewById(id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      // This cast repeats the one that made main, so the private root and main are one object.
      return new ViewFootballTeamsLineupsBinding((ConstraintLayout) rootView, ivAwayEmblem,
          ivHomeEmblem, layoutPlayers, main, recyclerViewAwayPlayers, recyclerViewHomePlayers,
          tvAwayGoals, tvAwayPlayersPositionStructure, tvAwaySparePlayers, tvAwaySpareTitle,
          tvAwayTitle, tvHomeGoals, tvHomePlayersPositionStructure, tvHomeSparePlayers,
          tvHomeSpareTitle, tvHomeTitle);
    }
    // id still holds the failed lookup's ID here, because every break leaves it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
