/*
 * Wraps the fragment_collection layout, whose root is itself a CategoryGridView, so bind makes no
 * child lookups and both the root and modularPageGrid refer to the same grid object.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.grid.CategoryGridView;

public final class FragmentCollectionBinding implements ViewBinding {
  @NonNull
  private final CategoryGridView rootView;

  /**
   * Same object as rootView, giving callers a named field for the grid.
   */
  @NonNull
  public final CategoryGridView modularPageGrid;

  private FragmentCollectionBinding(@NonNull CategoryGridView rootView,
      @NonNull CategoryGridView modularPageGrid) {
    this.rootView = rootView;
    this.modularPageGrid = modularPageGrid;
  }

  @Override
  @NonNull
  public CategoryGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, while attachment is left to the check below.
    View root = inflater.inflate(R.layout.fragment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below and yield null fields, so it is rejected here with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root is not a CategoryGridView.
    CategoryGridView modularPageGrid = (CategoryGridView) rootView;

    return new FragmentCollectionBinding((CategoryGridView) rootView, modularPageGrid);
  }
}
