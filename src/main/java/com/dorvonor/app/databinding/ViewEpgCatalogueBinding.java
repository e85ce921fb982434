/*
 * Binds the image and name views of the view_epg_catalogue layout to typed fields through the same
 * inflate-then-bind flow: bind finds both children in order and throws, naming the first one
 * absent.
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
import com.dorvonor.player.view.text.FontTextView;

public final class ViewEpgCatalogueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTvListCatalogue;

  @NonNull
  public final FontTextView rvTvListCatalogueName;

  private ViewEpgCatalogueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTvListCatalogue, @NonNull FontTextView rvTvListCatalogueName) {
    this.rootView = rootView;
    this.ivTvListCatalogue = ivTvListCatalogue;
    this.rvTvListCatalogueName = rvTvListCatalogueName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEpgCatalogueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no layout params are built for the root from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEpgCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_epg_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEpgCatalogueBinding bind(@NonNull View rootView) {
    int id;
    // If ivTvListCatalogue is absent, the block exits at the first check with id still
    // R.id.ivTvListCatalogue, and rvTvListCatalogueName is never looked up.
    missingId: {
      id = R.id.ivTvListCatalogue;
      ImageView ivTvListCatalogue = rootView.findViewById(id);
      if (ivTvListCatalogue == null) {
        break missingId;
      }

      id = R.id.rvTvListCatalogueName;
      FontTextView rvTvListCatalogueName = rootView.findViewById(id);
      if (rvTvListCatalogueName == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes after both lookups, so a missing child is reported
      // first.
      return new ViewEpgCatalogueBinding((ConstraintLayout) rootView, ivTvListCatalogue,
          rvTvListCatalogueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
