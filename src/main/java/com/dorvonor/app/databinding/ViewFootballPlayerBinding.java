/*
 * Binds the football player layout. It holds two FootballPlayerInfoView children, a replacement
 * icon, a replacement time label, and the ConstraintLayout root, which is also exposed as main.
 * inflate builds the tree and delegates to bind. bind checks four child ids in order, and if one
 * is absent it throws a NullPointerException with that id's name. The two info views are separate
 * instances found by different ids, so the caller can fill each one on its own.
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
import com.dorvonor.app.ui.football.views.FootballPlayerInfoView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivReplacement;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FontTextView tvReplacementTime;

  /**
   * This is found by R.id.viewPlayerInfo. It is distinct from viewReplacementPlayerInfo even
   * though both share the FootballPlayerInfoView type.
   */
  @NonNull
  public final FootballPlayerInfoView viewPlayerInfo;

  @NonNull
  public final FootballPlayerInfoView viewReplacementPlayerInfo;

  private ViewFootballPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivReplacement, @NonNull ConstraintLayout main,
      @NonNull FontTextView tvReplacementTime, @NonNull FootballPlayerInfoView viewPlayerInfo,
      @NonNull FootballPlayerInfoView viewReplacementPlayerInfo) {
    this.rootView = rootView;
    this.ivReplacement = ivReplacement;
    this.main = main;
    this.tvReplacementTime = tvReplacementTime;
    this.viewPlayerInfo = viewPlayerInfo;
    this.viewReplacementPlayerInfo = viewReplacementPlayerInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually keeps root equal to the layout root, which bind
    // casts. A null parent together with attachToParent set to true would fail at addView.
    View root = inflater.inflate(R.layout.view_football_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballPlayerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivReplacement;
      ImageView ivReplacement = rootView.findViewById(id);
      if (ivReplacement == null) {
        break missingId;
      }

      // The root is reused as main and needs no lookup or null check. Casting it before the
      // remaining lookups means a root of the wrong type fails with ClassCastException before any
      // missing child is reported.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvReplacementTime;
      FontTextView tvReplacementTime = rootView.findViewById(id);
      if (tvReplacementTime == null) {
        break missingId;
      }

      id = R.id.viewPlayerInfo;
      FootballPlayerInfoView viewPlayerInfo = rootView.findViewById(id);
      if (viewPlayerInfo == null) {
        break missingId;
      }

      // This is the last required id. The replacement info view must exist even when the caller
      // does not use it.
      id = R.id.viewReplacementPlayerInfo;
      FootballPlayerInfoView viewReplacementPlayerInfo = rootView.findViewById(id);
      if (viewReplacementPlayerInfo == null) {
        break missingId;
      }

      return new ViewFootballPlayerBinding((ConstraintLayout) rootView, ivReplacement, main,
          tvReplacementTime, viewPlayerInfo, viewReplacementPlayerInfo);
    }
    // id names the first child that resolved to null. For example, if the icon and time are
    // present but the main info view is not, id is R.id.viewPlayerInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
