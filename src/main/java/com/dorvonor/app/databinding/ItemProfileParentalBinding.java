/*
 * Holds direct references to the parental-control profile item's root ConstraintLayout, its
 * ImageView and its TextView. Callers either inflate the layout here or hand an existing view to
 * bind. bind looks up the image first and the text second, and fails fast with a
 * NullPointerException if either is absent.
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

public final class ItemProfileParentalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileParental;

  @NonNull
  public final TextView tvProfileParental;

  private ItemProfileParentalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileParental, @NonNull TextView tvProfileParental) {
    this.rootView = rootView;
    this.ivProfileParental = ivProfileParental;
    this.tvProfileParental = tvProfileParental;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileParentalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params and leaves it detached; it is
    // the caller's job to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileParentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The caller's attachToParent is not passed to the inflater; it is applied below, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_profile_parental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileParentalBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivProfileParental;
      ImageView ivProfileParental = rootView.findViewById(id);
      if (ivProfileParental == null) {
        break missingId;
      }

      id = R.id.tvProfileParental;
      TextView tvProfileParental = rootView.findViewById(id);
      if (tvProfileParental == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException, after both child lookups have succeeded.
      return new ItemProfileParentalBinding((ConstraintLayout) rootView, ivProfileParental,
          tvProfileParental);
    }
    // Reached only through a break, so id is one of the two ids tried above and the resource
    // lookup resolves it to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
