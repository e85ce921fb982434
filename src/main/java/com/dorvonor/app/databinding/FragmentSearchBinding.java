/*
 * Binds the fragment_search layout, whose root is a CategoryGridView with no child views bound by
 * ID. inflate creates it, and bind only checks and casts the root.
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

import java.util.Objects;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final CategoryGridView rootView;

  private FragmentSearchBinding(@NonNull CategoryGridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CategoryGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, if requested, happens below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // No lookups are needed, so a null rootView is the only checked failure; it throws
    // NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // A root of another type throws ClassCastException here.
    return new FragmentSearchBinding((CategoryGridView) rootView);
  }
}
