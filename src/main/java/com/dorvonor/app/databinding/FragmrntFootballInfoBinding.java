/*
 * Binds layout fragmrnt_football_info: a guideline, two TextViews (tvFootballInfoLineups,
 * tvFootballInfoStandings) and a NonSwipeableViewPager, all found under a ConstraintLayout root.
 * inflate builds the tree, optionally adds it to a parent, and delegates to bind. bind either
 * returns an instance holding all four views or throws a NullPointerException naming the first
 * absent id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.pager.NonSwipeableViewPager;

public final class FragmrntFootballInfoBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so another root type throws ClassCastException once
   * every lookup has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glFootballInfo;

  @NonNull
  public final TextView tvFootballInfoLineups;

  @NonNull
  public final TextView tvFootballInfoStandings;

  @NonNull
  public final NonSwipeableViewPager vpFootball;

  private FragmrntFootballInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glFootballInfo, @NonNull TextView tvFootballInfoLineups,
      @NonNull TextView tvFootballInfoStandings, @NonNull NonSwipeableViewPager vpFootball) {
    this.rootView = rootView;
    this.glFootballInfo = glFootballInfo;
    this.tvFootballInfoLineups = tvFootballInfoLineups;
    this.tvFootballInfoStandings = tvFootballInfoStandings;
    this.vpFootball = vpFootball;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmrntFootballInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmrntFootballInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens through addView below, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragmrnt_football_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmrntFootballInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if vpFootball is missing, the three earlier views are found and then discarded, and
    // the exception names vpFootball. A view of the wrong type at any of these ids throws
    // ClassCastException at its assignment instead.
    missingId: {
      id = R.id.glFootballInfo;
      Guideline glFootballInfo = rootView.findViewById(id);
      if (glFootballInfo == null) {
        break missingId;
      }

      id = R.id.tvFootballInfoLineups;
      TextView tvFootballInfoLineups = rootView.findViewById(id);
      if (tvFootballInfoLineups == null) {
        break missingId;
      }

      id = R.id.tvFootballInfoStandings;
      TextView tvFootballInfoStandings = rootView.findViewById(id);
      if (tvFootballInfoStandings == null) {
        break missingId;
      }

      id = R.id.vpFootball;
      NonSwipeableViewPager vpFootball = rootView.findViewById(id);
      if (vpFootball == null) {
        break missingId;
      }

      // Every lookup returned non-null before this point, so the constructor receives four real
      // views.
      return new FragmrntFootballInfoBinding((ConstraintLayout) rootView, glFootballInfo,
          tvFootballInfoLineups, tvFootballInfoStandings, vpFootball);
    }
    // id holds the last id assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
