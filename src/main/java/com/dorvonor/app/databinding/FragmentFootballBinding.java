/*
 * Binds the fragment_football layout, whose root is itself a CategoryGridView, so no child lookup
 * by id is needed. bind casts the root once and stores that same object both as the root and as
 * modularPageGrid. inflate builds the layout and forwards to bind.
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

public final class FragmentFootballBinding implements ViewBinding {
  @NonNull
  private final CategoryGridView rootView;

  @NonNull
  public final CategoryGridView modularPageGrid;

  private FragmentFootballBinding(@NonNull CategoryGridView rootView,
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
  public static FragmentFootballBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFootballBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_football, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFootballBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and leave both fields null. This check stops that and
    // reports rootView by name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CategoryGridView. On success, getRoot and
    // modularPageGrid return the same instance.
    CategoryGridView view = (CategoryGridView) rootView;
    return new FragmentFootballBinding((CategoryGridView) rootView, view);
  }
}
