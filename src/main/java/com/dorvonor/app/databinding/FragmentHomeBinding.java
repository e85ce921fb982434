/*
 * Binds the fragment_home layout, exposing its ConstraintLayout root, a CategoryGridView and a
 * LoadingView. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * modular_page_grid and then pageLoader. The first one not found aborts with an exception that
 * names its id, so a returned holder always has all fields set.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.grid.CategoryGridView;
import com.dorvonor.app.view.loader.LoadingView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryGridView modularPageGrid;

  @NonNull
  public final LoadingView pageLoader;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryGridView modularPageGrid, @NonNull LoadingView pageLoader) {
    this.rootView = rootView;
    this.modularPageGrid = modularPageGrid;
    this.pageLoader = pageLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The root joins parent just through addView below, and
    // a true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a missing pageLoader with a present modular_page_grid
    // yields a message naming pageLoader. A missing modular_page_grid stops the search before
    // pageLoader is checked.
    missingId: {
      id = R.id.modular_page_grid;
      CategoryGridView modularPageGrid = rootView.findViewById(id);
      if (modularPageGrid == null) {
        break missingId;
      }

      id = R.id.pageLoader;
      LoadingView pageLoader = rootView.findViewById(id);
      if (pageLoader == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // both children were found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, modularPageGrid, pageLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
