/*
 * Binds the player shirt layout: a shirt image and a number label under a ConstraintLayout root
 * that is also exposed as main. inflate builds the tree and passes the root to bind. bind checks
 * the two child ids in order and throws a NullPointerException naming the first missing one.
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

public final class ViewFootballPlayerTShirtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTShirt;

  /**
   * main and getRoot return the same object, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FontTextView tvPlayerNumber;

  private ViewFootballPlayerTShirtBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTShirt, @NonNull ConstraintLayout main,
      @NonNull FontTextView tvPlayerNumber) {
    this.rootView = rootView;
    this.ivTShirt = ivTShirt;
    this.main = main;
    this.tvPlayerNumber = tvPlayerNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballPlayerTShirtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballPlayerTShirtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root for the cast in bind. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_football_player_t_shirt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballPlayerTShirtBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivTShirt;
      ImageView ivTShirt = rootView.findViewById(id);
      if (ivTShirt == null) {
        break missingId;
      }

      // The root is not looked up, so it needs no null check. A non-ConstraintLayout root fails
      // here with ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvPlayerNumber;
      FontTextView tvPlayerNumber = rootView.findViewById(id);
      if (tvPlayerNumber == null) {
        break missingId;
      }

      return new ViewFootballPlayerTShirtBinding((ConstraintLayout) rootView, ivTShirt, main,
          tvPlayerNumber);
    }
    // id is either R.id.ivTShirt or R.id.tvPlayerNumber, whichever resolved to null first, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
