/*
 * Binds the item_profile_card layout: an ImageView and two TextViews under a ConstraintLayout
 * root. inflate creates the tree and delegates to bind. bind returns an instance only when all
 * three views are found, and the instance keeps final references to that one inflated tree.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class ItemProfileCardBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so another root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileCard;

  @NonNull
  public final TextView tvProfileCard;

  @NonNull
  public final TextView tvProfileCardRemove;

  private ItemProfileCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivProfileCard,
      @NonNull TextView tvProfileCard, @NonNull TextView tvProfileCardRemove) {
    this.rootView = rootView;
    this.ivProfileCard = ivProfileCard;
    this.tvProfileCard = tvProfileCard;
    this.tvProfileCardRemove = tvProfileCardRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The row is attached by addView just below, and only
    // when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: with tvProfileCardRemove absent, the first two lookups succeed, id is left at
    // R.id.tvProfileCardRemove, and the message names that view.
    missingId: {
      id = R.id.ivProfileCard;
      ImageView ivProfileCard = rootView.findViewById(id);
      if (ivProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCard;
      TextView tvProfileCard = rootView.findViewById(id);
      if (tvProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCardRemove;
      TextView tvProfileCardRemove = rootView.findViewById(id);
      if (tvProfileCardRemove == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new ItemProfileCardBinding((ConstraintLayout) rootView, ivProfileCard, tvProfileCard,
          tvProfileCardRemove);
    }
    // Turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
