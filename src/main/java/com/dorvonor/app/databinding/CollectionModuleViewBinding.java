/*
 * Wraps the collection_module_view layout as typed fields: a RelativeLayout root holding filter
 * and sort controls, a title FontTextView, a LinearLayout line and a CollectionGridView. Callers
 * either inflate the layout through one of the two inflate overloads or pass an existing view to
 * bind. Both paths end in bind, which looks up each child by id in a fixed order and hands them to
 * the private constructor. bind throws NullPointerException naming the first id it cannot find, so
 * a binding that is returned always has all nine child fields non-null.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.collection.view.CollectionGridView;
import com.dorvonor.player.view.text.FontTextView;

public final class CollectionModuleViewBinding implements ViewBinding {
  /**
   * Holds the root cast in bind. It is private and is reached only through getRoot, unlike the
   * public child fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout filterButton;

  @NonNull
  public final FontTextView filterButtonNameButton;

  @NonNull
  public final ImageView filterImageButton;

  @NonNull
  public final LinearLayout sortButton;

  @NonNull
  public final FontTextView sortButtonNameButton;

  @NonNull
  public final ImageView sortImageButton;

  @NonNull
  public final CollectionGridView stripeModuleGridView;

  @NonNull
  public final LinearLayout stripeModuleLine;

  @NonNull
  public final FontTextView stripeModuleTitle;

  private CollectionModuleViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout filterButton, @NonNull FontTextView filterButtonNameButton,
      @NonNull ImageView filterImageButton, @NonNull LinearLayout sortButton,
      @NonNull FontTextView sortButtonNameButton, @NonNull ImageView sortImageButton,
      @NonNull CollectionGridView stripeModuleGridView, @NonNull LinearLayout stripeModuleLine,
      @NonNull FontTextView stripeModuleTitle) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.filterButtonNameButton = filterButtonNameButton;
    this.filterImageButton = filterImageButton;
    this.sortButton = sortButton;
    this.sortButtonNameButton = sortButtonNameButton;
    this.sortImageButton = sortImageButton;
    this.stripeModuleGridView = stripeModuleGridView;
    this.stripeModuleLine = stripeModuleLine;
    this.stripeModuleTitle = stripeModuleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionModuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overload neither supplies a parent nor attaches, so the inflated view gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params, but the inflater returns the new root instead of parent, and the root is then added
    // by hand below.
    View root = inflater.inflate(R.layout.collection_module_view, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionModuleViewBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Breaking out of this labelled block skips the return and lands at the throw, with id still
    // holding the lookup that failed. For example, if stripe_module_line is absent, the first
    // seven lookups pass and the message names stripe_module_line.
    missingId: {
      id = R.id.filterButton;
      LinearLayout filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterButtonNameButton;
      FontTextView filterButtonNameButton = rootView.findViewById(id);
      if (filterButtonNameButton == null) {
        break missingId;
      }

      id = R.id.filterImageButton;
      ImageView filterImageButton = rootView.findViewById(id);
      if (filterImageButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      LinearLayout sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sortButtonNameButton;
      FontTextView sortButtonNameButton = rootView.findViewById(id);
      if (sortButtonNameButton == null) {
        break missingId;
      }

      id = R.id.sortImageButton;
      ImageView sortImageButton = rootView.findViewById(id);
      if (sortImageButton == null) {
        break missingId;
      }

      id = R.id.stripe_module_grid_view;
      CollectionGridView stripeModuleGridView = rootView.findViewById(id);
      if (stripeModuleGridView == null) {
        break missingId;
      }

      id = R.id.stripe_module_line;
      LinearLayout stripeModuleLine = rootView.findViewById(id);
      if (stripeModuleLine == null) {
        break missingId;
      }

      id = R.id.stripe_module_title;
      FontTextView stripeModuleTitle = rootView.findViewById(id);
      if (stripeModuleTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CollectionModuleViewBinding((RelativeLayout) rootView, filterButton,
          filterButtonNameButton, filterImageButton, sortButton, sortButtonNameButton,
          sortImageButton, stripeModuleGridView, stripeModuleLine, stripeModuleTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
