/*
 * Provides typed access to the subscription_settings layout: a ConstraintLayout root holding a
 * CategoryGridView and a LoadingView. Callers inflate a new tree or pass an existing one to bind,
 * which both inflate overloads also use. bind finds the two children by id and reuses the root as
 * settingsContainer.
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

public final class SubscriptionSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryGridView modularPageGrid;

  @NonNull
  public final LoadingView pbTvLoading;

  /**
   * Not a child view: bind stores the cast root here, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  private SubscriptionSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryGridView modularPageGrid, @NonNull LoadingView pbTvLoading,
      @NonNull ConstraintLayout settingsContainer) {
    this.rootView = rootView;
    this.modularPageGrid = modularPageGrid;
    this.pbTvLoading = pbTvLoading;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only supplies layout parameters. When
    // attachToParent is true the root is added here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.subscription_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSettingsBinding bind(@NonNull View rootView) {
    int id;
    // If modular_page_grid is missing, the break leaves id as R.id.modular_page_grid and
    // pbTvLoading is never searched. The message below names that first missing id.
    missingId: {
      id = R.id.modular_page_grid;
      CategoryGridView modularPageGrid = rootView.findViewById(id);
      if (modularPageGrid == null) {
        break missingId;
      }

      id = R.id.pbTvLoading;
      LoadingView pbTvLoading = rootView.findViewById(id);
      if (pbTvLoading == null) {
        break missingId;
      }

      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      return new SubscriptionSettingsBinding((ConstraintLayout) rootView, modularPageGrid,
          pbTvLoading, settingsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
