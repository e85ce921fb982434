/*
 * Binds one view_football_tournament_table_item layout: a ConstraintLayout root, exposed again as
 * container, with an ImageView and seven FontTextViews below it. inflate produces the tree,
 * optionally adds it to a parent, and passes it to bind. bind casts the root, then looks up the
 * eight children by ID in a fixed order. It builds the binding only when none is missing and
 * reports the first missing one through a NullPointerException carrying its resource name.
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

public final class ViewFootballTournamentTableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root, since bind fills both from the single cast root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivPositionBg;

  @NonNull
  public final FontTextView tvDefeatCount;

  @NonNull
  public final FontTextView tvDrawCount;

  @NonNull
  public final FontTextView tvGameCount;

  @NonNull
  public final FontTextView tvPointsCount;

  @NonNull
  public final FontTextView tvPosition;

  @NonNull
  public final FontTextView tvTitle;

  @NonNull
  public final FontTextView tvWinCount;

  /**
   * Private, so instances come only from bind after all eight child lookups have returned
   * non-null.
   */
  private ViewFootballTournamentTableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivPositionBg,
      @NonNull FontTextView tvDefeatCount, @NonNull FontTextView tvDrawCount,
      @NonNull FontTextView tvGameCount, @NonNull FontTextView tvPointsCount,
      @NonNull FontTextView tvPosition, @NonNull FontTextView tvTitle,
      @NonNull FontTextView tvWinCount) {
    this.rootView = rootView;
    this.container = container;
    this.ivPositionBg = ivPositionBg;
    this.tvDefeatCount = tvDefeatCount;
    this.tvDrawCount = tvDrawCount;
    this.tvGameCount = tvGameCount;
    this.tvPointsCount = tvPointsCount;
    this.tvPosition = tvPosition;
    this.tvTitle = tvTitle;
    this.tvWinCount = tvWinCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballTournamentTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballTournamentTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. The addView below does the attaching and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_tournament_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballTournamentTableItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, which the error path reports. For example, if
    // tvDrawCount and tvWinCount are both absent, the break happens at tvDrawCount, so only that
    // ID is named and tvWinCount is never looked up.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivPositionBg;
      ImageView ivPositionBg = rootView.findViewById(id);
      if (ivPositionBg == null) {
        break missingId;
      }

      id = R.id.tvDefeatCount;
      FontTextView tvDefeatCount = rootView.findViewById(id);
      if (tvDefeatCount == null) {
        break missingId;
      }

      id = R.id.tvDrawCount;
      FontTextView tvDrawCount = rootView.findViewById(id);
      if (tvDrawCount == null) {
        break missingId;
      }

      id = R.id.tvGameCount;
      FontTextView tvGameCount = rootView.findViewById(id);
      if (tvGameCount == null) {
        break missingId;
      }

      id = R.id.tvPointsCount;
      FontTextView tvPointsCount = rootView.findViewById(id);
      if (tvPointsCount == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      FontTextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      FontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWinCount;
      FontTextView tvWinCount = rootView.findViewById(id);
      if (tvWinCount == null) {
        break missingId;
      }

      // The root goes in twice, as the private root and as container.
      return new ViewFootballTournamentTableItemBinding((ConstraintLayout) rootView, container,
          ivPositionBg, tvDefeatCount, tvDrawCount, tvGameCount, tvPointsCount, tvPosition, tvTitle,
          tvWinCount);
    }
    // Reached only through a break, so id names a view whose findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
