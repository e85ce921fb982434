/*
 * Binds the player activity layout: an icon and a minute label inside a ConstraintLayout root.
 * bind checks the two children by id, and the root doubles as the main field. inflate creates the
 * tree and passes its root to bind. A missing child raises a NullPointerException that names its
 * id.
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

public final class ViewFootballPlayerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * main is the same object as the root, so main and getRoot both return one view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FontTextView tvMinute;

  private ViewFootballPlayerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout main, @NonNull FontTextView tvMinute) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.main = main;
    this.tvMinute = tvMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.view_football_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballPlayerActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root is reused as main instead of being looked up, so it needs no null check. The cast
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvMinute;
      FontTextView tvMinute = rootView.findViewById(id);
      if (tvMinute == null) {
        break missingId;
      }

      return new ViewFootballPlayerActivityBinding((ConstraintLayout) rootView, ivIcon, main,
          tvMinute);
    }
    // Here id is the failed lookup, which is either R.id.ivIcon or R.id.tvMinute, and its resource
    // name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
