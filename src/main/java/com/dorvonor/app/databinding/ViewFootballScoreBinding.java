/*
 * Wraps a view_football_score layout in an object that holds its ConstraintLayout root and eight
 * typed child views: one ImageView and seven FontTextViews. Both inflate overloads lead to bind.
 * bind finds each child by ID below the root and builds the binding only when all eight are
 * present. Otherwise it throws a NullPointerException naming the first absent ID. Callers then
 * reach the children through the public final fields, which never change for the life of the
 * binding.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballScoreBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot. bind sets it to the very view it was
   * given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final FontTextView tvAwayGoals;

  @NonNull
  public final FontTextView tvAwayGoalsPenalties;

  @NonNull
  public final FontTextView tvAwayGoalsPrevious;

  @NonNull
  public final FontTextView tvGoalsPenalties;

  @NonNull
  public final FontTextView tvHomeGoals;

  @NonNull
  public final FontTextView tvHomeGoalsPenalties;

  @NonNull
  public final FontTextView tvHomeGoalsPrevious;

  /**
   * Private so instances come only from bind, which has already checked every child argument for
   * null.
   */
  private ViewFootballScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDivider,
      @NonNull FontTextView tvAwayGoals, @NonNull FontTextView tvAwayGoalsPenalties,
      @NonNull FontTextView tvAwayGoalsPrevious, @NonNull FontTextView tvGoalsPenalties,
      @NonNull FontTextView tvHomeGoals, @NonNull FontTextView tvHomeGoalsPenalties,
      @NonNull FontTextView tvHomeGoalsPrevious) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.tvAwayGoals = tvAwayGoals;
    this.tvAwayGoalsPenalties = tvAwayGoalsPenalties;
    this.tvAwayGoalsPrevious = tvAwayGoalsPrevious;
    this.tvGoalsPenalties = tvGoalsPenalties;
    this.tvHomeGoals = tvHomeGoals;
    this.tvHomeGoalsPenalties = tvHomeGoalsPenalties;
    this.tvHomeGoalsPrevious = tvHomeGoalsPrevious;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and passing parent lets the inflater build layout
    // params suited to it. When attachToParent is true, the view is added next, so parent must
    // then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_football_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballScoreBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was not found. For example, if tvAwayGoals is absent, the first lookup passes, id becomes
    // R.id.tvAwayGoals and control leaves the block with that value.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below. Only a
    // run that finds all eight children reaches the return.
    missingId: {
      id = R.id.ivDivider;
      ImageView ivDivider = rootView.findViewById(id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tvAwayGoals;
      FontTextView tvAwayGoals = rootView.findViewById(id);
      if (tvAwayGoals == null) {
        break missingId;
      }

      id = R.id.tvAwayGoalsPenalties;
      FontTextView tvAwayGoalsPenalties = rootView.findViewById(id);
      if (tvAwayGoalsPenalties == null) {
        break missingId;
      }

      id = R.id.tvAwayGoalsPrevious;
      FontTextView tvAwayGoalsPrevious = rootView.findViewById(id);
      if (tvAwayGoalsPrevious == null) {
        break missingId;
      }

      id = R.id.tvGoalsPenalties;
      FontTextView tvGoalsPenalties = rootView.findViewById(id);
      if (tvGoalsPenalties == null) {
        break missingId;
      }

      id = R.id.tvHomeGoals;
      FontTextView tvHomeGoals = rootView.findViewById(id);
      if (tvHomeGoals == null) {
        break missingId;
      }

      id = R.id.tvHomeGoalsPenalties;
      FontTextView tvHomeGoalsPenalties = rootView.findViewById(id);
      if (tvHomeGoalsPenalties == null) {
        break missingId;
      }

      id = R.id.tvHomeGoalsPrevious;
      FontTextView tvHomeGoalsPrevious = rootView.findViewById(id);
      if (tvHomeGoalsPrevious == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. It runs
      // only after every child lookup has succeeded.
      return new ViewFootballScoreBinding((ConstraintLayout) rootView, ivDivider, tvAwayGoals,
          tvAwayGoalsPenalties, tvAwayGoalsPrevious, tvGoalsPenalties, tvHomeGoals,
          tvHomeGoalsPenalties, tvHomeGoalsPrevious);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
