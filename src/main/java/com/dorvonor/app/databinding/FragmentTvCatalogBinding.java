/*
 * Gives typed access to the TV catalog layout. inflate builds the tree from fragment_tv_catalog,
 * may add it to a parent, and passes the root to bind. bind finds the guideline, the loading view
 * and the EPG grid under that root and keeps them in final fields. If any of the three is absent,
 * binding ends with a NullPointerException naming that id, so a constructed instance always holds
 * all three.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.player.tv.tvlist.view.TvEpgGridView;
import com.dorvonor.app.view.loader.LoadingView;

public final class FragmentTvCatalogBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts to this type, so a root of any other view type throws
   * ClassCastException after all three lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline epgGuide;

  @NonNull
  public final LoadingView pbTvLoading;

  @NonNull
  public final TvEpgGridView rvTvCatalogEpg;

  private FragmentTvCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline epgGuide, @NonNull LoadingView pbTvLoading,
      @NonNull TvEpgGridView rvTvCatalogEpg) {
    this.rootView = rootView;
    this.epgGuide = epgGuide;
    this.pbTvLoading = pbTvLoading;
    this.rvTvCatalogEpg = rvTvCatalogEpg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view joins parent through addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tv_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvCatalogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if pbTvLoading is absent, id still holds R.id.pbTvLoading at the break, so the
    // message names it, and the epgGuide already found is dropped.
    missingId: {
      id = R.id.epgGuide;
      Guideline epgGuide = rootView.findViewById(id);
      if (epgGuide == null) {
        break missingId;
      }

      id = R.id.pbTvLoading;
      LoadingView pbTvLoading = rootView.findViewById(id);
      if (pbTvLoading == null) {
        break missingId;
      }

      id = R.id.rvTvCatalogEpg;
      TvEpgGridView rvTvCatalogEpg = rootView.findViewById(id);
      if (rvTvCatalogEpg == null) {
        break missingId;
      }

      return new FragmentTvCatalogBinding((ConstraintLayout) rootView, epgGuide, pbTvLoading,
          rvTvCatalogEpg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
