/*
 * Binds the player info layout: a RecyclerView for activities, a surname label, and a shirt view,
 * all under a ConstraintLayout root that also serves as main. inflate creates the tree and hands
 * the root to bind. bind checks the three child ids and throws a NullPointerException naming the
 * first absent one.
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
import com.dorvonor.app.ui.football.views.FootballPlayerTShirtView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballPlayerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  /**
   * bind only finds this RecyclerView. This class attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView recyclerViewPlayerActivities;

  @NonNull
  public final FontTextView tvSurname;

  @NonNull
  public final FootballPlayerTShirtView viewTShirt;

  private ViewFootballPlayerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerViewPlayerActivities,
      @NonNull FontTextView tvSurname, @NonNull FootballPlayerTShirtView viewTShirt) {
    this.rootView = rootView;
    this.main = main;
    this.recyclerViewPlayerActivities = recyclerViewPlayerActivities;
    this.tvSurname = tvSurname;
    this.viewTShirt = viewTShirt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballPlayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballPlayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root for bind. Manual attaching requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_player_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballPlayerInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any id is assigned, but it cannot break out of the block. Every break
      // comes after an id assignment, so the error path always has a defined id.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerViewPlayerActivities;
      RecyclerView recyclerViewPlayerActivities = rootView.findViewById(id);
      if (recyclerViewPlayerActivities == null) {
        break missingId;
      }

      id = R.id.tvSurname;
      FontTextView tvSurname = rootView.findViewById(id);
      if (tvSurname == null) {
        break missingId;
      }

      id = R.id.viewTShirt;
      FootballPlayerTShirtView viewTShirt = rootView.findViewById(id);
      if (viewTShirt == null) {
        break missingId;
      }

      return new ViewFootballPlayerInfoBinding((ConstraintLayout) rootView, main,
          recyclerViewPlayerActivities, tvSurname, viewTShirt);
    }
    // id holds whichever of the three child ids was just looked up and came back null. Its
    // resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
