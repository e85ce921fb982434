/*
 * Wraps the inflated profile menu item layout, exposing its root ConstraintLayout together with
 * one ImageView and one TextView that are located by id. Both inflate overloads end in bind, which
 * resolves the two children in a fixed order and either builds the immutable holder or throws
 * naming the first id it could not find.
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

public final class ItemProfileMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileItem;

  @NonNull
  public final TextView tvProfileItem;

  /**
   * Private, so every instance comes from bind, which has already checked each child reference for
   * null.
   */
  private ItemProfileMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivProfileItem,
      @NonNull TextView tvProfileItem) {
    this.rootView = rootView;
    this.ivProfileItem = ivProfileItem;
    this.tvProfileItem = tvProfileItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent hard-coded to false, so parent only supplies layout
   * params during inflation. Attaching happens afterwards through addView, which means parent must
   * be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileMenuBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivProfileItem;
      ImageView ivProfileItem = rootView.findViewById(id);
      if (ivProfileItem == null) {
        break missingId;
      }

      id = R.id.tvProfileItem;
      TextView tvProfileItem = rootView.findViewById(id);
      if (tvProfileItem == null) {
        break missingId;
      }

      return new ItemProfileMenuBinding((ConstraintLayout) rootView, ivProfileItem, tvProfileItem);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if the image
    // is found but the text is not, id still holds R.id.tvProfileItem, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
