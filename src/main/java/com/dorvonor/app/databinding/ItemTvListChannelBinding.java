/*
 * Binds a TV-list channel row: a TvChannelImageView, three FontTextViews and a
 * FastScrolledConstraintLayout root. The root is stored twice, privately as rootLayout, which
 * getRoot returns, and publicly as rootView, and both fields hold the same object. bind checks the
 * image, then the three text views in order, casting the root between the first and second lookup,
 * and either returns the finished binding or throws for the first missing id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.player.tv.tvlist.TvChannelImageView;
import com.dorvonor.app.player.tv.tvlist.view.FastScrolledConstraintLayout;
import com.dorvonor.player.view.text.FontTextView;

public final class ItemTvListChannelBinding implements ViewBinding {
  /**
   * Backs getRoot. It holds the same reference as the public rootView field.
   */
  @NonNull
  private final FastScrolledConstraintLayout rootLayout;

  @NonNull
  public final TvChannelImageView ivTvListChannel;

  /**
   * Public alias of the root, set from rootView2 in bind, so code can use it as a field instead of
   * calling getRoot.
   */
  @NonNull
  public final FastScrolledConstraintLayout rootView;

  @NonNull
  public final FontTextView rvTvListChannelEpg;

  @NonNull
  public final FontTextView rvTvListChannelName;

  @NonNull
  public final FontTextView rvTvListChannelNumber;

  private ItemTvListChannelBinding(@NonNull FastScrolledConstraintLayout rootLayout,
      @NonNull TvChannelImageView ivTvListChannel, @NonNull FastScrolledConstraintLayout rootView,
      @NonNull FontTextView rvTvListChannelEpg, @NonNull FontTextView rvTvListChannelName,
      @NonNull FontTextView rvTvListChannelNumber) {
    this.rootLayout = rootLayout;
    this.ivTvListChannel = ivTvListChannel;
    this.rootView = rootView;
    this.rvTvListChannelEpg = rvTvListChannelEpg;
    this.rvTvListChannelName = rvTvListChannelName;
    this.rvTvListChannelNumber = rvTvListChannelNumber;
  }

  @Override
  @NonNull
  public FastScrolledConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTvListChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the item's own root, which bind expects to be
    // a FastScrolledConstraintLayout.
    View root = inflater.inflate(R.layout.item_tv_list_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListChannelBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivTvListChannel;
      TvChannelImageView ivTvListChannel = rootView.findViewById(id);
      if (ivTvListChannel == null) {
        break missingId;
      }

      // This cast runs after the image lookup. A wrong root type is reported as a
      // ClassCastException only if ivTvListChannel was found; otherwise the missing-view exception
      // comes first.
      FastScrolledConstraintLayout rootView2 = (FastScrolledConstraintLayout) rootView;

      id = R.id.rvTvListChannelEpg;
      FontTextView rvTvListChannelEpg = rootView.findViewById(id);
      if (rvTvListChannelEpg == null) {
        break missingId;
      }

      id = R.id.rvTvListChannelName;
      FontTextView rvTvListChannelName = rootView.findViewById(id);
      if (rvTvListChannelName == null) {
        break missingId;
      }

      id = R.id.rvTvListChannelNumber;
      FontTextView rvTvListChannelNumber = rootView.findViewById(id);
      if (rvTvListChannelNumber == null) {
        break missingId;
      }

      // The same root is passed twice, first as rootLayout for getRoot and then as rootView2 for
      // the public rootView field.
      return new ItemTvListChannelBinding((FastScrolledConstraintLayout) rootView,
          ivTvListChannel, rootView2, rvTvListChannelEpg, rvTvListChannelName, rvTvListChannelNumber);
    }
    // For instance, if the image and EPG views exist but the name view does not, id is
    // R.id.rvTvListChannelName and the number view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
