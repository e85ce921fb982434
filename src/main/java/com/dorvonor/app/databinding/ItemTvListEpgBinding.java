/*
 * Binds the TV-list EPG item: a FastScrolledConstraintLayout root that contains a TvListEpgView, a
 * Guideline and a TvListCatalogueView. All three are required. bind finds them in the order EPG
 * view, guideline, catalogue, stopping at the first absent one to report its resource name.
 * Otherwise it returns a binding that holds each child and the root.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.player.tv.tvlist.TvListCatalogueView;
import com.dorvonor.app.player.tv.tvlist.TvListEpgView;
import com.dorvonor.app.player.tv.tvlist.view.FastScrolledConstraintLayout;

public final class ItemTvListEpgBinding implements ViewBinding {
  @NonNull
  private final FastScrolledConstraintLayout rootView;

  @NonNull
  public final TvListEpgView clTvListEpg;

  /**
   * A Guideline is a View, so it is found by id like the others even though it only serves as a
   * layout anchor.
   */
  @NonNull
  public final Guideline glTvListEpg;

  @NonNull
  public final TvListCatalogueView vTvListEpgCatalogue;

  private ItemTvListEpgBinding(@NonNull FastScrolledConstraintLayout rootView,
      @NonNull TvListEpgView clTvListEpg, @NonNull Guideline glTvListEpg,
      @NonNull TvListCatalogueView vTvListEpgCatalogue) {
    this.rootView = rootView;
    this.clTvListEpg = clTvListEpg;
    this.glTvListEpg = glTvListEpg;
    this.vTvListEpgCatalogue = vTvListEpgCatalogue;
  }

  @Override
  @NonNull
  public FastScrolledConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvListEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater, so root is this layout's
    // FastScrolledConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.item_tv_list_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListEpgBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.clTvListEpg;
      TvListEpgView clTvListEpg = rootView.findViewById(id);
      if (clTvListEpg == null) {
        break missingId;
      }

      id = R.id.glTvListEpg;
      // The guideline is required as well. A layout without it fails here even when both custom
      // views are present.
      Guideline glTvListEpg = rootView.findViewById(id);
      if (glTvListEpg == null) {
        break missingId;
      }

      id = R.id.vTvListEpgCatalogue;
      TvListCatalogueView vTvListEpgCatalogue = rootView.findViewById(id);
      if (vTvListEpgCatalogue == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type fails with a ClassCastException only
      // when all three children have been found.
      return new ItemTvListEpgBinding((FastScrolledConstraintLayout) rootView, clTvListEpg,
          glTvListEpg, vTvListEpgCatalogue);
    }
    // For example, if the EPG view and guideline are found but the catalogue is not, id is
    // R.id.vTvListEpgCatalogue and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
